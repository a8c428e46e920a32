/*
 * Screen that takes a mobile number and asks the server to send a reset OTP. On a success result
 * it opens OTPActivity, passing the number and a fromPage marker. The Next button and the loader
 * stay locked while the request runs, and they are released in both the response and the failure
 * callbacks. The layout goes into the mContent container, and both mContent and progress come from
 * BaseActivity.
 */
package com.torvovia.android.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.genericclasses.CustomSnackBar;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Starts a password reset: sends an OTP to the registered mobile, then OTPActivity verifies it
 * and, because fromPage is not "Login", goes on to SetPasswordActivity.
 */
public class ForgetPasswordActivity extends BaseActivity {

    private TextInputEditText mMobile;
    private Button mNext;
    private ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false but the parent is given, so mContent's layout params apply. Adding
        // at index 0 places this view below any views the base class has already added.
        View contentView = inflater.inflate(R.layout.activity_forget_password, mContent, false);
        mContent.addView(contentView, 0);

        hideToolbar();
        // The views must be found before listeners are set, because setOnClickListeners uses mNext
        // and mBack.
        initializeViews(contentView);
        setOnClickListeners();
    }

    private void setOnClickListeners() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim removes surrounding spaces, so an entry of only blanks counts as empty.
                String mobileNumber = mMobile.getText().toString().trim();

                if (mobileNumber.isEmpty()) {
                    CustomSnackBar.show(ForgetPasswordActivity.this, v, "Please enter registered mobile number", Snackbar.LENGTH_LONG);
                } else {
                    // The loader is shown and the button disabled before the call, so another tap
                    // cannot send a second request while this one is pending.
                    showLoader();
                    disableButton();
                    // replace removes every "+91" anywhere in the text. For example,
                    // "+919876543210" becomes "9876543210", while spaces inside the number are
                    // kept.
                    sendOtpToMobile(mobileNumber.replace("+91", ""));
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void sendOtpToMobile(final String mobileNumber) {
        // Sends action sendOtp for the purpose forgetPassword to the loginProcess URL. enqueue
        // runs the call off the main thread, and on Android Retrofit delivers the callbacks on the
        // main thread.
        ServiceUtil.getService(ForgetPasswordActivity.this).sendOTPToMobile(
                ServiceUtil.generateURL(ForgetPasswordActivity.this, R.string.loginProcess)
                , "sendOtp", mobileNumber, "forgetPassword").enqueue(new retrofit2.Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                // The loader and the button are restored first, whatever the result.
                hideLoader();
                enableButton();
                // Only a 2xx reply counts as success, and its body must have a result equal to
                // "success" in any letter case. A null body or a null result falls to the message
                // below instead of throwing.
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null
                        && response.body().getResult().equalsIgnoreCase("success")) {
                    goToNextActivity(mobileNumber);
                } else {
                    // Any other reply, including a server error, shows the not-registered message.
                    CustomSnackBar.show(ForgetPasswordActivity.this, mContent,
                            "Your mobile number not registered. Please enter valid mobile number",
                            Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                hideLoader();
                enableButton();
                // Covers network or parsing failures with a generic toast.
                Toast.makeText(ForgetPasswordActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void goToNextActivity(String mobileNumber) {
        // Keys and values are matched by position: mobile goes with the number and fromPage with
        // ForgetPassword.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<Object> values = new ArrayList<>();

        keys.add("mobile");
        keys.add("fromPage");

        values.add(mobileNumber);
        values.add("ForgetPassword");

        IntentUtil.goToNextActivity(ForgetPasswordActivity.this, OTPActivity.class, keys, values, false);
        IntentUtil.setForwardTransition(ForgetPasswordActivity.this);
    }

    private void showLoader() {
        ViewUtil.setVisible(progress);
    }

    private void hideLoader() {
        ViewUtil.setVisibilityGone(progress);
    }

    private void enableButton() {
        ViewUtil.setButtonEnable(ForgetPasswordActivity.this, mNext);
    }

    private void disableButton() {
        ViewUtil.setButtonDisable(ForgetPasswordActivity.this, mNext);
    }

    private void initializeViews(View view) {
        mMobile = view.findViewById(R.id.forgetPasswordMobile);
        mNext = view.findViewById(R.id.forgetPasswordNext);
        mBack = view.findViewById(R.id.forgetPasswordBack);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so that the backward animation applies when this screen
        // closes.
        IntentUtil.setBackwardTransition(ForgetPasswordActivity.this);
    }
}
