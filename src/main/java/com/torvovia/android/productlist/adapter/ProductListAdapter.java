/*
 * Renders a list of product models as cards and reports taps back to a host listener.
 * onCreateViewHolder inflates a card, and onBindViewHolder has the holder fill its views from the
 * model at that position and attach click handlers. getItemCount reads the same shared list, so
 * the list the caller passed in is the single source of rows. Each optional text field is shown
 * only when DataValidationFilter accepts its value and is hidden otherwise. Two private methods
 * send add or remove wishlist requests and, on a "success" result, flip the model's favourite flag
 * and redraw every row.
 */
package com.torvovia.android.productlist.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.productlist.models.ProductListModel;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListViewHolder> {

    /**
     * Used for resources, image loading, toasts and service calls. The list is held by reference,
     * so changes the caller makes to it appear only after a notify call.
     */
    private BaseActivity activity;
    private List<ProductListModel> productListModels;
    private ProductListOnItemClickListener productListOnItemClickListener;

    /**
     * Receives the adapter position of the tapped row and a click type: "itemClick" for the card
     * body or "wishListClick" for the wishlist icon.
     */
    public interface ProductListOnItemClickListener {
        void onItemClick(int position,String clickType);
    }

    public ProductListAdapter(BaseActivity activity, List<ProductListModel> productListModels,ProductListOnItemClickListener productListOnItemClickListener) {
        this.activity = activity;
        this.productListModels = productListModels;
        this.productListOnItemClickListener = productListOnItemClickListener;
    }
    /**
     * Holds the card's views, looked up once per inflated view and reused across binds.
     */
    class ProductListViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mChildLayout;
        private TextView mProductName,mProductRating,mProductReview,mMarketPrice,mSellerPrice,mDiscount;
        private ImageView mProductImage,mFavouriteImage;
        private FrameLayout mWishList;

        ProductListViewHolder(@NonNull View itemView) {
            super(itemView);

            mChildLayout = itemView.findViewById(R.id.productListChildLayout);
            mProductName = itemView.findViewById(R.id.productName);
            mProductRating = itemView.findViewById(R.id.productRatings);
            mProductReview = itemView.findViewById(R.id.productReview);
            mMarketPrice = itemView.findViewById(R.id.productMarketPrice);
            mSellerPrice = itemView.findViewById(R.id.productSellerPrice);
            mDiscount = itemView.findViewById(R.id.discount);
            mProductImage = itemView.findViewById(R.id.productImage);
            mFavouriteImage = itemView.findViewById(R.id.favouriteIcon);
            mWishList = itemView.findViewById(R.id.wishListIcon);

        }

        /**
         * Holders are recycled, so every branch sets both the content and the visibility of its
         * view. Dropping either half would let a previous product's value or hidden state carry
         * over into this row.
         */
        public void setDataToFields(int position) {
            ProductListModel productListModel = productListModels.get(position);

            String productId = productListModel.getId();
            String variantId = productListModel.getVariantId();
            String name = productListModel.getName();
            String ratings = productListModel.getCustomerRating();
            String review = productListModel.getTotalReview();
            String marketPrice = productListModel.getMarketPrice();
            String sellerPrice = productListModel.getSellerPrice();
            String discount = productListModel.getDiscount();
            String imageUrl = productListModel.getImageUrl();

            // "Y" in any case picks the solid heart, and any other value picks the add icon. A
            // null flag throws here because equalsIgnoreCase is called on it.
            if (productListModel.getIsFavourite().equalsIgnoreCase("Y")){
                mFavouriteImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_solid));
            }else {
                mFavouriteImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_add_wishlist));
            }

            // Remote images are requested at 250 by 250. A URL that DataValidationFilter rejects
            // shows the no-image placeholder instead.
            if (DataValidationFilter.isValidString(imageUrl)){
                GlideConnector.getInstance().loadImageBitmapWithSize(activity,imageUrl,mProductImage,250,250);
            }else {
                mProductImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_no_image));
            }
            if (DataValidationFilter.isValidString(name)) {
                ViewUtil.setVisible(mProductName);
                mProductName.setText(name);
            } else {
                ViewUtil.setVisibilityGone(mProductName);
            }
            if (DataValidationFilter.isValidString(ratings)) {
                ViewUtil.setVisible(mProductRating);
                // Keeps the precision of the source: "4.26" gives "4.3" with one decimal, and "4"
                // gives "4". A value that Double.valueOf cannot parse throws
                // NumberFormatException.
                if (ratings.contains(".")){
                    mProductRating.setText(new DecimalFormat("#0.0").format(Double.valueOf(ratings)));
                }else {
                    mProductRating.setText(new DecimalFormat("#0").format(Double.valueOf(ratings)));
                }
            } else {
                ViewUtil.setVisibilityGone(mProductRating);
            }
            if (DataValidationFilter.isValidString(review)) {
                ViewUtil.setVisible(mProductReview);
                // For a review count of "12" the text reads "(12 Reviews)".
                mProductReview.setText(String.format("(%s Reviews)",review));
            } else {
                ViewUtil.setVisibilityGone(mProductReview);
            }
            if (DataValidationFilter.isValidString(marketPrice)) {
                ViewUtil.setVisible(mMarketPrice);
                // The price is parsed as a double and formatted by ViewUtil.setRupees, so
                // non-numeric text throws here.
                mMarketPrice.setText(ViewUtil.setRupees(Double.valueOf(marketPrice)));
            } else {
                ViewUtil.setVisibilityGone(mMarketPrice);
            }
            if (DataValidationFilter.isValidString(sellerPrice)) {
                ViewUtil.setVisible(mSellerPrice);
                setSellerPrice(sellerPrice);
            } else {
                ViewUtil.setVisibilityGone(mSellerPrice);
            }
            if (DataValidationFilter.isValidString(discount)) {
                ViewUtil.setVisible(mDiscount);
                // The discount is inserted unchanged, so "20%" yields "save upto 20% off".
                mDiscount.setText(String.format("save upto %s off",discount));
            } else {
                ViewUtil.setVisibilityGone(mDiscount);
            }
        }

        /**
         * Formats the seller price with ViewUtil.setRupees, then draws it struck through and
         * centred.
         */
        private void setSellerPrice(String sellerPrice){
            String strikeTextValue = ViewUtil.setRupees(Double.valueOf(sellerPrice));
            SpannableString sellerPriceWithStrikeThrough = new SpannableString(strikeTextValue);
            // The span ends at the trimmed length, so any trailing whitespace from the formatter
            // is left unstruck.
            sellerPriceWithStrikeThrough.setSpan(new StrikethroughSpan(), 0,
                    strikeTextValue.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSellerPrice.setGravity(Gravity.CENTER);
            mSellerPrice.setText(sellerPriceWithStrikeThrough);
        }
        /**
         * The position is captured at bind time. Both handlers forward it with their own click
         * type, and the listener decides what each tap does.
         */
        public void onClickListener(final int position){

            mChildLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productListOnItemClickListener.onItemClick(position,"itemClick");
                }
            });
            mWishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productListOnItemClickListener.onItemClick(position,"wishListClick");
                }
            });
        }
    }
    @NonNull
    @Override
    public ProductListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_product_list,parent,false);
        return new ProductListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductListViewHolder holder, int position) {
        holder.setDataToFields(position);
        holder.onClickListener(position);
    }

    @Override
    public int getItemCount() {
        return productListModels.size();
    }

    /**
     * Posts a "removeWishlist" action for productId to the profileProcess URL with the stored
     * auth. Only a successful HTTP response whose body result equals "success", ignoring case,
     * sets the flag to "N" and shows the add icon. A null body or result, any other result, an
     * HTTP error or a network failure shows a toast and leaves the model unchanged.
     */
    private void callRemoveFromWishlistApi(String productId, ProductListViewHolder productListViewHolder, ProductListModel productListModel){
       ServiceUtil.getService(activity)
               .removeFromWishList(ServiceUtil.generateURL(activity,R.string.profileProcess),ServiceUtil.getAuth(activity),
               "removeWishlist",productId).enqueue(new Callback<GeneralResponse>() {
           @Override
           public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
               if (response.isSuccessful()){
                   if (response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")){
                       productListModel.setIsFavourite("N");
                       productListViewHolder.mFavouriteImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_add_wishlist));
                       // Rebinding all rows makes every holder, including recycled ones, re-read
                       // the updated flag.
                       notifyDataSetChanged();
                   }else {
                       Toast.makeText(activity,"Something went wrong",Toast.LENGTH_SHORT).show();
                   }
               }else {
                   Toast.makeText(activity,"Something went wrong",Toast.LENGTH_SHORT).show();
               }
           }

           @Override
           public void onFailure(Call<GeneralResponse> call, Throwable t) {
            Toast.makeText(activity,"Something went wrong",Toast.LENGTH_SHORT).show();
           }
       });
    }

    /**
     * Works like the removal call but sends the "addWishlist" action. On success the flag becomes
     * "Y" and the solid heart is shown; every other outcome shows the same toast.
     */
    private void callAddToWishlistApi(String productId,ProductListViewHolder productListViewHolder, ProductListModel productListModel){
        ServiceUtil.getService(activity)
                .addToWishList(ServiceUtil.generateURL(activity,R.string.profileProcess),ServiceUtil.getAuth(activity),
                "addWishlist",productId).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.isSuccessful()){
                    if (response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")){
                        productListModel.setIsFavourite("Y");
                        productListViewHolder.mFavouriteImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_favorite_solid));
                        notifyDataSetChanged();
                    }else {
                        Toast.makeText(activity,"Something went wrong",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(activity,"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                Toast.makeText(activity,"Something went wrong",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
