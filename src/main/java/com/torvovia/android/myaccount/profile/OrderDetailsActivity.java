/*
 * Shows the details of one order. It takes the order id from the "orderId" intent extra, or else
 * from ProfileSingleton, and requests that order from the server. On success it fills a product
 * list and the date, address and price fields from the returned OrderDetailModel. It keeps the
 * model so that tapping the order number can open the invoice link. Tapping a product image loads
 * that item's images into PhotoViewScrollSingleton, saves the order id in ProfileSingleton and
 * opens ProductActivity. Pressing back clears the saved id, so ProfileSingleton is shared state
 * between this screen and its next start.
 */
package com.torvovia.android.myaccount.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.myaccount.profile.adapter.ProductItemAdapter;
import com.torvovia.android.myaccount.profile.model.OrderDetailModel;
import com.torvovia.android.myaccount.profile.model.OrderItemModel;
import com.torvovia.android.myaccount.profile.model.UploadImageModel;
import com.torvovia.android.myaccount.profile.response.OrderDetailsResponse;
import com.torvovia.android.photoviewscroll.PhotoViewScrollSingleton;
import com.torvovia.android.product.ProductActivity;
import com.torvovia.android.product.model.ProductImageList;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity where the details about an order are shown.
 */

public class OrderDetailsActivity extends BaseActivity {

