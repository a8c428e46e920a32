/*
 * Binds CartListModel entries into cart rows inflated from child_cart_list. Product, frame,
 * uploaded picture and background images are loaded through GlideConnector, and name, model
 * number, print text and price are filled in. The fromPage value decides whether the delete
 * control appears. Taps on delete, the row layout, the frame, the picture and the background are
 * forwarded to a CartItemClickListener with the row's current adapter position and a type string.
 * Each view is made visible or hidden on every bind so that recycled holders do not keep an
 * earlier row's state.
 */
package com.torvovia.android.cart.adapter;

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
import com.torvovia.android.cart.model.CartListModel;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.myaccount.profile.model.UploadImageModel;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.CartListViewHolder> {

    private Activity activity;
    private List<CartListModel> cartList;
    /**
     * Compared case-insensitively in onBindViewHolder, where any value other than "fromCartPage"
     * or "placeOrderPage" leaves the delete control as the holder last had it.
     */
    private String fromPage;
    private CartItemClickListener cartItemClickListener;

    /**
     * The type is one of "delete", "variantPage", "viewFrame", "viewImage" or "viewBG", depending
     * on which view was tapped.
     */
    public interface CartItemClickListener{
        void onItemClick(int position,String type);
    }

    public CartListAdapter(Activity activity, List<CartListModel> cartList, String fromPage,CartItemClickListener cartItemClickListener) {
        this.activity = activity;
        this.cartList = cartList;
        this.fromPage = fromPage;
        this.cartItemClickListener = cartItemClickListener;
    }

    @NonNull
    @Override
    public CartListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_cart_list,parent,false);
        return new CartListViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(@NonNull CartListViewHolder holder, int position) {
        // fromPage must be non-null, since equalsIgnoreCase is called on it.
        if (fromPage.equalsIgnoreCase("fromCartPage")) {
            ViewUtil.setVisible(holder.mCartDelete);
        }else if (fromPage.equalsIgnoreCase("placeOrderPage")) {
            ViewUtil.setVisibilityGone(holder.mCartDelete);
        }
        holder.setDataToFields(position);
        holder.addOnClickListener();
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    class CartListViewHolder extends RecyclerView.ViewHolder {
        private final TextView mProductName;
        private final View mCartDelete;
        private final ImageView mProductImage;
        private final TextView mModelNo;
        private final TextView mProductPriceBottom,mProductPriceRight;
        private final ImageView mSelectedFrame;
        private final ImageView mSelectedImage;
        private final ImageView mSelectedBGImage;
        private final TextView mSelectedText;
        private LinearLayout mCartLayout;
        private final TextView mSelectedImageCounter;

        CartListViewHolder(@NonNull View itemView) {
            super(itemView);
            mProductName = itemView.findViewById(R.id.cartProductName);
            mProductImage = itemView.findViewById(R.id.CartProductImage);
            mModelNo = itemView.findViewById(R.id.cartModelNo);
            mProductPriceBottom = itemView.findViewById(R.id.cartProductPriceBottom);
            mProductPriceRight = itemView.findViewById(R.id.cartProductPriceRight);
            mSelectedFrame = itemView.findViewById(R.id.cartSelectedFrame);
            mSelectedImage = itemView.findViewById(R.id.cartSelectedImage);
            mSelectedBGImage = itemView.findViewById(R.id.cartSelectedBGImage);
            mSelectedText = itemView.findViewById(R.id.cartSelectedText);
            mCartDelete = itemView.findViewById(R.id.cartDelete);
            mCartLayout = itemView.findViewById(R.id.cartLayout);
            mSelectedImageCounter = itemView.findViewById(R.id.cartSelectedImageCounter);
        }

        void setDataToFields(int position) {
            // image
            if (DataValidationFilter.isValidString(cartList.get(position).getProductImage())){
                ViewUtil.setVisible(mProductImage);
                // Only the product image URL is trimmed before loading, and a missing product
                // image is hidden with setInvisible where the personalisation views use
                // setVisibilityGone.
                GlideConnector.getInstance().loadImageDirectly(activity, cartList.get(position).getProductImage().trim(), mProductImage);
            }else {
                ViewUtil.setInvisible(mProductImage);
            }

            // name
            if (DataValidationFilter.isValidString(cartList.get(position).getProductName())){
                ViewUtil.setVisible(mProductName);
                mProductName.setText(cartList.get(position).getProductName());
            }else {
                ViewUtil.setInvisible(mProductName);
            }

            // model_number
            if (DataValidationFilter.isValidString(cartList.get(position).getModelNo())){
                ViewUtil.setVisible(mModelNo);
                mModelNo.setText(cartList.get(position).getModelNo());
            }else {
                ViewUtil.setInvisible(mModelNo);
            }

            // frame_image
            if (DataValidationFilter.isValidString(cartList.get(position).getFrameImage())){
                ViewUtil.setVisible(mSelectedFrame);
                GlideConnector.getInstance().loadImageDirectly(activity, cartList.get(position).getFrameImage(), mSelectedFrame);
            }else {
                ViewUtil.setVisibilityGone(mSelectedFrame);
            }

            // picture_image
            if (DataValidationFilter.isValidList(cartList.get(position).getUploadImage())){
                // Only the first uploaded image is shown, and a path equal to "#" in any case
                // counts as no image, so the image and its counter are both hidden.
                if (DataValidationFilter.isValidString(cartList.get(position).getUploadImage().get(0).getPicturePath()) && !cartList.get(position).getUploadImage().get(0).getPicturePath().equalsIgnoreCase("#")){
                    ViewUtil.setVisible(mSelectedImage);
                    GlideConnector.getInstance().loadImageDirectly(activity, cartList.get(position).getUploadImage().get(0).getPicturePath(), mSelectedImage);
                    // The counter shows how many uploads there are beyond the first one, so 3
                    // uploads display "+2".
                    if (cartList.get(position).getUploadImage().size() > 1){
                        ViewUtil.setVisible(mSelectedImageCounter);
                        mSelectedImageCounter.setText(String.format("+%s",String.valueOf(cartList.get(position).getUploadImage().size()-1)));
                    }else {
                        ViewUtil.setVisibilityGone(mSelectedImageCounter);
                    }
                }else {
                    ViewUtil.setVisibilityGone(mSelectedImage);
                    ViewUtil.setVisibilityGone(mSelectedImageCounter);
                }
            }else {
                ViewUtil.setVisibilityGone(mSelectedImage);
                ViewUtil.setVisibilityGone(mSelectedImageCounter);
            }

            // background_image
            if (DataValidationFilter.isValidString(cartList.get(position).getBackgroundImage())){
                ViewUtil.setVisible(mSelectedBGImage);
                GlideConnector.getInstance().loadImageDirectly(activity, cartList.get(position).getBackgroundImage(), mSelectedBGImage);
            }else {
                ViewUtil.setVisibilityGone(mSelectedBGImage);
            }

            // print_text
            if (DataValidationFilter.isValidString(cartList.get(position).getPrintText())){
                ViewUtil.setVisible(mSelectedText);
                mSelectedText.setText(cartList.get(position).getPrintText());
            }else {
                ViewUtil.setVisibilityGone(mSelectedText);
            }

            // price
            if (checkItemIsPersonalised(position)) {
                ViewUtil.setVisibilityGone(mProductPriceRight);
                if (DataValidationFilter.isValidString(cartList.get(position).getPrice())){
                    ViewUtil.setVisible(mProductPriceBottom);
                    // Double.valueOf throws NumberFormatException if a price passes isValidString
                    // but is not numeric, and the same applies in the right-price branch.
                    mProductPriceBottom.setText(ViewUtil.setRupees(Double.valueOf(cartList.get(position).getPrice())));
                }else {
                    ViewUtil.setVisibilityGone(mProductPriceBottom);
                }
            }else {
                ViewUtil.setVisibilityGone(mProductPriceBottom);
                if (DataValidationFilter.isValidString(cartList.get(position).getPrice())){
                    ViewUtil.setVisible(mProductPriceRight);
                    mProductPriceRight.setText(ViewUtil.setRupees(Double.valueOf(cartList.get(position).getPrice())));
                }else {
                    ViewUtil.setVisibilityGone(mProductPriceRight);
                }
            }
        }

        /**
         * An item counts as personalised if any one of frame image, picture image, background
         * image or print text is valid. It checks getPictureImage, which is separate from the
         * getUploadImage list that drives mSelectedImage.
         */
        private boolean checkItemIsPersonalised(int position) {
            return  DataValidationFilter.isValidString(cartList.get(position).getFrameImage()) ||
                    DataValidationFilter.isValidString(cartList.get(position).getPictureImage()) ||
                    DataValidationFilter.isValidString(cartList.get(position).getBackgroundImage()) ||
                    DataValidationFilter.isValidString(cartList.get(position).getPrintText()) ;
        }

        /**
         * All five listeners are replaced on each bind, and every tap reports the position from
         * getAdapterPosition at tap time rather than the position at bind time.
         */
        void addOnClickListener() {
            mCartDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete Item
                    cartItemClickListener.onItemClick(getAdapterPosition(),"delete");
                }
            });

            // A tap on the cart layout is reported as "variantPage".
            mCartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Variant Page
                    cartItemClickListener.onItemClick(getAdapterPosition(),"variantPage");
                }
            });

            mSelectedFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // View Frame
                    cartItemClickListener.onItemClick(getAdapterPosition(),"viewFrame");
                }
            });

            mSelectedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // View Image
                    cartItemClickListener.onItemClick(getAdapterPosition(),"viewImage");
                }
            });

            mSelectedBGImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // View Background Image
                    cartItemClickListener.onItemClick(getAdapterPosition(),"viewBG");
                }
            });
        }
    }
}
