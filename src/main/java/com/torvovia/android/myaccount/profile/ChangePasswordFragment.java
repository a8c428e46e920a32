/*
 * Lets the user change their password through three fields (old, new, repeated new), each with an
 * image that toggles whether its text is masked. The submit button runs checkValidation, which
 * checks the trimmed inputs in a fixed order and shows a snackbar for the first failure. Only when
 * all checks pass are the old and new values passed through SecurityUtil.md5Encode and sent by
 * doChangePasswordWork. While the request runs the keyboard is hidden and the button is disabled
 * behind a progress animation. On server success the host ProfileActivity is asked to go back.
 */
package com.torvovia.android.myaccount.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.content.res.AppCompatResources;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.torvovia.android.R;
import com.torvovia.android.genericclasses.CustomSnackBar;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.utils.SecurityUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment{
    private TextInputEditText mOldPassword;
    private TextInputEditText mNewPassword;
    private TextInputEditText mReNewPassword;
    private ConstraintLayout mMainLayout;
    private Button mButton;
    private LottieAnimationView mProgressbar;
    private ImageView mOldPasswordShowHide;
    private ImageView mNewPasswordShowHide;
    private ImageView mReNewPasswordShowHide;
    /**
     * The three flags start false, so the first tap on a toggle image switches that field to plain
     * text and shows ic_show_password.
     */
    private boolean isOldPasswordShown = false;
    private boolean isNewPasswordShown = false;
    private boolean isReNewPasswordShown = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        initializeViews(view);
        onClickListener();
        return view;
    }

    private void onClickListener() {
        mOldPasswordShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each toggle swaps the image, the transformation method and its flag together;
                // the three toggles share no state.
                if(isOldPasswordShown){
                    mOldPasswordShowHide.setImageResource(R.drawable.ic_hide_password);
                    mOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method moves the cursor, so the selection is
                    // reset to the end of the text; requireNonNull throws if the field has no text
                    // object.
                    mOldPassword.setSelection(Objects.requireNonNull(mOldPassword.getText()).length());
                    isOldPasswordShown = false;
                }
                else{
                    mOldPasswordShowHide.setImageResource(R.drawable.ic_show_password);
                    mOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mOldPassword.setSelection(Objects.requireNonNull(mOldPassword.getText()).length());
                    isOldPasswordShown = true;
                }
            }
        });

        mNewPasswordShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNewPasswordShown){
                    mNewPasswordShowHide.setImageResource(R.drawable.ic_hide_password);
                    mNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mNewPassword.setSelection(Objects.requireNonNull(mNewPassword.getText()).length());
                    isNewPasswordShown = false;
                }
                else{
                    mNewPasswordShowHide.setImageResource(R.drawable.ic_show_password);
                    mNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mNewPassword.setSelection(Objects.requireNonNull(mNewPassword.getText()).length());
                    isNewPasswordShown = true;
                }
            }
        });

        mReNewPasswordShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isReNewPasswordShown){
                    mReNewPasswordShowHide.setImageResource(R.drawable.ic_hide_password);
                    mReNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mReNewPassword.setSelection(Objects.requireNonNull(mReNewPassword.getText()).length());
                    isReNewPasswordShown = false;
                }
                else{
                    mReNewPasswordShowHide.setImageResource(R.drawable.ic_show_password);
                    mReNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mReNewPassword.setSelection(Objects.requireNonNull(mReNewPassword.getText()).length());
                    isReNewPasswordShown = true;
                }
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkValidation();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: old, new, then repeated new must pass
     * isValidString; the new values must match; and the new password must differ from the old.
     */
    private void checkValidation(){
        if(getActivity() != null){
            // Trimming means surrounding spaces are ignored, so an old value " abc" and a new
            // value "abc" count as the same and are rejected.
            String oldPassword = mOldPassword.getText().toString().trim();
            String newPassword = mNewPassword.getText().toString().trim();
            String reNewPassword = mReNewPassword.getText().toString().trim();
            if(!DataValidationFilter.isValidString(oldPassword)){
                CustomSnackBar.show(getActivity(), mMainLayout, "Please enter password", Snackbar.LENGTH_LONG);
            }
            else if(!DataValidationFilter.isValidString(newPassword)){
                CustomSnackBar.show(getActivity(), mMainLayout, "Please enter password", Snackbar.LENGTH_LONG);
            }
            else if(!DataValidationFilter.isValidString(reNewPassword)){
                CustomSnackBar.show(getActivity(), mMainLayout, "Please enter password", Snackbar.LENGTH_LONG);
            }
            else if(!newPassword.equals(reNewPassword)){
                CustomSnackBar.show(getActivity(), mMainLayout, "Password mismatch", Snackbar.LENGTH_LONG);
            }
            else if(oldPassword.equals(newPassword)){
                CustomSnackBar.show(getActivity(), mMainLayout, "Old password new password should not be same", Snackbar.LENGTH_LONG);
            }
            else {
                // The server receives both passwords only in the form returned by
                // SecurityUtil.md5Encode.
                doChangePasswordWork(SecurityUtil.md5Encode(oldPassword),SecurityUtil.md5Encode(newPassword));
            }
        }

    }

    /**
     * Hides the keyboard and disables the button before the request starts; both response paths
     * re-enable the button before anything else.
     */
    private void doChangePasswordWork(String oldPassword, String newPassword) {
        if (getActivity() != null){
            hideKeyboard();
            showProgressBar();
            ServiceUtil.getService(getActivity())
                    .updatePassword(ServiceUtil.generateURL(getActivity(), R.string.profileProcess), ServiceUtil.getAuth(getActivity()),
                            "updatePassword", oldPassword, newPassword)
                    .enqueue(new Callback<GeneralResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<GeneralResponse> call,
                                               @NonNull Response<GeneralResponse> response) {
                            hideProgressBar();
                            // Result "success", ignoring case, shows the server's message and then
                            // asks the host to go back, but only when the host is a
                            // ProfileActivity.
                            if(response.isSuccessful() && response.body() != null && response.body().getResult() != null &&
                                    response.body().getResult().equalsIgnoreCase("success")){
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                if(getActivity() instanceof ProfileActivity){
                                    ((ProfileActivity)getActivity()).doBackOperation(getActivity());
                                }
                            }
                            else if(response.isSuccessful() && response.body() != null && response.body().getResult() != null
                            && response.body().getResult().equalsIgnoreCase("failure")){
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                // Any other reply, such as an HTTP error, a missing body or
                                // another result string, gets the generic toast.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                            hideProgressBar();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    /**
     * Re-enables the submit button and hides the animation; it is skipped when the fragment is
     * detached.
     */
    private void hideProgressBar() {
        if (getActivity() != null){
            ViewUtil.setButtonEnable(getActivity(), mButton);
            ViewUtil.setVisibilityGone(mProgressbar);
        }
    }

    /**
     * Disabling the button while the request runs stops the same change from being sent again.
     */
    private void showProgressBar() {
        if (getActivity() != null){
            ViewUtil.setButtonDisable(getActivity(), mButton);
            ViewUtil.setVisible(mProgressbar);
        }
    }

    /**
     * Uses the main layout's window token, so it only works while that layout is attached to a
     * window.
     */
    public void hideKeyboard(){
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mMainLayout.getWindowToken(), 0);
        }
    }

    private void initializeViews(View view) {
        mOldPassword = view.findViewById(R.id.changePasswordOldPassword);
        mOldPasswordShowHide = view.findViewById(R.id.changePasswordOldPasswordShowHide);
        mNewPassword = view.findViewById(R.id.changePasswordNewPassword);
        mNewPasswordShowHide = view.findViewById(R.id.changePasswordNewPasswordShowHide);
        mReNewPassword = view.findViewById(R.id.changePasswordReNewPassword);
        mReNewPasswordShowHide = view.findViewById(R.id.changePasswordReNewPasswordShowHide);
        mButton = view.findViewById(R.id.changePasswordButton);
        mMainLayout = view.findViewById(R.id.changePasswordMainLayout);
        mProgressbar = view.findViewById(R.id.changePasswordProgressbar);
        // Sets the same ic_password icon on the left of all three fields when an activity is
        // available.
        if(getActivity() != null){
            mReNewPassword.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(),
                    R.drawable.ic_password),null,null,null);
            mOldPassword.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(),
                    R.drawable.ic_password),null,null,null);
            mNewPassword.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(),
                    R.drawable.ic_password),null,null,null);
        }
    }
}
