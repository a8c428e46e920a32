/*
 * Binds each WishListModel in the list it is given to a child_wish_list row. Clicks on the row's
 * delete icon and on its body are forwarded to the ItemClickListener with the row's current
 * adapter position and a type string. The list is held by reference and never changed here, and
 * getItemCount reads its size on every call, so the owner must shrink the list before notifying a
 * removal. Listeners are attached again on every bind, replacing those left on a recycled holder.
 */
package com.torvovia.android.wishlist.adapter;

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
import com.torvovia.android.utils.ViewUtil;
import com.torvovia.android.wishlist.model.WishListModel;

import java.util.List;

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.WishListViewHolder> {

  private final Activity activity;
  private final List<WishListModel> wishList;
  private ItemClickListener itemClickListener;

  public WishListAdapter(Activity activity, List<WishListModel> wishList,
      ItemClickListener itemClickListener) {
    this.activity = activity;
    this.wishList = wishList;
    this.itemClickListener = itemClickListener;
  }

  @NonNull @Override
  public WishListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.child_wish_list, parent, false);
    return new WishListViewHolder(v);
  }

  @Override public void onBindViewHolder(@NonNull WishListViewHolder holder, int position) {
    // Listeners are reset on every bind. Because they read getAdapterPosition at click time, they
    // need no bound position passed in.
    holder.setDataToFields(position);
    holder.onClickListener();
  }

  @Override public int getItemCount() {
    return wishList.size();
  }

  class WishListViewHolder extends RecyclerView.ViewHolder {

    private final ImageView mProductImage;
    private final TextView mProductName;
    private final TextView mModelNo;
    private final TextView mProductPrice;
    private final ImageView mRemove;
    private final LinearLayout mWishlistLayout;

    WishListViewHolder(@NonNull View itemView) {
      super(itemView);
      mProductImage = itemView.findViewById(R.id.wishListProductImage);
      mProductName = itemView.findViewById(R.id.wishListProductName);
      mModelNo = itemView.findViewById(R.id.wishListModelNo);
      mProductPrice = itemView.findViewById(R.id.wishListProductPrice);
      mRemove = itemView.findViewById(R.id.wishListDelete);
      mWishlistLayout = itemView.findViewById(R.id.wishlistLayout);
    }

    /**
     * Each of the four fields sets visibility in both directions, since a recycled holder may
     * still carry the visibility left by an earlier row.
     */
    void setDataToFields(int position) {
      if (DataValidationFilter.isValidString(wishList.get(position).getProductImage())) {
        ViewUtil.setVisible(mProductImage);
        GlideConnector.getInstance()
            .loadImageDirectly(activity, wishList.get(position).getProductImage().trim(),
                mProductImage);
      } else {
        ViewUtil.setInvisible(mProductImage);
      }
      if (DataValidationFilter.isValidString(wishList.get(position).getProductName())) {
        ViewUtil.setVisible(mProductName);
        mProductName.setText(wishList.get(position).getProductName());
      } else {
        ViewUtil.setInvisible(mProductName);
      }
      if (DataValidationFilter.isValidString(wishList.get(position).getModelNo())) {
        ViewUtil.setVisible(mModelNo);
        mModelNo.setText(wishList.get(position).getModelNo());
      } else {
        ViewUtil.setInvisible(mModelNo);
      }
      if (DataValidationFilter.isValidString(wishList.get(position).getPrice())) {
        ViewUtil.setVisible(mProductPrice);
        // The price arrives as a string, is parsed with Double.valueOf (so "1499" becomes 1499.0),
        // and is then formatted by ViewUtil.setRupees.
        mProductPrice.setText(ViewUtil.setRupees(Double.valueOf(wishList.get(position).getPrice())));
      } else {
        ViewUtil.setInvisible(mProductPrice);
      }
    }

    public void onClickListener() {
      mRemove.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // The position is read when the click happens, not when the row was bound, so it
          // reflects removals made since then. A row being removed has no position.
          if (getAdapterPosition() != RecyclerView.NO_POSITION)
            itemClickListener.onItemClick(getAdapterPosition(), "remove");
        }
      });
      mWishlistLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // The same guard as the delete icon, so a click on a row that is being removed is
          // ignored.
          if (getAdapterPosition() != RecyclerView.NO_POSITION)
            itemClickListener.onItemClick(getAdapterPosition(), "variantPage");
        }
      });
    }
  }

  /**
   * type is either "remove" (delete icon) or "variantPage" (row body).
   */
  public interface ItemClickListener {
    /**
     * Given the guards in onClickListener, position is never RecyclerView.NO_POSITION when this is
     * called.
     */
    void onItemClick(int position, String type);
  }
}
