package com.torvovia.android.landingpackage.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.landingpackage.model.HomeRecyclerInnerChildModel;
import com.torvovia.android.productlist.ProductListActivity;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's rail of top categories, each an image with its name. A tap opens
 * ProductListActivity for that category's id.
 */
public class TopCategoryAdapter extends RecyclerView.Adapter<TopCategoryAdapter.TopCategoryViewHolder> {

    private Activity activity;
    private List<HomeRecyclerInnerChildModel> categoryList;

    public TopCategoryAdapter(Activity activity, List<HomeRecyclerInnerChildModel> categoryList) {
        this.activity = activity;
        this.categoryList = categoryList;
    }

    @NonNull
    @Override
    public TopCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_top_category, parent, false);

        return new TopCategoryViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull TopCategoryViewHolder holder, int position) {
        HomeRecyclerInnerChildModel category = categoryList.get(position);

        String categoryId = category.getId();
        String name = category.getName();
        String imageUrl = category.getImageUrl();

        if (DataValidationFilter.isValidString(name)) {
            ViewUtil.setVisible(holder.mName);
            holder.mName.setText(name);
        } else {
            ViewUtil.setVisibilityGone(holder.mName);
        }

        if (DataValidationFilter.isValidString(imageUrl)) {
            GlideConnector.getInstance().loadImageDirectly(activity, imageUrl, holder.mImage);
        } else {
            holder.mImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_no_image));
        }

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> keyList = new ArrayList<>();
                ArrayList<Object> valueList = new ArrayList<>();

                keyList.add("categoryId");
                valueList.add(categoryId);

                keyList.add("type");
                valueList.add("showProducts");

                IntentUtil.goToNextActivity(activity, ProductListActivity.class, keyList, valueList, false);
                IntentUtil.setForwardTransition(activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    class TopCategoryViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLayout;
        private ImageView mImage;
        private TextView mName;

        TopCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.topCategoryLayout);
            mImage = itemView.findViewById(R.id.topCategoryImage);
            mName = itemView.findViewById(R.id.topCategoryName);
        }
    }
}
