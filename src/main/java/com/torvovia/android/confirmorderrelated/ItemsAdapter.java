/*
 * Feeds a RecyclerView with one row per cart item. onCreateViewHolder inflates the child_items
 * layout. onBindViewHolder takes the CartListModel at that position and passes its image URL, name
 * and price to the holder. The holder shows or hides each view depending on whether the value
 * passes DataValidationFilter.isValidString. The list is kept by reference, so the row count
 * follows the list's current size.
 */
package com.torvovia.android.confirmorderrelated;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.cart.model.CartListModel;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemsViewHolder> {

    private Activity activity;
    private List<CartListModel> cartList;

    /**
     * Takes a ConfirmOrderActivity but stores it as a plain Activity, which is used only as the
     * context for Glide image loading.
     */
    ItemsAdapter(ConfirmOrderActivity activity, List<CartListModel> cartList) {
        this.activity = activity;
        this.cartList = cartList;
    }

    @NonNull
    @Override
    public ItemsViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_items,
                parent, false);

        return new ItemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemsViewHolder holder, int position) {
        CartListModel values = cartList.get(position);
        holder.setDataToFields(values.getProductImage(), values.getProductName(), values.getPrice());
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    class ItemsViewHolder extends RecyclerView.ViewHolder {

        private ImageView mItemImage;
        private TextView mItemName;
        private TextView mItemPrice;

        ItemsViewHolder(@NonNull View itemView) {
            super(itemView);

            mItemImage = itemView.findViewById(R.id.itemImage);
            mItemName = itemView.findViewById(R.id.itemName);
            mItemPrice = itemView.findViewById(R.id.itemPrice);
        }

        /**
         * Each view is handled on its own, so a row with a name but no image shows only the text.
         * Hidden views use GONE, so they take up no space in the row.
         */
        public void setDataToFields(String cardImageUrl, String cardName, String cardPrice) {

            if (DataValidationFilter.isValidString(cardImageUrl)) {
                ViewUtil.setVisible(mItemImage);
                GlideConnector.getInstance().loadImageDirectly(activity, cardImageUrl, mItemImage);
            } else {
                ViewUtil.setVisibilityGone(mItemImage);
            }

            if (DataValidationFilter.isValidString(cardName)) {
                ViewUtil.setVisible(mItemName);
                mItemName.setText(cardName);
            } else {
                ViewUtil.setVisibilityGone(mItemName);
            }

            if (DataValidationFilter.isValidString(cardPrice)) {
                ViewUtil.setVisible(mItemPrice);
                // The price arrives as a string and is parsed to a double before rupee formatting.
                // Double.valueOf throws NumberFormatException on text that is not a number, for
                // example "12abc".
                mItemPrice.setText(ViewUtil.setRupees(Double.valueOf(cardPrice)));
            } else {
                ViewUtil.setVisibilityGone(mItemPrice);
            }
        }
    }
}
