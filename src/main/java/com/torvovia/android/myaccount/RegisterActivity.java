/*
 * Collects name, email, birth date, password with confirmation and an optional mobile number,
 * checks them in a fixed order, and sends them as one credential string in a registration request.
 * The first failed check stops with a snackbar on the scroll view; only when all pass is the
 * loader shown and the button disabled, and the request's callbacks undo both. On success the
 * returned token is stored as the session "jwt", first launch is marked done, the top entry is
 * removed from StackSingleton and the screen leaves through doBackOperation, which the back button
 * also uses. The birth date is filled only from a date picker opened on focus or click.
 */
package com.torvovia.android.myaccount;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.content.res.AppCompatResources;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.genericclasses.CustomSnackBar;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.DateTimePickerWork;
import com.torvovia.android.myaccount.Response.LoginResponse;
import com.torvovia.android.prestosdk.InterceptorHTTPClientCreator;
import com.torvovia.android.utils.SecurityUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.UserSessionManager;
import com.torvovia.android.utils.ViewUtil;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    /**
     * mGoogleButton and mFBButton are looked up in initializeViews but get no listeners here.
     */
    private Button mRegisterButton, mFBButton,mGoogleButton;
    private ScrollView mScrollView;
    private ImageView mRegisterBack;
    private ImageView mPasswordShowHide, mRePasswordShowHide;
    private TextInputEditText mName, mEmail, mDOB, mPassword, mRePassword, mMobile;
    /**
     * Each flag tracks whether its password field shows plain text; both start false and flip on
     * each tap of the matching eye icon.
     */
    private boolean isPasswordShown = false;
    private boolean isRePasswordShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View fullView = inflater.inflate(R.layout.activity_register, mContent, false);
        mContent.addView(fullView, 0);
        hideToolbar();

        // Called with this activity before the views are set up or any request is made.
        InterceptorHTTPClientCreator.createInterceptorHTTPClient(RegisterActivity.this);
        initializeViews();
        onClickListener();
    }

    private void onClickListener() {

        // Both focus and click open the picker: the first tap on an unfocused field gives it focus
        // instead of a click, and later taps while focused arrive as clicks.
        mDOB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showDateDialog();
                }
            }
        });

        mDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        mPasswordShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPasswordShown) {
                    mPasswordShowHide.setImageResource(R.drawable.ic_hide_password);
                    // After the transformation changes, setSelection puts the cursor back at the
                    // end of the text.
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPassword.setSelection(Objects.requireNonNull(mPassword.getText()).length());
                    isPasswordShown = false;
                } else {
                    mPasswordShowHide.setImageResource(R.drawable.ic_show_password);
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPassword.setSelection(Objects.requireNonNull(mPassword.getText()).length());
                    isPasswordShown = true;
                }
            }
        });

        mRePasswordShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRePasswordShown) {
                    mRePasswordShowHide.setImageResource(R.drawable.ic_hide_password);
                    mRePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mRePassword.setSelection(mRePassword.getText().length());
                    isRePasswordShown = false;
                } else {
                    mRePasswordShowHide.setImageResource(R.drawable.ic_show_password);
                    mRePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mRePassword.setSelection(mRePassword.getText().length());
                    isRePasswordShown = true;
                }
            }
        });

        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = mName.getText().toString();
                String email = mEmail.getText().toString();
                String dob = mDOB.getText().toString();
                // The conversion runs before the empty checks, but its result is used only when
                // every check passes.
                String server_format_dob = DateTimePickerWork.convertDateToServerFormat(dob);
                String password = mPassword.getText().toString();
                String re_password = mRePassword.getText().toString();
                String mobile = mMobile.getText().toString();

                // Checks run top to bottom and only the first failure is shown: with a filled name
                // and an empty email, "Please enter your email" appears even if the password
                // fields are also empty.
                if (name.isEmpty()) {
                    CustomSnackBar.show(RegisterActivity.this, mScrollView, "Please enter your name", Snackbar.LENGTH_LONG);
                } else if (email.isEmpty()) {
                    CustomSnackBar.show(RegisterActivity.this, mScrollView, "Please enter your email", Snackbar.LENGTH_LONG);
                } else if (dob.isEmpty()) {
                    CustomSnackBar.show(RegisterActivity.this, mScrollView, "Please enter your Date Of Birth", Snackbar.LENGTH_LONG);
                } else if (password.isEmpty()) {
                    CustomSnackBar.show(RegisterActivity.this, mScrollView, "Please enter your password", Snackbar.LENGTH_LONG);
                } else if (re_password.isEmpty()) {
                    CustomSnackBar.show(RegisterActivity.this, mScrollView, "Please enter confirm password", Snackbar.LENGTH_LONG);
                } else if (!password.equals(re_password)) {
                    CustomSnackBar.show(RegisterActivity.this, mScrollView, "Password does not match", Snackbar.LENGTH_LONG);
                } else if (!mobile.isEmpty() && !DataValidationFilter.InputTextValidationFilter.isValidMobile(mobile)) {
                    CustomSnackBar.show(RegisterActivity.this, mScrollView, "Please enter valid mobile no", Snackbar.LENGTH_LONG);
                } else {
                    // re_password is passed as the password, and here it equals password because
                    // the match check passed. The argument order is name, server-format date,
                    // mobile, email, password.
                    String credential = SecurityUtil.generateNewUserCredential(name, server_format_dob, mobile, email, re_password);
                    showLoader();
                    disableButton();
                    registerNewUser(credential);
                }
            }
        });

        mRegisterBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    private void showLoader() {
        ViewUtil.setVisible(progress);
    }

    private void hideLoader() {
        ViewUtil.setVisibilityGone(progress);
    }

    private void disableButton() {
        ViewUtil.setButtonDisable(this, mRegisterButton);
    }

    private void enableButton() {
        ViewUtil.setButtonEnable(this, mRegisterButton);
    }

    private void registerNewUser(String credential) {

        // "registerNewUser" is the action sent with the credential to the loginProcess URL.
        Call<LoginResponse> call = ServiceUtil.getService(this).registerNewUser(ServiceUtil.generateURL(this, R.string.loginProcess), "registerNewUser", credential);
        call.enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                hideLoader();
                enableButton();
                // Success needs a successful HTTP response, a body, and a result equal to
                // "success" in any letter case.
                if (response.isSuccessful() && response.body()!=null && response.body().getResult()!=null
                        && response.body().getResult().equalsIgnoreCase("success")) {
                    // The value from getGurhakatha is stored under "jwt" as returned, with no
                    // emptiness check.
                    UserSessionManager.getInstance(getApplicationContext()).setSessionValue("jwt", response.body().getGurhakatha());
                    UserSessionManager.getInstance(RegisterActivity.this).setFirstTimeLaunch(false);
                    StackSingleton.getInstance().removeTopClass();
                    // Leaves through onBackPressed, which here runs doBackOperation.
                    onBackPressed();
                } else if (response.body()!=null && DataValidationFilter.isValidString(response.body().getMessage())) {
                    CustomSnackBar.show(RegisterActivity.this, mScrollView, response.body().getMessage(), Snackbar.LENGTH_LONG);
                } else {
                    CustomSnackBar.show(RegisterActivity.this, mScrollView, "Something went wrong", Snackbar.LENGTH_LONG);
                }
            }
            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
                hideLoader();
                enableButton();
                Toast.makeText(RegisterActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: super.onBackPressed is not called, so leaving is up
        // to doBackOperation.
        doBackOperation(this);

    }

    private void showDateDialog() {

        // The chosen date string goes into the field unchanged and the trailing true is passed
        // through; the register handler later turns it into server format.
        DateTimePickerWork.showDatePicker(RegisterActivity.this, new DateTimePickerWork.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                mDOB.setText(date);
            }
        }, true);

    }

    private void initializeViews() {

        mName = findViewById(R.id.registerName);
        mEmail = findViewById(R.id.registerEmail);
        mDOB = findViewById(R.id.registerDOB);
        mPassword = findViewById(R.id.registerPassword);
        mPasswordShowHide = findViewById(R.id.registerPasswordShowHide);
        mRePassword = findViewById(R.id.registerRePassword);
        mRePasswordShowHide = findViewById(R.id.registerRePasswordShowHide);
        mMobile = findViewById(R.id.registerMobile);
        mGoogleButton = findViewById(R.id.registerGoogleButton);
        mFBButton = findViewById(R.id.registerFBButton);
        mRegisterButton = findViewById(R.id.registerButton);
        mScrollView = findViewById(R.id.scrollView);
        mRegisterBack = findViewById(R.id.registerBack);

        //set left icons of the input fields
        mName.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(RegisterActivity.this,R.drawable.ic_user),null,null,null);
        // Each field gets only a left icon, loaded through AppCompatResources so vector drawables
        // also resolve on older API levels.
        mEmail.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(RegisterActivity.this,R.drawable.ic_email),null,null,null);
        mDOB.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(RegisterActivity.this,R.drawable.ic_calender),null,null,null);
        mPassword.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(RegisterActivity.this,R.drawable.ic_password),null,null,null);
        mRePassword.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(RegisterActivity.this,R.drawable.ic_password),null,null,null);
        mMobile.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(RegisterActivity.this,R.drawable.ic_mobile),null,null,null);

    }

}
