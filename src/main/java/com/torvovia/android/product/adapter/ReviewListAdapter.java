/*
 * Fills one row per review with user name, star rating, description and date. Each field is shown
 * only when its value passes DataValidationFilter.isValidString. onBindViewHolder hands all work
 * to the holder's setDataToFields, which reads the review at that position from the list passed to
 * the constructor. A separator line under each row is hidden only on the last row.
 */
package com.torvovia.android.product.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.product.model.ReviewListModel;
import com.torvovia.android.utils.ViewUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.ReviewListViewHolder> {
    private final List<ReviewListModel> reviewList;
    private final Activity activity;

    public ReviewListAdapter(Activity activity, List<ReviewListModel> reviewList) {
        this.activity = activity;
        this.reviewList = reviewList;
    }

    @NonNull
    @Override
    public ReviewListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context; the stored activity is only checked during binding.
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_review_list,parent,false);
        return new ReviewListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewListViewHolder holder, int position) {
        // All field binding lives in the holder so it can reach its views and the outer list
        // directly.
        holder.setDataToFields(position);
    }

    class ReviewListViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView mImage;
        private final TextView mName;
        private final RatingBar mRating;
        private final TextView mDescription;
        private final TextView mDate;
        private final TextView mSeparator;

        ReviewListViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage =itemView.findViewById(R.id.reviewItemUserImage);
            mName =itemView.findViewById(R.id.reviewItemUserName);
            mRating =itemView.findViewById(R.id.reviewItemUserRating);
            mDescription =itemView.findViewById(R.id.reviewItemDescription);
            mDate =itemView.findViewById(R.id.reviewItemReviewDate);
            mSeparator =itemView.findViewById(R.id.reviewItemSeparator);
        }

        private void setDataToFields(int position){
            if (activity!=null){
                // Every field sets its visibility in both branches because holders are recycled,
                // and a row must not keep another review's state.
                if(DataValidationFilter.isValidString(reviewList.get(position).getUserName())) {
                    ViewUtil.setVisible(mName);
                    mName.setText(reviewList.get(position).getUserName());
                }else {
                    ViewUtil.setInvisible(mName);
                }

                if (DataValidationFilter.isValidString(reviewList.get(position).getUserRating())){
                    ViewUtil.setVisible(mRating);
                    // The rating text is parsed with Float.parseFloat, so "4.5" shows four and a
                    // half stars.
                    mRating.setRating(Float.parseFloat(reviewList.get(position).getUserRating()));
                }else {
                    ViewUtil.setInvisible(mRating);
                }

                if (DataValidationFilter.isValidString(reviewList.get(position).getDescription())){
                    ViewUtil.setVisible(mDescription);
                    mDescription.setText(reviewList.get(position).getDescription());
                }else {
                    ViewUtil.setInvisible(mDescription);
                }

                if (DataValidationFilter.isValidString(reviewList.get(position).getDate())){
                    ViewUtil.setVisible(mDate);
                    mDate.setText(reviewList.get(position).getDate());
                }else {
                    ViewUtil.setInvisible(mDate);
                }

                // hide the separator below the last review
                if(position==reviewList.size() - 1){
                    // With three reviews, only position 2 hides its separator. The else branch
                    // restores it on rows 0 and 1, including recycled holders that last showed the
                    // final review.
                    ViewUtil.setInvisible(mSeparator);
                }else {
                    ViewUtil.setVisible(mSeparator);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per review, so an empty list shows no rows.
        return reviewList.size();
    }
}
