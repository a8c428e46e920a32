/*
 * Shows a product's images as a strip of thumbnails and keeps one marked as selected with a
 * border. Tapping a thumbnail stores its position, rebinds every row so the borders update, and
 * then reports the position through ChangeMainImageListener. setCurrentPosition moves the
 * selection from outside without calling the listener. Entries typed "youtube" show a thumbnail
 * built from the video id plus a play icon instead of loading the stored link.
 */
package com.torvovia.android.product.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.product.model.ProductImageList;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

public class ProductDetailsSubImageAdapter extends RecyclerView.Adapter<ProductDetailsSubImageAdapter.ProductDetailsSubImageViewHolder> {

    private final Activity activity;
    /**
     * Position drawn with the selected border; starts at the first item.
     */
    private int selectedPosition = 0;
    private List<ProductImageList> images;
    /**
     * Receives the tapped position only after the selection and redraw have been triggered.
     */
    private ChangeMainImageListener changeMainImageListener;

    public interface ChangeMainImageListener{
        void changeMainImage(int position);
    }

    public ProductDetailsSubImageAdapter(Activity activity, List<ProductImageList> images, ChangeMainImageListener changeMainImageListener) {
        this.activity = activity;
        this.images = images;
        this.changeMainImageListener = changeMainImageListener;
    }

    public void setCurrentPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is used because both the previously selected row and the new one must
        // redraw their borders.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductDetailsSubImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(activity).inflate(R.layout.product_details_sub_item_layout,parent,false);
        return new ProductDetailsSubImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductDetailsSubImageViewHolder holder, int position) {
        if (activity != null) {
            if (DataValidationFilter.isValidString(images.get(position).getImage())) {
                if(images.get(position).getType().equals("youtube")){
                    ViewUtil.setVisible(holder.mVideoIcon);
                    String[] urlFragments = images.get(position).getImage().split("/");
                    String videoId = urlFragments[urlFragments.length - 1];
                    String thumbnailUrl="https://img.youtube.com/vi/"+videoId+"/0.jpg";
                    GlideConnector.getInstance().loadImageBitmapWithSize(activity, thumbnailUrl, holder.mImage,300,300);
                }else {
                    GlideConnector.getInstance().loadImageBitmapWithSize(activity, images.get(position).getImage(), holder.mImage,300,300);
                    // The icon is hidden explicitly because a recycled holder may still show it
                    // from an earlier video row.
                    ViewUtil.setVisibilityGone(holder.mVideoIcon);
                }
            } else {
                // An image that fails validation gets the placeholder drawable, and the video icon
                // is hidden for the same recycling reason.
                holder.mImage.setImageResource(R.drawable.ic_no_image);
                ViewUtil.setVisibilityGone(holder.mVideoIcon);
            }
            // A background is set in both branches so a recycled holder never keeps a stale
            // selected border.
            if (position == selectedPosition){
                holder.mImage.setBackground(activity.getResources().getDrawable(R.drawable.image_border_selected));
            }else {
                holder.mImage.setBackground(activity.getResources().getDrawable(R.drawable.image_border_deselected));
            }
        }
        // The listener is replaced on every bind, even when activity is null, so the position it
        // captures always matches the row's current item.
        holder.clickListeners(position);
    }

    class ProductDetailsSubImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImage;
        private final ImageView mVideoIcon;

        ProductDetailsSubImageViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.productDetailsSubImage);
            mVideoIcon = itemView.findViewById(R.id.productDetailsVideoIcon);
        }

        void clickListeners(int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Has the same effect as setCurrentPosition, followed by the callback to the
                    // listener.
                    selectedPosition = position;
                    ProductDetailsSubImageAdapter.this.notifyDataSetChanged();
                    changeMainImageListener.changeMainImage(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
