package com.torvovia.android.myaccount.profile.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.myaccount.profile.model.OrderItemModel;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

/**
 * Adapter for the items of one order. It keeps the list reference it is given and does not copy
 * it, so changes made by the caller show after a notify call.
 */
public class ProductItemAdapter
        extends RecyclerView.Adapter<ProductItemAdapter.ProductItemViewHolder>
{
    private ProductItemClickListener productItemClickListener;

    private final Activity activity;
    private final List<OrderItemModel> items;

    /**
     * items must be non-null, because getItemCount reads its size directly.
     */
    public ProductItemAdapter(Activity activity, List<OrderItemModel> items, ProductItemClickListener productItemClickListener) {
        this.activity = activity;
        this.items = items;
        this.productItemClickListener = productItemClickListener;

    }

    /**
     * Called when RecyclerView needs a new {@link ProductItemAdapter.ProductItemViewHolder} of the given type to represent
     * an item.
     * <p>This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.</p>
     * <p>The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ProductItemAdapter.ProductItemViewHolder, int)}. Since it will be reused to display different
     * items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.</p>
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(ProductItemAdapter.ProductItemViewHolder, int)
     */
    @NonNull
    @Override
    public ProductItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_orders_item_list, parent, false);

        return new ProductItemViewHolder(view);
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ProductItemAdapter.ProductItemViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link ProductItemViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull ProductItemViewHolder holder, int position) {

        // The listener is reattached on each bind. It reads getAdapterPosition at click time, so
        // moved rows report their current position.
        holder.setDataToFields(position);
        holder.onClickListener();
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * symbol names the view that was clicked. This adapter only sends "productImage".
     */
    public interface ProductItemClickListener {
        void onItemClick(int i, String symbol);
    }

    /********************************** Product Item View Holder (Inner Class) **********************************/

    class ProductItemViewHolder
            extends RecyclerView.ViewHolder
    {
        private final ImageView mProductImage;
        private final TextView mProductName;
        private final TextView mModelNo;
        private final TextView mSeparator;
        private final TextView mOption;
        private final TextView mOptionText;
        private final TextView mDescription;

        /**
         * @param itemView The inflated view from child_orders_item_list.xml file
         */
        ProductItemViewHolder(@NonNull View itemView) {
            super(itemView);

            mProductImage = itemView.findViewById(R.id.ordersProductImage);
            mProductName = itemView.findViewById(R.id.ordersProductName);
            mModelNo = itemView.findViewById(R.id.ordersModelNo);
            mSeparator = itemView.findViewById(R.id.separator);
            mOption = itemView.findViewById(R.id.orderOption);
            mOptionText = itemView.findViewById(R.id.orderOptionText);
            mDescription = itemView.findViewById(R.id.orderDescription);

        }

        /**
         * Set the data to the connected views on child_orders_item_list.xml file.
         *
         * @param index Specific index to get data from the list.
         */
        public void setDataToFields(int index) {
            // The else branch matters because holders are recycled. Without the placeholder, a row
            // with no image path would keep the previous item's picture.
            if (DataValidationFilter.isValidString(items.get(index).getProductImage())) { //if the image is not null or not empty then we will inflate
                GlideConnector.getInstance().loadImageDirectly(activity, items.get(index).getProductImage(), mProductImage);
            } else {
                mProductImage.setImageResource(R.drawable.ic_no_image);
            }

            // Every field sets visibility in both branches, so text and visibility from an earlier
            // item never carry over to a reused row.
            if (DataValidationFilter.isValidString(items.get(index).getName())) {
                ViewUtil.setVisible(mProductName);
                mProductName.setText(items.get(index).getName());
            } else {
                ViewUtil.setVisibilityGone(mProductName);
            }

            if (DataValidationFilter.isValidString(items.get(index).getModel())) {
                ViewUtil.setVisible(mModelNo);
                mModelNo.setText(items.get(index).getModel());

            } else {
                ViewUtil.setVisibilityGone(mModelNo);
            }

            // The option label and its value are shown or hidden together, so the label never
            // appears without a value.
            if (DataValidationFilter.isValidString(items.get(index).getOptionName())) {
                ViewUtil.setVisibleMultiple(mOption, mOptionText);
                mOption.setText(items.get(index).getOptionName());
            } else {
                ViewUtil.setVisibilityGoneMultiple(mOption, mOptionText);
            }

            if (DataValidationFilter.isValidString(items.get(index).getDescription())) {
                ViewUtil.setVisible(mDescription);
                // The string is trimmed only for display. The validity check above runs on the
                // untrimmed value.
                mDescription.setText(items.get(index).getDescription().trim());
            } else {
                ViewUtil.setVisibilityGone(mDescription);
            }
        }

        /**
         * Builds "Selected Text : " + string and bolds characters 0 to 14. "Selected Text " is
         * exactly 14 characters, so for "Red" the text "Selected Text " is bold and ": Red" is
         * regular.
         */
        private SpannableString setTextBold(String string) {
            String selectedText = "Selected Text : " + string;

            SpannableString spannableString = new SpannableString(selectedText);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // The end offset of 14 is tied to the prefix length and must change if the prefix text
            // changes.
            spannableString.setSpan(boldSpan, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }

        /**
         * Get all the click listener of child_orders_item_list.xml file from her.
         */
        public void onClickListener() {
            mProductImage.setOnClickListener(new View.OnClickListener()
            {
                /**
                 * Called when a view has been clicked.
                 *
                 * @param view The view that was clicked.
                 */
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 if the row is removed before the click is
                    // handled, so the listener should check for that before indexing.
                    productItemClickListener.onItemClick(getAdapterPosition(), "productImage");
                }
            });
        }
    }

}
