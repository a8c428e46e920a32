/*
 * Lists the products of a single order. orderPosition picks the order from orderList, and each row
 * shows one product from that order: its image loaded through GlideConnector, its name and model,
 * the order's delivery date, and a write-review link only when the product's canRate flag is "Y".
 * Row taps and review taps are passed to OrdersItemsClickListener with the tag "itemClick" or
 * "review".
 */
package com.torvovia.android.myaccount.profile.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.myaccount.profile.model.OrderListModel;
import com.torvovia.android.myaccount.profile.model.ProductDetailsModel;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.OrderItemsViewHolder> {

    /**
     * Index of the order in orderList, fixed at construction, and every row reads from this order.
     */
    private int orderPosition;
    private final Activity activity;
    private final List<OrderListModel> orderList;
    private final OrdersItemsClickListener ordersItemsClickListener;

    public interface OrdersItemsClickListener {
        void onItemClick(int position, String viewType);
    }

    public OrderItemsAdapter(Activity activity, List<OrderListModel> orderList, int orderPosition,
                             OrdersItemsClickListener ordersItemsClickListener) {
        this.activity = activity;
        this.orderList = orderList;
        this.orderPosition = orderPosition;
        this.ordersItemsClickListener = ordersItemsClickListener;
    }

    @NonNull
    @Override
    public OrderItemsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_orders_items_list, parent,
                false);
        return new OrderItemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderItemsViewHolder holder, int position) {
        holder.setDataToFields(position);
        holder.clickListener();
    }

    @Override
    public int getItemCount() {
        // Counts the products of the chosen order, so orderPosition must be a valid index and that
        // order's product list must not be null.
        return orderList.get(orderPosition).getProductDetails().size();
    }

    class OrderItemsViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mProductImage;
        private final TextView mProductName;
        private final TextView mModelNo;
        private final ImageView mStatus;
        private final TextView mDeliveryText;
        private final TextView mDeliveryDate;
        private final TextView mWriteReview;
        private final ConstraintLayout mMainLayout;

        OrderItemsViewHolder(@NonNull View itemView) {
            super(itemView);
            mProductImage = itemView.findViewById(R.id.ordersProductImage);
            mProductName = itemView.findViewById(R.id.ordersProductName);
            mModelNo = itemView.findViewById(R.id.ordersModelNo);
            mStatus = itemView.findViewById(R.id.orderStatus);
            mDeliveryText = itemView.findViewById(R.id.ordersDeliveryText);
            mDeliveryDate = itemView.findViewById(R.id.ordersDeliveryDate);
            mWriteReview = itemView.findViewById(R.id.ordersWriteReview);
            mMainLayout = itemView.findViewById(R.id.ordersMainLayout);
        }

        public void setDataToFields(int position) {
            GlideConnector.getInstance().loadImageDirectly(activity,
                    orderList.get(orderPosition).getProductDetails().get(position).getProductImage(), mProductImage);
            mProductName.setText(orderList.get(orderPosition).getProductDetails().get(position).
                    getProductName());
            mModelNo.setText(orderList.get(orderPosition).getProductDetails().get(position).
                    getProductModel());
            // Comes from the order details rather than the product, so every row of the same order
            // shows the same date.
            mDeliveryDate.setText(orderList.get(orderPosition).getOrderDetails().getDeliveryDate());

            // The review link is shown only for "Y" in any letter case, and every other value
            // hides it. Both branches set the visibility because rows are reused.
            if (DataValidationFilter.isValidString(
                    orderList.get(orderPosition).getProductDetails().get(position).getCanRate())) {
                if (orderList.get(orderPosition).getProductDetails().get(position).getCanRate().equalsIgnoreCase(
                        "Y")) {
                    ViewUtil.setVisible(mWriteReview);
                } else {
                    ViewUtil.setVisibilityGone(mWriteReview);
                }
            } else {
                ViewUtil.setVisibilityGone(mWriteReview);
            }
        }

        void clickListener() {
            mMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap reports orderPosition, while a review tap reports the row's
                    // adapter position. With orderPosition 3, tapping the second row reports 3 for
                    // "itemClick" but 1 for "review", so the listener must read the index
                    // according to the tag.
                    ordersItemsClickListener.onItemClick(orderPosition, "itemClick");
                }
            });

            mWriteReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ordersItemsClickListener.onItemClick(getAdapterPosition(), "review");
                }
            });
        }
    }
}
