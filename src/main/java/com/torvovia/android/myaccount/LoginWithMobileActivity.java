/*
 * Asks the server to send a one-time password to a registered mobile number. On success it opens
 * OTPActivity with that number and "Login" as the source page. The Next button checks the input,
 * removes "+91", and sends the "sendOtp" request; both callbacks hide the loader and re-enable the
 * button. A text watcher switches the field's maximum length between 10 and 13 so the number can
 * be typed with or without the country prefix.
 */
package com.torvovia.android.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.genericclasses.CustomSnackBar;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class LoginWithMobileActivity extends BaseActivity {

    private TextInputEditText mMobile;
    private Button mNext;
    private ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_login_with_mobile, mContent, false);
        mContent.addView(contentView, 0);

        hideToolbar();
        initializeViews();
        setOnClickListeners();
    }

    private void setOnClickListeners() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so surrounding spaces neither count toward the empty check nor reach
                // the request.
                String mobileNumber = mMobile.getText().toString().trim();

                if (mobileNumber.isEmpty()) {
                    CustomSnackBar.show(LoginWithMobileActivity.this, v, "Please enter registered mobile number"
                            , Snackbar.LENGTH_LONG);
                } else {
                    // The loader and the disabled button are turned back off only in
                    // sendOtpToMobile's callbacks.
                    showLoader();
                    disableButton();
                    if (DataValidationFilter.isValidString(mobileNumber)) {

                        // replace removes every "+91" in the string. For example, "+919876543210"
                        // becomes "9876543210".
                        if (mobileNumber.contains("+91")) {
                            mobileNumber = mobileNumber.replace("+91", "");
                        }

                        sendOtpToMobile(mobileNumber);
                    }

                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once 10 or more characters are typed without a leading "+91", the field is
                // capped at 10. Otherwise the cap is 13, which fits "+91" plus 10 digits, as in
                // "+919876543210". A new filter array replaces the old one on every change.
                if (s.length() >= 10 && !s.toString().startsWith("+91")) {
                    mMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                } else {
                    mMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Posts to the same loginProcess URL as the password login, with action "sendOtp", the number
     * and the tag "Login-with-Mobile". The number is final so the response callback can pass it on
     * to the next screen.
     */
    private void sendOtpToMobile(final String mobileNumber) {
        ServiceUtil.getService(LoginWithMobileActivity.this).sendOTPToMobile(
                ServiceUtil.generateURL(LoginWithMobileActivity.this, R.string.loginProcess)
                , "sendOtp", mobileNumber, "Login-with-Mobile").enqueue(new retrofit2.Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                hideLoader();
                enableButton();
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null
                        && response.body().getResult().equalsIgnoreCase("success")) {
                    goToNextActivity(mobileNumber);
                } else {
                    // Any response that is not a success, whatever its cause, is reported as an
                    // unregistered number.
                    CustomSnackBar.show(LoginWithMobileActivity.this, mContent,
                            "Your mobile number not registered. Please enter valid mobile number",
                            Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                hideLoader();
                enableButton();
                Toast.makeText(LoginWithMobileActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keys and values are built in matching order: "mobile" pairs with the number and "fromPage"
     * with "Login".
     */
    private void goToNextActivity(String mobileNumber) {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<Object> values = new ArrayList<>();

        keys.add("mobile");
        keys.add("fromPage");

        values.add(mobileNumber);
        values.add("Login");

        IntentUtil.goToNextActivity(LoginWithMobileActivity.this, OTPActivity.class, keys, values, false);
        IntentUtil.setForwardTransition(LoginWithMobileActivity.this);
    }

    private void showLoader() {
        ViewUtil.setVisible(progress);
    }

    private void hideLoader() {
        ViewUtil.setVisibilityGone(progress);
    }

    private void enableButton() {
        ViewUtil.setButtonEnable(LoginWithMobileActivity.this, mNext);
    }

    private void disableButton() {
        ViewUtil.setButtonDisable(LoginWithMobileActivity.this, mNext);
    }

    private void initializeViews() {
        mMobile = findViewById(R.id.mobileNumber);
        mNext = findViewById(R.id.next);
        mBack = findViewById(R.id.loginWithMobileBack);
    }

    @Override
    public void onBackPressed() {
        // The backward transition follows super.onBackPressed, matching the forward transition
        // used when this screen opens the next one.
        super.onBackPressed();
        IntentUtil.setBackwardTransition(LoginWithMobileActivity.this);
    }
}
