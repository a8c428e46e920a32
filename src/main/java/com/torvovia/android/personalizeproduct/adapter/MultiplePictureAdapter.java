/*
 * Lists picked image paths as grid cells, with a trailing "add" cell, and reports taps to a
 * listener the caller supplies. While fewer than 20 paths are held, the count is one more than the
 * list size and the last position is the add cell; at exactly 20 there is no add cell. Each bind
 * sets the cell's look from its position and reattaches click handlers that send the live adapter
 * position with the key "addImage" or "cancelImage".
 */
package com.torvovia.android.personalizeproduct.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.utils.Util;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;

public class MultiplePictureAdapter extends RecyclerView.Adapter<MultiplePictureAdapter.MultiplePictureViewHolder> {
    private final Activity activity;
    private final ArrayList<String> imageListModel;

    /**
     * Every tap is passed to this listener without a null check, so the constructor has to receive
     * a real listener.
     */
    private MultiplePictureOnItemClickListener multiplePictureOnItemClickListener;


    public MultiplePictureAdapter(Activity activity, ArrayList<String> imageListModel,
                                  MultiplePictureOnItemClickListener multiplePictureOnItemClickListener) {

        this.activity = activity;
        this.imageListModel = imageListModel;
        this.multiplePictureOnItemClickListener = multiplePictureOnItemClickListener;
    }

    @NonNull
    @Override
    public MultiplePictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_multiple_pictures, parent, false);

        return new MultiplePictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiplePictureViewHolder holder, int position) {
        holder.setDataToFields(position);
        holder.onClickListener();
    }

    @Override
    public int getItemCount() {

        // Example: 3 paths give 4 items, with positions 0 to 2 showing pictures and position 3 as
        // the add cell; 20 paths give 20 items.
        if (imageListModel.size() == 20) {
            return imageListModel.size();
        } else {
            return imageListModel.size() + 1;
        }
    }

    class MultiplePictureViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mMainImage, mCancel, mAdd;
        private final ConstraintLayout mMainLayout;

        MultiplePictureViewHolder(@NonNull View view) {
            super(view);
            mMainImage = view.findViewById(R.id.childMultipleMainImage);
            mCancel = view.findViewById(R.id.childMultipleCancel);
            mAdd = view.findViewById(R.id.childMultipleAdd);
            mMainLayout = view.findViewById(R.id.childMultipleMainLayout);
        }

        public void setDataToFields(int position) {

            if (position < imageListModel.size()) {

                // A null entry shows nothing: the picture, cancel and add views are all gone.
                if (DataValidationFilter.isNotNullObject(imageListModel.get(position))) {

                    ViewUtil.setVisible(mMainImage);
                    mMainImage.setImageBitmap(Util.getBitmapFromPath(imageListModel.get(position)));

                    ViewUtil.setVisible(mCancel);
                    ViewUtil.setVisibilityGone(mAdd);

                } else {
                    ViewUtil.setVisibilityGone(mMainImage);
                    mMainImage.setImageBitmap(null);
                    ViewUtil.setVisibilityGone(mCancel);
                    ViewUtil.setVisibilityGone(mAdd);
                }

            } else {
                // Only the position equal to the list size reaches here, and it is the add cell.
                // Its bitmap is cleared because a recycled holder may still carry an old picture.
                ViewUtil.setVisible(mMainImage);
                mMainImage.setImageBitmap(null);
                ViewUtil.setVisible(mAdd);
                ViewUtil.setVisibilityGone(mCancel);
            }
        }

        public void onClickListener() {

            // The whole cell reports "addImage" for every position, picture cells included, so the
            // position is the only thing that tells the add cell apart.
            mMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it follows later inserts and removals
                    // instead of the bind position. It can be RecyclerView.NO_POSITION while the
                    // item is being removed.
                    multiplePictureOnItemClickListener.onItemClick(getAdapterPosition(), "addImage");
                }
            });

            // The cancel icon is only visible on cells that hold a non-null path.
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    multiplePictureOnItemClickListener.onItemClick(getAdapterPosition(), "cancelImage");

                }
            });
        }

    }


    public interface MultiplePictureOnItemClickListener {
        void onItemClick(int pos, String keyString);
    }
}
