/*
 * Shows a list of orders in a RecyclerView, one row per OrderListModel, each row holding the order
 * number, an icon and a nested vertical list of that order's products fed by OrderItemsAdapter.
 * onBindViewHolder fills the row and then attaches the icon click, which reports the row's adapter
 * position to the OrdersItemClickListener passed to the constructor. Taps inside the nested list
 * come back with a key: "itemClick" opens OrderDetailsActivity with an order id, and "review"
 * opens ReviewAndRateProductActivity with the chosen product's data. The order list and activity
 * are read both by the view holder and by the nested callback.
 */
package com.torvovia.android.myaccount.profile.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.myaccount.ReviewAndRateProductActivity;
import com.torvovia.android.myaccount.profile.OrderDetailsActivity;
import com.torvovia.android.myaccount.profile.model.OrderListModel;
import com.torvovia.android.myaccount.profile.model.ProductDetailsModel;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class OrdersAdapter
        extends RecyclerView.Adapter<OrdersAdapter.OrdersViewHolder>
{
    /**
     * Shared with each view holder and with every nested OrderItemsAdapter; a null list makes
     * getItemCount throw NullPointerException.
     */
    private List<OrderListModel> orderList;
    private OrdersItemClickListener ordersItemClickListener;
    /**
     * May be null; setDataToFields then gives the nested product list no layout manager or
     * adapter, and no screen is opened.
     */
    private Activity activity;

    @Override
    @NonNull
    public OrdersViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView adds the row view itself;
        // attaching here would give the view a parent twice.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.child_orders_list, viewGroup, false);

        return new OrdersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrdersViewHolder ordersViewHolder, int i) {
        // Runs on every bind because a recycled holder shows a new order; setOnClickListener
        // replaces the previous listener rather than adding a second one.
        ordersViewHolder.setDataToFields(i);
        ordersViewHolder.setOnClickListener();
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public OrdersAdapter(Activity activity, List<OrderListModel> orderList, OrdersItemClickListener ordersItemClickListener) {
        this.activity = activity;
        this.orderList = orderList;
        this.ordersItemClickListener = ordersItemClickListener;
    }

    /**
     * Receives the adapter position of the order whose icon was tapped.
     */
    public interface OrdersItemClickListener {
        void onItemClick(int itemPosition);
    }

    /************************************* Inner Class (Orders View Holder) *************************************/

    class OrdersViewHolder
            extends RecyclerView.ViewHolder
    {
        /**
         * Nested list of this order's products; it gets a fresh adapter on every bind.
         */
        private final RecyclerView mRecycler;
        private final ConstraintLayout mOrderNoLayout;
        private final ImageView mOrderNoIcon;
        private final TextView mOrderNoValue;

        /**
         * initialize all the fields from child_orders_list.xml file
         * @param view Inflated view from child_orders_list.xml file
         */
        OrdersViewHolder(@NonNull View view) {
            super(view);

            mRecycler = view.findViewById(R.id.childOrderListRecycler);
            mOrderNoLayout = view.findViewById(R.id.childOrderListOrderNoLayout);
            mOrderNoIcon = view.findViewById(R.id.childOrderListOrderNoDownloadIcon);
            mOrderNoValue = view.findViewById(R.id.childOrderListOrderNoValue);
        }

        /**
         * Set the data to the connected fields
         *
         * @param index Specific index to extract the data from List
         */
        public void setDataToFields(int index) {
            // The number is shown only when DataValidationFilter accepts it; otherwise the view is
            // hidden, so a recycled row never shows the previous order's number.
            if (DataValidationFilter.isValidString(orderList.get(index).getOrderDetails().getOrderNo())) {
                mOrderNoValue.setText(orderList.get(index).getOrderDetails().getOrderNo());
                ViewUtil.setVisible(mOrderNoValue);
            } else {
                ViewUtil.setInvisible(mOrderNoValue);
            }

            if (activity != null) {
                // Each bind sets a new vertical layout manager and an adapter built for this
                // index, so the nested list reflects the order now bound.
                mRecycler.setHasFixedSize(true);
                mRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

                OrderItemsAdapter orderItemsAdapter = new OrderItemsAdapter(activity, orderList, index, new OrderItemsAdapter.OrdersItemsClickListener()
                {
                    @Override
                    public void onItemClick(int itemPosition, String key) {
                        // Only the keys "itemClick" and "review" act; any other key does nothing.
                        switch (key) {
                            case "itemClick":
                                if (activity != null) {// Go to the OrderDetailsActivity.java
                                    // The two lists are filled in step, so each key sits at the
                                    // same position as its value.
                                    ArrayList<String> keyArray = new ArrayList<>();
                                    ArrayList<Object> valueArray = new ArrayList<>();

                                    keyArray.add("orderId");
                                    valueArray.add(orderList.get(itemPosition).getOrderDetails().getOrderId());

                                    IntentUtil.goToNextActivity(activity, OrderDetailsActivity.class, keyArray, valueArray, false);
                                    IntentUtil.setForwardTransition(activity);
                                }
                                break;

                            case "review":
                                if (activity != null) {
                                    ArrayList<String> keyArray = new ArrayList<>();
                                    ArrayList<Object> valueArray = new ArrayList<>();

                                    // Six keys then six values in the same order: position 4 pairs
                                    // "price" with the order's itemPrice.
                                    keyArray.add("variantId");
                                    keyArray.add("variantName");
                                    keyArray.add("variantImage");
                                    keyArray.add("model");
                                    keyArray.add("price");
                                    keyArray.add("fromPage");

                                    // index picks the order bound to this holder and itemPosition
                                    // the product within its productDetails; a position outside
                                    // that list throws IndexOutOfBoundsException.
                                    valueArray.add(orderList.get(index).getProductDetails().get(itemPosition).getVariantId());
                                    valueArray.add(orderList.get(index).getProductDetails().get(itemPosition).getProductName());
                                    valueArray.add(orderList.get(index).getProductDetails().get(itemPosition).getProductImage());
                                    valueArray.add(orderList.get(index).getProductDetails().get(itemPosition).getProductModel());
                                    // Taken from the order's PriceDetailsModel, so every product
                                    // of one order sends the same price.
                                    valueArray.add(orderList.get(index).getPriceDetails().getItemPrice());
                                    valueArray.add("ordersFragment");

                                    IntentUtil.goToNextActivity(activity, ReviewAndRateProductActivity.class, keyArray, valueArray, false);
                                    IntentUtil.setForwardTransition(activity);
                                }
                                break;
                        }
                    }
                });

                mRecycler.setAdapter(orderItemsAdapter);
            }
        }

        /**
         * Get all the click listener from here
         */
        public void setOnClickListener() {
            mOrderNoIcon.setOnClickListener(new View.OnClickListener()
            {
                /**
                 * Called when a view has been clicked.
                 *
                 * @param v The view that was clicked.
                 */
                @Override
                public void onClick(View v) {
                    // Read at click time so it follows inserts and removals; it is
                    // RecyclerView.NO_POSITION (-1) while the row is being removed or before
                    // layout.
                    ordersItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

}
