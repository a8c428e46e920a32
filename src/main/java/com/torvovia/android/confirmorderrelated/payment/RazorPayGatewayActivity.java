/*
 * Creates an order on the server, runs a Razorpay checkout for it, and sends the user on according
 * to the outcome. onCreate calls insertOrder, whose Retrofit callback stores the receipt and both
 * presto IDs in fields and then calls startPayment to open the checkout. Razorpay reports back
 * through onPaymentSuccess or onPaymentError, which this activity implements as the
 * PaymentResultListener. On success the order success screen opens with the stored values; on an
 * error the confirm order screen opens instead. The progress view shown at the start is hidden in
 * each of these outcomes and when the order request fails.
 */
package com.torvovia.android.confirmorderrelated.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.confirmorderrelated.ConfirmOrderActivity;
import com.torvovia.android.confirmorderrelated.OrderSuccessActivity;
import com.torvovia.android.confirmorderrelated.payment.response.InsertOrderResponse;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RazorPayGatewayActivity extends BaseActivity implements PaymentResultListener {

    /**
     * receipt and the two presto IDs are set from the order response before the checkout opens and
     * are read later by onPaymentSuccess, so they must be assigned before startPayment runs.
     */
    private String receipt;
    private String paymentId;
    private String prestoOrderId;
    private String prestoPaymentId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into the base class's mContent container with attachToRoot false
        // and then added by hand, so the base layout keeps its frame around this screen.
        View contentView = inflater.inflate(R.layout.activity_payment, mContent, false);
        mContent.addView(contentView);
        setBaseViews(false, false, false, false, false, false, false, false);
        ViewUtil.setVisibilityGone(mToolBar);
        initializeViews();
        // Preloading the checkout while the order request is still in flight makes opening it in
        // startPayment quicker.
        Checkout.preload(getApplicationContext());
        insertOrder();
    }

    private void initializeViews() {

    }

    private void insertOrder() {
        // Hidden through hideLoader by the payment result callbacks, or when the order request fails.
        ViewUtil.setVisible(progress);
        // The URL comes from the orderProcess string resource, and the last argument names the
        // server action, insertOrder.
        Call<InsertOrderResponse> call = ServiceUtil.getService(RazorPayGatewayActivity.this).insertOrder(ServiceUtil.generateURL(RazorPayGatewayActivity.this, R.string.orderProcess), ServiceUtil.getAuth(RazorPayGatewayActivity.this), "insertOrder");
        call.enqueue(new Callback<InsertOrderResponse>() {
            @Override
            public void onResponse(Call<InsertOrderResponse> call, Response<InsertOrderResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only a result of "success", in any letter case, starts payment; a null
                    // result, any other value, an unsuccessful HTTP status or an empty body all
                    // fall through to the error toast below.
                    if (response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                        receipt = response.body().getOrder().getReceipt();
                        prestoOrderId = response.body().getOrder().getPrestoOrderId();
                        prestoPaymentId = response.body().getOrder().getPrestoPaymentId();
                        startPayment(response.body().getOrder().getOrderId(), response.body().getOrder().getAmount(), response.body().getOrder().getCurrency(), response.body().getOrder().getReceipt(), response.body().getOrder().getAmountPaid(), response.body().getOrder().getAmountDue(), response.body().getOrder().getAttempts(), response.body().getOrder().getOfferId());
                        // Returning here keeps the loader visible while the checkout is open.
                        return;
                    }
                }
                hideLoader();
                Toast.makeText(RazorPayGatewayActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<InsertOrderResponse> call, Throwable t) {
                hideLoader();
                Toast.makeText(RazorPayGatewayActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the base class's doBackOperation alone decides
        // what back does on this screen.
        doBackOperation(RazorPayGatewayActivity.this);
    }

    private void startPayment(String orderId, String amount, String currency, String receipt, String amountPaid, String amountDue, String attempts, String offerId) {
        final Activity activity = this;
        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Razor");
            options.put("description", "Order: " + receipt);
            options.put("currency", currency);
            options.put("amount", amount);
            options.put("handler", "Yes");
            options.put("order_id", orderId);
            co.setFullScreenDisable(true);
            JSONObject prefill = new JSONObject();
            prefill.put("email", userEmail);
            prefill.put("contact", userMobile);
            options.put("prefill", prefill);
            co.open(activity, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorPaymentID) {
        hideLoader();
        // keyList and objectList are parallel: each key pairs with the value at the same index, so
        // additions must stay in step.
        ArrayList<String> keyList=new ArrayList<>();
        ArrayList<Object> objectList=new ArrayList<>();
        keyList.add("paymentID");
        objectList.add(razorPaymentID);
        keyList.add("receipt");
        objectList.add(receipt);
        keyList.add("prestoOrderId");
        objectList.add(prestoOrderId);
        keyList.add("prestoPaymentId");
        objectList.add(prestoPaymentId);
        IntentUtil.goToNextActivity(RazorPayGatewayActivity.this, OrderSuccessActivity.class, keyList, objectList, false);
        IntentUtil.setForwardTransition(RazorPayGatewayActivity.this);
    }

    private void hideLoader() {
        ViewUtil.setVisibilityGone(progress);
    }

    @Override
    public void onPaymentError(int code, String response) {
        hideLoader();
        IntentUtil.goToNextActivity(RazorPayGatewayActivity.this, ConfirmOrderActivity.class, null, null, false);
        IntentUtil.setForwardTransition(RazorPayGatewayActivity.this);
        // The text Razorpay supplies is shown to the user as is and is also logged.
        Toast.makeText(RazorPayGatewayActivity.this, response, Toast.LENGTH_SHORT).show();
        Log.d("payment error", response.toString());
    }
}
