/*
 * Shows the result screen after a payment. On creation it clears the delivery and wrap choices in
 * CartSingleton and the StackSingleton stack, then reads the payment and order ids from the intent
 * and calls the finalizePay order-process service with them. While that call runs, the main layout
 * is hidden and the progress view is shown. A success reply with payment details fills in the
 * amount, order id, receipt, address, name, mobile and delivery date, then plays the Lottie
 * animation. The continue button and the back key open the landing page, and the history button
 * opens ProfileActivity with tabFlag 3.
 */
package com.torvovia.android.confirmorderrelated;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.cart.CartSingleton;
import com.torvovia.android.confirmorderrelated.payment.response.PaymentSuccessDetailsResponse;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.landingpackage.LandingPageActivity;
import com.torvovia.android.myaccount.profile.ProfileActivity;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderSuccessActivity extends BaseActivity {

    private Button mContinueButton, mOrderHistoryButton;
    private TextView mOrderIdValue, mReceiptIdValue, mTotalAmountValue, mAddressName,
            mAddress, mAddressMobile, mDeliveryDate;
    private ConstraintLayout mMainLayout;
    /**
     * These are ids taken from the launching intent. Each one stays null if its extra is absent,
     * and it is sent to the service as it is.
     */
    private String receipt, paymentID, prestoOrderId, prestoPaymentId;
    private LottieAnimationView mOrderSuccessImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressLint("InflateParams") View contentView = inflater.inflate(R.layout.activity_order_success, mContent, false);
        mContent.addView(contentView, 0);

        hideToolbar();

        // Only these three CartSingleton values are reset, so the next order starts without the
        // previous delivery and wrap selections.
        CartSingleton.getInstance().setDeliveryChoice(null);
        CartSingleton.getInstance().setDeliveryTypeDate(null);
        CartSingleton.getInstance().setWrapChoice(null);

        StackSingleton.getInstance().clearStack();

        // The null checks only skip the assignment. The field is already null when the extra is
        // missing, so the outcome is the same either way.
        if (getIntent().getStringExtra("paymentID") != null) {
            paymentID = getIntent().getStringExtra("paymentID");
        }
        if (getIntent().getStringExtra("receipt") != null) {
            receipt = getIntent().getStringExtra("receipt");
        }
        if (getIntent().getStringExtra("prestoOrderId") != null) {
            prestoOrderId = getIntent().getStringExtra("prestoOrderId");
        }
        if (getIntent().getStringExtra("prestoPaymentId") != null) {
            prestoPaymentId = getIntent().getStringExtra("prestoPaymentId");
        }

        // The order matters here. Views must be looked up before loadFinalizePay hides mMainLayout
        // and before the listeners are attached, or those calls would act on null fields.
        initializeViews();

        loadFinalizePay();

        onClickListener();
    }

    private void onClickListener() {
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLandingPage();
            }
        });

        mOrderHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are passed as two parallel lists, where the key at each index pairs with
                // the value at the same index; here that gives tabFlag=3 for ProfileActivity.
                ArrayList<String> replaceKey = new ArrayList<>();
                ArrayList<Object> replaceValue = new ArrayList<>();

                replaceKey.add("tabFlag");
                replaceValue.add(3);

                IntentUtil.goToNextActivity(OrderSuccessActivity.this,
                        ProfileActivity.class,
                        replaceKey,
                        replaceValue,
                        true);
                IntentUtil.setBackwardTransition(OrderSuccessActivity.this);
            }
        });
    }

    /**
     * Posts the "finalizePay" action with the receipt, the payment id and both presto ids to the
     * orderProcess URL, using the stored auth. Retrofit's enqueue runs the request asynchronously.
     */
    private void loadFinalizePay() {

        ViewUtil.setVisibilityGone(mMainLayout);
        ViewUtil.setVisible(progress);

        Call<PaymentSuccessDetailsResponse> callPayment = ServiceUtil.getService(OrderSuccessActivity.this)
                .getPaymentSuccessDetails(ServiceUtil.generateURL(OrderSuccessActivity.this, R.string.orderProcess),
                        ServiceUtil.getAuth(OrderSuccessActivity.this),
                        "finalizePay", receipt,
                        paymentID, prestoOrderId, prestoPaymentId);

        callPayment.enqueue(new Callback<PaymentSuccessDetailsResponse>() {
            @Override
            public void onResponse(Call<PaymentSuccessDetailsResponse> call, Response<PaymentSuccessDetailsResponse> response) {
                // The layout is shown again for any HTTP response, even an error or a non-success
                // result. In those cases the fields keep whatever the layout file gives them.
                ViewUtil.setVisible(mMainLayout);
                ViewUtil.setVisibilityGone(progress);

                // The result is compared case-insensitively, so "SUCCESS" or "Success" also counts
                // as success.
                if (response.body() != null
                        && response.body().getResult() != null
                        && response.body().getResult().equalsIgnoreCase("success")) {

                    // setDataToFields also reads getAddressDetails() without a check, so it relies
                    // on that object being present too.
                    if (response.body().getPaymentDetails() != null) {
                        setDataToFields(response.body());
                        mOrderSuccessImage.playAnimation();
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentSuccessDetailsResponse> call, Throwable t) {
                // On a network or conversion failure only a toast appears. The progress view stays
                // visible and mMainLayout stays gone.
                Toast.makeText(OrderSuccessActivity.this, t.getMessage() + " went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Missing values are set INVISIBLE rather than GONE, which keeps each view's space so the
     * surrounding layout does not shift.
     */
    private void setDataToFields(PaymentSuccessDetailsResponse response) {
        String address = response.getAddressDetails().getAddress();
        String addressCity = response.getAddressDetails().getCity();
        String addressState = response.getAddressDetails().getState();
        String addressCountry = response.getAddressDetails().getCountry();
        String addressPincode = response.getAddressDetails().getPincode();
        String addressLandMark = response.getAddressDetails().getLandMark();

        if (DataValidationFilter.isValidString(response.getPaymentDetails().getAmount())) {
            ViewUtil.setVisible(mTotalAmountValue);
            // The amount is trimmed before parsing, so " 499.0 " becomes 499.0 and is then
            // formatted as rupees. Non-numeric text throws NumberFormatException.
            mTotalAmountValue.setText(ViewUtil.setRupees(Double.valueOf(response.getPaymentDetails().getAmount().trim())));
        } else {
            ViewUtil.setInvisible(mTotalAmountValue);
        }

        if (DataValidationFilter.isValidString(response.getPaymentDetails().getInvoiceNo())) {
            ViewUtil.setVisible(mOrderIdValue);
            mOrderIdValue.setText(response.getPaymentDetails().getInvoiceNo());
        } else {
            ViewUtil.setInvisible(mOrderIdValue);
        }

        // The receipt shown here comes from the intent extra, not from the response.
        if (DataValidationFilter.isValidString(receipt)) {
            ViewUtil.setVisible(mReceiptIdValue);
            mReceiptIdValue.setText(receipt);
        } else {
            ViewUtil.setInvisible(mReceiptIdValue);
        }

        mAddress.setText(appendAddressData(address, addressCity, addressState, addressPincode, addressLandMark, addressCountry));
        if (DataValidationFilter.isValidString(response.getAddressDetails().getName())) {
            ViewUtil.setVisible(mAddressName);
            mAddressName.setText(response.getAddressDetails().getName());
        } else {
            ViewUtil.setInvisible(mAddressName);
        }

        if (DataValidationFilter.isValidString(response.getAddressDetails().getMobile())) {
            ViewUtil.setVisible(mAddressMobile);
            mAddressMobile.setText(response.getAddressDetails().getMobile());
        } else {
            ViewUtil.setInvisible(mAddressMobile);
        }

        if (DataValidationFilter.isValidString(response.getAddressDetails().getDeliveryDate())) {
            ViewUtil.setVisible(mDeliveryDate);
            mDeliveryDate.setText(response.getAddressDetails().getDeliveryDate());
        } else {
            ViewUtil.setInvisible(mDeliveryDate);
        }
    }

    /**
     * Joins the parts that pass the string check in this order: address, city, state, country,
     * pincode, landmark. Note that this order differs from the parameter order. Every part except
     * the landmark gets a trailing ", ". For example, address "A" and city "B" with no landmark
     * gives "A, B, ", while adding landmark "C" gives "A, B, Land Mark : C". If every part is
     * invalid, the result is an empty string.
     */
    private String appendAddressData(String address, String addressCity, String addressState, String addressPincode, String addressLandMark, String addressCountry) {
        StringBuilder sb = new StringBuilder();
        if (DataValidationFilter.isValidString(address)) {
            sb.append(address);
            sb.append(", ");
        }
        if (DataValidationFilter.isValidString(addressCity)) {
            sb.append(addressCity);
            sb.append(", ");
        }
        if (DataValidationFilter.isValidString(addressState)) {
            sb.append(addressState);
            sb.append(", ");
        }
        if (DataValidationFilter.isValidString(addressCountry)) {
            sb.append(addressCountry);
            sb.append(", ");
        }
        if (DataValidationFilter.isValidString(addressPincode)) {
            sb.append(addressPincode);
            sb.append(", ");
        }
        if (DataValidationFilter.isValidString(addressLandMark)) {
            sb.append("Land Mark : ").append(addressLandMark);
        }
        return String.valueOf(sb);
    }

    private void initializeViews() {
        mOrderIdValue = findViewById(R.id.orderSuccessOrderIdValue);
        mReceiptIdValue = findViewById(R.id.orderSuccessReceiptIdValue);
        mTotalAmountValue = findViewById(R.id.orderSuccessTotalAmountValue);
        mAddressName = findViewById(R.id.orderSuccessAddressName);
        mAddress = findViewById(R.id.orderSuccessAddress);
        mAddressMobile = findViewById(R.id.orderSuccessAddressMobile);
        mDeliveryDate = findViewById(R.id.orderSuccessDeliveryDate);

        mOrderHistoryButton = findViewById(R.id.orderSuccessOrderHistoryButton);
        mContinueButton = findViewById(R.id.orderSuccessContinueButton);

        mMainLayout = findViewById(R.id.orderSuccessMainLayout);

        mOrderSuccessImage = findViewById(R.id.orderSuccessImage);
    }

    /**
     * super is not called, so the back key goes to the landing page instead of taking the default
     * back action.
     */
    @Override
    public void onBackPressed() {
        goToLandingPage();
    }

    /**
     * Opens LandingPageActivity with no extras. Both the continue button and the back key route
     * through this method.
     */
    private void goToLandingPage() {
        IntentUtil.goToNextActivity(OrderSuccessActivity.this,
                LandingPageActivity.class,
                null,
                null,
                true);
        IntentUtil.setBackwardTransition(OrderSuccessActivity.this);
    }
}