    /**
     * Hidden until the server answers; any HTTP response makes it visible, but onFailure does not.
     */
    private LinearLayout mMainLayout;
    private RecyclerView mProductRecycler;
    private ImageView mProductImage;
    private ImageView mUploadImage;
    private ImageView mBackgroundImage;
    private TextView mTemplateText;
    private ImageView mFrameImage;
    private TextView mUploadText;
    private TextView mBackgroundText;
    private TextView mFrameText;
    private TextView mOrderIdValue;
    private TextView mOrderDateValue;
    private TextView mDeliveryDateValue;
    private TextView mAddressName;
    private TextView mAddress;
    private TextView mAddressMobile;
    private TextView mItemTotal;
    private TextView mTotalPrice;
    private TextView mShippingPrice;
    private TextView mGrandPrice;
    private TextView mWrappingPriceText;
    private TextView mWrappingPrice;
    private TextView mBillingAddressName;
    private TextView mBillingAddress;
    private TextView mBillingAddressMobileNumber;
    private TextView mBillingAddressMobileText;
    private TextView mBillingAddressGSTNoText;
    private TextView mBillingAddressGSTNo;
    /**
     * Starts as the empty string and is only replaced in onCreate. If neither source yields a
     * valid id, the request is still sent with "".
     */
    private String orderId = "";
    /**
     * Stays null until a successful load, so the invoice click handler does nothing before then.
     */
    private OrderDetailModel orderDetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = inflater.inflate(R.layout.activity_order_details, mContent, false);
        mContent.addView(mainView, 0);
        mActionBarText.setText("Order Details");
        StackSingleton.getInstance().addCurrentClass(this);
        setBaseViews(true, false, true, true, false, false, false, false);
        // Views must be bound before onClickListeners attaches handlers to them and before the
        // asynchronous response writes into them.
        initializeViews(mainView);
        onClickListeners();
        // The intent extra takes precedence, and the singleton is only a fallback. The singleton
        // value is set by setSingleton before this screen opens a product page, so a start without
        // an extra can reload the same order.
        if (getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");
        } else if (DataValidationFilter.isValidString(ProfileSingleton.getInstance().getOrderId())) {
            orderId = ProfileSingleton.getInstance().getOrderId();
        }
        loadOrderDetails(orderId);
    }

    /**
     * Sends the "orderDetails" request for orderId through Retrofit's enqueue, so it returns at
     * once and the views are filled later in onResponse.
     */
    private void loadOrderDetails(String orderId) {
        ViewUtil.setVisible(progress);
        ServiceUtil.getService(this)
                .getOrderDetails(ServiceUtil.generateURL(this, R.string.orderProcess), ServiceUtil.getAuth(this),
                        "orderDetails", orderId).enqueue(new retrofit2.Callback<OrderDetailsResponse>() {
                    @Override
                    public void onResponse(Call<OrderDetailsResponse> call, Response<OrderDetailsResponse> response) {
                        // The progress view is hidden on every response, including HTTP errors and
                        // non-success results.
                        ViewUtil.setVisibilityGone(progress);
                        ViewUtil.setVisible(mMainLayout);
                        if (response.isSuccessful()) {
                            // Only a non-null body whose result equals "success", ignoring case,
                            // fills the screen. A null body, a null result or any other result
                            // shows the same toast as an HTTP error.
                            if (response.body() != null && response.body().getResult() != null
                                    && response.body().getResult().equalsIgnoreCase("success")) {
                                addRecyclerView(response.body().getOrderDetails());
                                setDataToFields(response.body().getOrderDetails());
                                // Assigned after the views are filled. From this point the
                                // order-number click can open the invoice.
                                orderDetails = response.body().getOrderDetails();
                            } else {
                                Toast.makeText(OrderDetailsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(OrderDetailsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderDetailsResponse> call, Throwable t) {
                        ViewUtil.setVisibilityGone(progress);
                        Toast.makeText(OrderDetailsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Lays out the order's items vertically with nested scrolling off, so the list scrolls with
     * its parent, and wires each item click to the handler below.
     */
    private void addRecyclerView(final OrderDetailModel orderDetails) {
        mProductRecycler.setHasFixedSize(true);
        mProductRecycler.setNestedScrollingEnabled(false);
        mProductRecycler.setLayoutManager(new LinearLayoutManager(OrderDetailsActivity.this,
                LinearLayoutManager.VERTICAL, false));
        ProductItemAdapter productItemAdapter =
                new ProductItemAdapter(OrderDetailsActivity.this,
                        orderDetails.getItems(), new ProductItemAdapter.ProductItemClickListener() {
                    @Override
                    public void onItemClick(int position, String type) {
                        // Runs for every click type, before the switch. The shared image list and
                        // saved order id are refreshed even when type is not "productImage", which
                        // is the only type that navigates.
                        addImagesToList(position, orderDetails);
                        setSingleton();
                        switch (type) {
                            case "productImage":
                                // goToNextActivity takes keys and values as parallel lists, so
                                // they must be added in matching order: "variantId" pairs with the
                                // clicked item's variant id, and "type" pairs with "showProduct".
                                ArrayList<String> stringArrayList = new ArrayList<>();
                                ArrayList<Object> objects = new ArrayList<>();
                                stringArrayList.add("variantId");
                                objects.add(orderDetails.getItems().get(position).getVariantId());
                                stringArrayList.add("type");
                                objects.add("showProduct");
                                IntentUtil.goToNextActivity(OrderDetailsActivity.this,
                                        ProductActivity.class, stringArrayList, objects, false);
                                IntentUtil.setForwardTransition(OrderDetailsActivity.this);
                                break;
                        }
                    }
                });
        mProductRecycler.setAdapter(productItemAdapter);
    }

    /**
     * Scans the shared image list and stores the index of every entry whose image equals
     * imagePath. With duplicate paths the last match wins, and with no match the stored position
     * keeps its old value.
     */
    private void setCurrentPosition(String imagePath) {
        if (DataValidationFilter.isValidList(PhotoViewScrollSingleton.getInstance().getImageUrls())) {
            for (int i = 0; i < PhotoViewScrollSingleton.getInstance().getImageUrls().size(); i++) {
                if (PhotoViewScrollSingleton.getInstance().getImageUrls().get(i).getImage().equals(imagePath)) {
                    PhotoViewScrollSingleton.getInstance().setImagePosition(i);
                }
            }
        }
    }

    /**
     * Builds the clicked item's image list in a fixed order: product image, each upload image in
     * list order, background, then frame. Any path that fails isValidString is skipped, and the
     * result replaces PhotoViewScrollSingleton's list. Example: a product image, two uploads of
     * which one fails the check, no background and a frame give three entries, in the order
     * product, the valid upload, frame.
     */
    private void addImagesToList(final int position, final OrderDetailModel orderDetailModel) {
        ArrayList<ProductImageList> arrayList = new ArrayList<>();
        if (DataValidationFilter.isValidString(orderDetailModel.getItems().get(position).getProductImage())) {
            arrayList.add(new ProductImageList("",
                    orderDetailModel.getItems().get(position).getProductImage(), "image"));
        }
        if (DataValidationFilter.isValidList(orderDetailModel.getItems().get(position).getUploadImage())) {
            for (int i = 0; i < orderDetailModel.getItems().get(position).getUploadImage().size(); i++) {
                if (DataValidationFilter.isValidString(orderDetailModel.getItems().get(position)
                        .getUploadImage().get(i).getPicturePath())) {
                    arrayList.add(new ProductImageList("",
                            orderDetailModel.getItems().get(position).getUploadImage().get(i).getPicturePath(), "image"));
                }
            }
        }
        if (DataValidationFilter.isValidString(orderDetailModel.getItems().get(position).getBackgroundImage())) {
            arrayList.add(new ProductImageList("",
                    orderDetailModel.getItems().get(position).getBackgroundImage(), "image"));
        }
        if (DataValidationFilter.isValidString(orderDetailModel.getItems().get(position).getFrameImgPath())) {
            arrayList.add(new ProductImageList("",
                    orderDetailModel.getItems().get(position).getFrameImgPath(), "image"));
        }
        PhotoViewScrollSingleton.getInstance()
                .setImageUrls(arrayList);
    }


    /**
     * Saves the current order id so that onCreate can fall back to it when this activity starts
     * again without an "orderId" extra.
     */
    private void setSingleton() {
        ProfileSingleton.getInstance().setOrderId(orderId);
    }

    /**
     * Run on back, so a later start without an extra no longer falls back to this order.
     */
    private void clearSingleton() {
        ProfileSingleton.getInstance().setOrderId(null);
    }

    /**
     * Each text field is filled and shown when its value passes isValidString, and hidden
     * otherwise. Order, date, shipping-address, shipping-price and grand-price fields use
     * setInvisible, while billing fields and their labels use setVisibilityGone.
     */
    private void setDataToFields(OrderDetailModel orderDetails) {
        if (DataValidationFilter.isValidString(orderDetails.getOrderNo())) {
            ViewUtil.setVisible(mOrderIdValue);
            mOrderIdValue.setText(orderDetails.getOrderNo());
        } else {
            ViewUtil.setInvisible(mOrderIdValue);
        }
        if (DataValidationFilter.isValidString(orderDetails.getOrderDate())) {
            ViewUtil.setVisible(mOrderDateValue);
            mOrderDateValue.setText(orderDetails.getOrderDate());
        } else {
            ViewUtil.setInvisible(mOrderDateValue);
        }
        if (DataValidationFilter.isValidString(orderDetails.getShipmentDate())) {
            ViewUtil.setVisible(mDeliveryDateValue);
            mDeliveryDateValue.setText(orderDetails.getShipmentDate());
        } else {
            ViewUtil.setInvisible(mDeliveryDateValue);
        }
        if (DataValidationFilter.isValidString(orderDetails.getCustomerName())) {
            ViewUtil.setVisible(mAddressName);
            mAddressName.setText(orderDetails.getCustomerName());
        } else {
            ViewUtil.setInvisible(mAddressName);
        }
        if (DataValidationFilter.isValidString(orderDetails.getCustomerAddress())) {
            ViewUtil.setVisible(mAddress);
            mAddress.setText(orderDetails.getCustomerAddress());
        } else {
            ViewUtil.setInvisible(mAddress);
        }
        if (DataValidationFilter.isValidString(orderDetails.getCustomerPhone())) {
            ViewUtil.setVisible(mAddressMobile);
            mAddressMobile.setText(orderDetails.getCustomerPhone());
        } else {
            ViewUtil.setInvisible(mAddressMobile);
        }
        if (DataValidationFilter.isValidString(orderDetails.getBillingName())) {
            ViewUtil.setVisible(mBillingAddressName);
            mBillingAddressName.setText(orderDetails.getBillingName());
        } else {
            ViewUtil.setVisibilityGone(mBillingAddressName);
        }
        if (DataValidationFilter.isValidString(orderDetails.getBillingAddress())) {
            ViewUtil.setVisible(mBillingAddress);
            mBillingAddress.setText(orderDetails.getBillingAddress());
        } else {
            ViewUtil.setVisibilityGone(mBillingAddress);
        }
        // The label and value are shown or hidden together, so a label never appears without its
        // value.
        if (DataValidationFilter.isValidString(orderDetails.getBillingPhone())) {
            ViewUtil.setVisibleMultiple(mBillingAddressMobileText, mBillingAddressMobileNumber);
            mBillingAddressMobileNumber.setText(orderDetails.getBillingPhone());
        } else {
            ViewUtil.setVisibilityGoneMultiple(mBillingAddressMobileText, mBillingAddressMobileNumber);
        }
        if (DataValidationFilter.isValidString(orderDetails.getBillingGST())) {
            ViewUtil.setVisibleMultiple(mBillingAddressGSTNoText, mBillingAddressGSTNo);
            mBillingAddressGSTNo.setText(orderDetails.getBillingGST());
        } else {
            ViewUtil.setVisibilityGoneMultiple(mBillingAddressGSTNoText, mBillingAddressGSTNo);
        }

        // Running sum used only to decide whether the grand total row is shown. The grand total
        // text comes from the server's total bill amount.
        double totalPrice = 0.0;
        if (DataValidationFilter.isValidString(orderDetails.getTotalBillAmount())) {
            ViewUtil.setVisible(mTotalPrice);

            // The displayed subtotal is the sum of item amounts, not getTotalBillAmount; the bill
            // amount only decides whether this row appears.
            Double value = getProductTotalAmount(orderDetails.getItems());
            totalPrice = totalPrice + value;
            mTotalPrice.setText(ViewUtil.setRupees(value));
        } else {
            ViewUtil.setVisibilityGone(mTotalPrice);
        }
        // The label text is the same in both branches; only its visibility depends on the item
        // count.
        if (DataValidationFilter.isValidString(orderDetails.getItemCount())) {
            mItemTotal.setText("Total Bill Amount");
            ViewUtil.setVisible(mItemTotal);
        } else {
            mItemTotal.setText("Total Bill Amount");
            ViewUtil.setVisibilityGone(mItemTotal);
        }
        if (DataValidationFilter.isValidString(orderDetails.getShipmentAmount())) {
            ViewUtil.setVisible(mShippingPrice);
            // A shipment amount that passes the check but is not numeric makes Double.valueOf
            // throw NumberFormatException.
            totalPrice = totalPrice + Double.valueOf(orderDetails.getShipmentAmount());
            mShippingPrice.setText(ViewUtil.setRupees(Double.valueOf(orderDetails.getShipmentAmount())));
        } else {
            ViewUtil.setInvisible(mShippingPrice);
        }
        // The wrapping amount is displayed but is not added to totalPrice.
        if (DataValidationFilter.isValidString(orderDetails.getWrappingAmount())) {
            ViewUtil.setVisibleMultiple(mWrappingPrice, mWrappingPriceText);
            mWrappingPrice.setText(ViewUtil.setRupees(Double.valueOf(orderDetails.getWrappingAmount())));
        } else {
            ViewUtil.setVisibilityGoneMultiple(mWrappingPrice, mWrappingPriceText);
        }
        // Example: item amounts "200" and "150.5" give 350.5, and shipping "50" raises totalPrice
        // to 400.5, so the grand price shows the server's bill amount. With no valid bill amount,
        // items are never summed and the row stays hidden whatever the shipping is.
        if (totalPrice > 0.0 && DataValidationFilter.isValidString(orderDetails.getTotalBillAmount())) {
            ViewUtil.setVisible(mGrandPrice);
            mGrandPrice.setText(ViewUtil.setRupees(Double.valueOf(orderDetails.getTotalBillAmount())));
        } else {
            ViewUtil.setInvisible(mGrandPrice);
        }
    }

    /**
     * Adds up the amount of each item that passes isValidString, parsing each with Double.valueOf.
     * A list that fails isValidList gives 0.0, and a non-numeric amount throws
     * NumberFormatException.
     */
    private Double getProductTotalAmount(List<OrderItemModel> items) {
        Double totalPrice = 0.0;
        if (DataValidationFilter.isValidList(items)) {
            for (int i = 0; i < items.size(); i++) {
                String value = items.get(i).getAmount();
                if (DataValidationFilter.isValidString(value)) {
                    totalPrice = totalPrice + Double.valueOf(value);
                }
            }
        }
        return totalPrice;
    }

    private void onClickListeners() {
        // The toolbar's navigation button runs the same back path as the system back button, so
        // the saved order id is cleared either way.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View controlView) {
                onBackPressed();
            }
        });
        // Tapping the order number opens the invoice link in an external viewer via ACTION_VIEW,
        // but only after details with an invoice link have loaded.
        mOrderIdValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View controlView) {
                if(orderDetails != null && DataValidationFilter.isValidString(orderDetails.getInvoiceLink())) {
                    final String invoiceURL = orderDetails.getInvoiceLink();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(invoiceURL));
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Looks up ids inside the inflated content view. Fields such as mProductImage, mUploadImage
     * and mFrameText are never bound here and stay null.
     */
    private void initializeViews(View mainView) {
        mMainLayout = mainView.findViewById(R.id.orderDetailsMainLayout);
        mProductRecycler = mainView.findViewById(R.id.orderDetailsProductRecycler);
        mOrderIdValue = mainView.findViewById(R.id.orderDetailsOrderIdValue);
        mOrderDateValue = mainView.findViewById(R.id.orderDetailsOrderDateValue);
        mDeliveryDateValue = mainView.findViewById(R.id.orderDetailsDeliveryDateValue);
        mAddressName = mainView.findViewById(R.id.orderSuccessAddressName);
        mAddress = mainView.findViewById(R.id.orderSuccessAddress);
        mAddressMobile = mainView.findViewById(R.id.orderSuccessAddressMobile);
        mItemTotal = mainView.findViewById(R.id.orderDetailsItemTotal);
        mTotalPrice = mainView.findViewById(R.id.orderDetailsTotalPrice);
        mShippingPrice = mainView.findViewById(R.id.orderDetailsShippingPrice);
        mGrandPrice = mainView.findViewById(R.id.orderDetailsGrandPrice);
        mWrappingPriceText = mainView.findViewById(R.id.orderDetailsWrappingPriceText);
        mWrappingPrice = mainView.findViewById(R.id.orderDetailsWrappingPrice);
        mBillingAddressName = mainView.findViewById(R.id.orderSuccessBillingAddressName);
        mBillingAddress = mainView.findViewById(R.id.orderSuccessBillingAddress);
        mBillingAddressMobileNumber = mainView.findViewById(R.id.orderSuccessBillingAddressMobile);
        mBillingAddressMobileText = mainView.findViewById(R.id.orderSuccessBillingMobileText);
        mBillingAddressGSTNoText = mainView.findViewById(R.id.orderSuccessBillingGSTText);
        mBillingAddressGSTNo = mainView.findViewById(R.id.orderSuccessBillingGST);
    }

    @Override
    public void onBackPressed() {
        // The saved id is cleared before the base class handles the back navigation.
        clearSingleton();
        doBackOperation(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
