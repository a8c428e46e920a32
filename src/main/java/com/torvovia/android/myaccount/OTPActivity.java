/*
 * Verifies a one-time code for the mobile number passed in the launching intent, showing the
 * number masked and sending a check request when the user taps Submit or when a received SMS
 * containing "OTP" is parsed. The intent's fromPage extra picks the flow: "Login" in any letter
 * case leads from a successful check to a login request whose token is stored in the session, and
 * any other non-empty value opens SetPasswordActivity with the mobile number. Each request is
 * preceded by showLoader and disableButton, and its callbacks undo both. "Send Again" requests a
 * fresh code and, on success, binds the SMS listener again.
 */
package com.torvovia.android.myaccount;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.genericclasses.CustomSnackBar;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.myaccount.Response.LoginResponse;
import com.torvovia.android.myaccount.smsreceiver.SmsListener;
import com.torvovia.android.myaccount.smsreceiver.SmsReceiver;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.SecurityUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.UserSessionManager;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class OTPActivity extends BaseActivity {
    private ImageView mOtpBack;
    private TextInputEditText mOtp;
    private Button mSubmit;
    private ScrollView mScroll;
    private TextView mSendAgain,mMobile;
    /**
     * mobile and fromPage are read once from the intent in onCreate and used by every later
     * request; fromPage stays null when the extra is absent.
     */
    private String mobile,fromPage;
    /**
     * Set from fromPage just before each resend or validate request. When fromPage is null or
     * empty it is not assigned, so it keeps its last value, which is null on the first request.
     */
    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with mContent as parent but not attached, so layout params come from the
        // container; addView at index 0 then makes it the first child of mContent.
        View fullView = inflater.inflate(R.layout.activity_otp, mContent, false);
        mContent.addView(fullView, 0);
        hideToolbar();

        mobile = getIntent().getStringExtra("mobile");

        if(getIntent().hasExtra("fromPage"))
            fromPage = getIntent().getStringExtra("fromPage");

        initializeView();

        if(DataValidationFilter.isValidString(mobile)){
            // Keeps the characters at indices 7 to 9, so a ten-digit value "0123456789" is shown
            // as "+91 XXXXXXX789".
            String lastDigits = mobile.substring(7,10);
            mMobile.setText("+91".concat(" ").concat("XXXXXXX").concat(lastDigits));
        }

        onClickListeners();
        // Runs after initializeView because the SMS callback writes into mOtp and mSubmit.
        fetchOtp();
    }

    private void fetchOtp() {

        FetchOtp fetchOtp = new FetchOtp(this);
        // SMS retrieval is prepared through FetchOtp before the listener is bound; the callback
        // then does the same check-and-send as the Submit button.
        fetchOtp.getReadyToRetrieveSMS();

        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                if(messageText.contains("OTP")){
                    // the code sits at fixed positions in the SMS text
                    String otp = messageText.substring(4,10);
                    // The six characters at indices 4 to 9 go into the field and are read back
                    // trimmed, so the value sent is what the field holds.
                    mOtp.setText(otp);
                    mSubmit.setText("Verifying..");
                    String otpData = mOtp.getText().toString().trim();

                    // If either value is empty, enableButton re-enables the button and also resets
                    // its "Verifying.." label to "Submit".
                    if(DataValidationFilter.isValidString(mobile) && DataValidationFilter.isValidString(otpData)) {
                        showLoader();
                        disableButton();
                        validateOTP(mobile, otpData);
                    }else{
                        hideLoader();
                        enableButton();
                    }
                }
            }
        });
    }

    private void onClickListeners() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label changes before the input is checked; enableButton, in the else branch
                // or in the request callbacks, sets it back to "Submit".
                mSubmit.setText("Verifying..");

                String otpData = mOtp.getText().toString().trim();

                if(DataValidationFilter.isValidString(mobile) && DataValidationFilter.isValidString(otpData)) {
                    showLoader();
                    disableButton();
                    validateOTP(mobile, otpData);
                }else{
                    hideLoader();
                    enableButton();
                }
            }
        });

        mSendAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no mobile number the tap does nothing, so the loader never shows.
                if(DataValidationFilter.isValidString(mobile)) {
                    showLoader();
                    disableButton();
                    resendOtp(mobile);
                }
            }
        });

        mOtpBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void resendOtp(String mobileNumber) {
        // "Login" in any letter case maps to "Login-with-Mobile"; any other non-empty fromPage
        // maps to "forgetPassword".
        if(DataValidationFilter.isValidString(fromPage)){
            if(fromPage.equalsIgnoreCase("Login")){
                reason = "Login-with-Mobile";
            }else{
                reason = "forgetPassword";
            }
        }
        // The call is enqueued and answered later on a callback; the loader and disabled button
        // stay until then.
        Call<GeneralResponse> call = ServiceUtil.getService(this).sendOTPToMobile(ServiceUtil.generateURL(this, R.string.loginProcess), "resendOtp",mobileNumber,reason);
        call.enqueue(new retrofit2.Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                hideLoader();
                enableButton();
                if (response.isSuccessful() && response.body()!=null && response.body().getResult()!=null
                        && response.body().getResult().equalsIgnoreCase("success")) {
                    // A successful resend calls fetchOtp again, which prepares retrieval anew and
                    // binds a new listener through SmsReceiver.bindListener.
                    fetchOtp();
                } else {
                    // Any response without a "success" result shows this message, including HTTP
                    // errors and an empty body.
                    CustomSnackBar.show(OTPActivity.this,mScroll,"Your mobile number not registered. Please enter valid mobile number",Snackbar.LENGTH_LONG);
                }
            }
            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                hideLoader();
                enableButton();
                Toast.makeText(OTPActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void validateOTP(String mobileNumber, String otpData) {
        // Same mapping as in resendOtp, so validation sends a reason even when no resend happened
        // first.
        if(DataValidationFilter.isValidString(fromPage)){
            if(fromPage.equalsIgnoreCase("Login")){
                reason = "Login-with-Mobile";
            }else{
                reason = "forgetPassword";
            }
        }
        Call<GeneralResponse> call = ServiceUtil.getService(this).validateOtp(ServiceUtil.generateURL(this, R.string.loginProcess), "validatedOtp",mobileNumber,otpData,reason);
        call.enqueue(new retrofit2.Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                hideLoader();
                enableButton();
                if (response.isSuccessful() && response.body()!=null && response.body().getResult()!=null
                        && response.body().getResult().equalsIgnoreCase("success")) {
                    // With fromPage null or empty, a successful check only hides the loader and
                    // re-enables the button, and the screen does not change.
                    if (DataValidationFilter.isValidString(fromPage)) {
                        if (fromPage.equalsIgnoreCase("Login")) {
                            callLogInApi(mobileNumber, otpData);
                        } else {
                            goToNextActivity(mobileNumber);
                        }
                    }
                } else {
                    CustomSnackBar.show(OTPActivity.this, mScroll, "Invalid OTP", Snackbar.LENGTH_LONG);
                }
            }
            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                hideLoader();
                enableButton();
                Toast.makeText(OTPActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void callLogInApi(String mobileNumber, String otpData) {
        // The credential is built from the mobile number and the code, and sent with the "login"
        // action and type "MOBILE".
        String credential = SecurityUtil.generateUserCredential(mobileNumber, otpData);
        // The loader is shown again because validateOTP's callback hid it just before calling
        // here; the button stays enabled during login.
        showLoader();
        Call<LoginResponse> call = ServiceUtil.getService(this).doLogin(ServiceUtil.generateURL(this, R.string.loginProcess), "login", "MOBILE", credential);
        call.enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                hideLoader();
                if (response.isSuccessful() && response.body()!=null && response.body().getResult()!=null
                        && response.body().getResult().equalsIgnoreCase("success")) {
                    // A success result with no token value shows a toast and keeps the user on
                    // this screen.
                    if (DataValidationFilter.isValidString(response.body().getGurhakatha())) {
                        UserSessionManager.getInstance(getApplicationContext()).setSessionValue("jwt", response.body().getGurhakatha());
                        UserSessionManager.getInstance(OTPActivity.this).setFirstTimeLaunch(false);
                        // The token is stored under "jwt" and first launch is marked done before
                        // removeTopClass on StackSingleton and then doBackOperation leave the
                        // screen.
                        StackSingleton.getInstance().removeTopClass();
                        doBackOperation(OTPActivity.this);
                    } else {
                        Toast.makeText(OTPActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } else if (response.body()!=null && DataValidationFilter.isValidString(response.body().getMessage())) {
                    CustomSnackBar.show(OTPActivity.this, mContent, response.body().getMessage(), Snackbar.LENGTH_LONG);
                }
            }
            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
                hideLoader();
                Toast.makeText(OTPActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void goToNextActivity(String mobileNumber) {

        ArrayList<String> fieldNames = new ArrayList<>();
        ArrayList<Object> fieldValues = new ArrayList<>();
        fieldNames.add("mobile");
        fieldValues.add(mobileNumber);
        // The number is sent as the "mobile" extra: each name in fieldNames pairs with the value
        // at the same index in fieldValues. The final false is passed through to IntentUtil.
        IntentUtil.goToNextActivity(this, SetPasswordActivity.class, fieldNames, fieldValues, false);
        IntentUtil.setForwardTransition(this);
    }

    private void initializeView() {

        mOtp = findViewById(R.id.otp);
        mSubmit = findViewById(R.id.submit);
        mSendAgain = findViewById(R.id.sendAgain);
        mMobile = findViewById(R.id.mobileNumber);
        mScroll = findViewById(R.id.scrollView);
        mOtpBack = findViewById(R.id.otpBack);

        // The underline spans the whole label, from index 0 to its length, with flags 0.
        SpannableString content = new SpannableString("Send Again");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        mSendAgain.setText(content);

    }

    private void showLoader() { ViewUtil.setVisible(progress);}

    private void hideLoader() { ViewUtil.setVisibilityGone(progress); }

    /**
     * Resetting the text here undoes the "Verifying.." label that both submit paths set.
     */
    private void enableButton(){ViewUtil.setButtonEnable(this, mSubmit); mSubmit.setText("Submit");}

    private void disableButton(){ViewUtil.setButtonDisable(this, mSubmit);}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The backward transition is applied right after BaseActivity's back handling has run.
        IntentUtil.setBackwardTransition(this);
    }
}
