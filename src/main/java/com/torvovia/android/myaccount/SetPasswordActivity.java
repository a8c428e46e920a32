/*
 * Lets a user set a new password for the mobile number passed in the intent and sends it to the
 * login service as action "resetPassword". The save listener validates both fields, shows the
 * loader, disables the button, builds a credential from the mobile number and password with
 * SecurityUtil, and calls setPassword. On a "success" reply that carries a token, the token is
 * stored in the session under "jwt" and first launch is cleared. The activity is then popped off
 * StackSingleton and the base back operation runs. Each password field has its own show/hide
 * toggle and its own flag recording whether the text is visible.
 */
package com.torvovia.android.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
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
import com.torvovia.android.myaccount.Response.LoginResponse;
import com.torvovia.android.utils.SecurityUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.UserSessionManager;
import com.torvovia.android.utils.ViewUtil;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetPasswordActivity extends BaseActivity {

    private TextInputEditText mPassword, mConfirmPassword;
    private ImageView mPasswordShowHide, mConfirmPasswordShowHide,mSetPasswordBack;
    private Button mSavePassword;
    private ScrollView mScroll;
    /**
     * The mobile number comes from the "mobile" extra and is combined with the password into the
     * credential.
     */
    private String mobile;
    /**
     * Both flags start false, which matches the fields starting masked; each toggle flips its own
     * flag along with the icon and transformation.
     */
    private boolean isPasswordShown = false;
    private boolean isConfirmPasswordShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_set_password, mContent, false);
        mContent.addView(contentView, 0);
        mobile = getIntent().getStringExtra("mobile");

        // The toolbar is hidden, so navigation back goes through the mSetPasswordBack image wired
        // below.
        hideToolbar();
        initializeView();
        onClickListeners();
    }

    private void onClickListeners() {

        mSavePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = mPassword.getText().toString().trim();
                String confirmPassword = mConfirmPassword.getText().toString().trim();
                // The checks run in order: empty password, empty confirmation, then mismatch. Only
                // the first failure is shown. Both values are trimmed first, so "  " counts as
                // empty and " abc" matches "abc".
                if (password.isEmpty()) {
                    CustomSnackBar.show(SetPasswordActivity.this, mScroll, "Please enter password", Snackbar.LENGTH_LONG);
                } else if (confirmPassword.isEmpty()) {
                    CustomSnackBar.show(SetPasswordActivity.this, mScroll, "Please enter confirm password", Snackbar.LENGTH_LONG);
                } else if (!password.equals(confirmPassword)) {
                    CustomSnackBar.show(SetPasswordActivity.this, mScroll, "Password does not match", Snackbar.LENGTH_LONG);
                } else {
                    // The loader is shown and the button disabled before the request so Save
                    // cannot be pressed again while the call is in flight. Every branch of both
                    // callbacks restores them.
                    showLoader();
                    disableButton();
                    // confirmPassword equals password at this point, so either value gives the
                    // same credential.
                    String userCredential = SecurityUtil.generateUserCredential(mobile, confirmPassword);
                    setPassword(userCredential);
                }
            }
        });

        mPasswordShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the text is shown, tapping masks it and switches the icon. Otherwise it
                // unmasks it and shows the other icon. Each branch moves the cursor back to the
                // end of the text after the transformation changes, then flips the flag.
                if (isPasswordShown) {
                    mPasswordShowHide.setImageResource(R.drawable.ic_hide_password);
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

        mConfirmPasswordShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the password toggle for the confirmation field, using
                // isConfirmPasswordShown.
                if (isConfirmPasswordShown) {
                    mConfirmPasswordShowHide.setImageResource(R.drawable.ic_hide_password);
                    mConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mConfirmPassword.setSelection(Objects.requireNonNull(mConfirmPassword.getText()).length());
                    isConfirmPasswordShown = false;
                } else {
                    mConfirmPasswordShowHide.setImageResource(R.drawable.ic_show_password);
                    mConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mConfirmPassword.setSelection(Objects.requireNonNull(mConfirmPassword.getText()).length());
                    isConfirmPasswordShown = true;
                }
            }
        });

        mSetPasswordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Posts the credential to the loginProcess URL with action "resetPassword"; both callbacks
     * hide the loader and re-enable the button before handling the outcome.
     */
    private void setPassword(String userCredential) {

        ServiceUtil.getService(this).setPassword(
                ServiceUtil.generateURL(this, R.string.loginProcess),
                "resetPassword",
                userCredential).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                hideLoader();
                enableButton();
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                    // Success alone is not enough: the reply must also carry gurhakatha. That
                    // value is saved as the "jwt" session value before leaving. Without it, a
                    // toast is shown and the user stays on the screen.
                    if (response.body().getGurhakatha() != null) {
                        UserSessionManager.getInstance(getApplicationContext()).setSessionValue("jwt", response.body().getGurhakatha());
                        UserSessionManager.getInstance(SetPasswordActivity.this).setFirstTimeLaunch(false);
                        goToNextActivity();
                    } else {
                        Toast.makeText(SetPasswordActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } else if (response.body() != null && DataValidationFilter.isValidString(response.body().getMessage())) {
                    CustomSnackBar.show(SetPasswordActivity.this, mScroll, response.body().getMessage(), Snackbar.LENGTH_LONG);
                } else {
                    CustomSnackBar.show(SetPasswordActivity.this, mScroll, "Oops ! Something went wrong", Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
                hideLoader();
                enableButton();
                // A transport failure uses a toast instead of a snackbar, after the loader and
                // button are already restored.
                Toast.makeText(SetPasswordActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void goToNextActivity() {

        // Removes the top entry from StackSingleton before the base back operation runs, so the
        // back handling works on the stack without this entry.
        StackSingleton.getInstance().removeTopClass();
        doBackOperation(this);
    }

    private void showLoader() {
        ViewUtil.setVisible(progress);
    }

    private void hideLoader() {
        ViewUtil.setVisibilityGone(progress);
    }

    private void enableButton() {
        // Button state changes go through ViewUtil, which receives this activity as context along
        // with the button.
        ViewUtil.setButtonEnable(this, mSavePassword);
    }

    private void disableButton() {
        ViewUtil.setButtonDisable(this, mSavePassword);
    }

    private void initializeView() {
        mPassword = findViewById(R.id.password);
        mConfirmPassword = findViewById(R.id.confirmPassword);
        mSavePassword = findViewById(R.id.savePassword);
        mScroll = findViewById(R.id.scrollView);
        mPasswordShowHide = findViewById(R.id.passwordShowHide);
        mConfirmPasswordShowHide = findViewById(R.id.confirmPasswordShowHide);
        mSetPasswordBack = findViewById(R.id.setPasswordBack);
    }

}
