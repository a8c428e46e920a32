/*
 * Loads the user's profile from the server into name, email, date of birth and mobile fields, lets
 * the user pick a birth date from a picker, checks the input and posts the edit back. onCreateView
 * binds the views, starts the load request and then wires the listeners. Both requests go to the
 * URL built from profileProcess with the auth from ServiceUtil and differ only in their action
 * string and form fields. Replies arrive later in Retrofit callbacks, which check getActivity()
 * again because the fragment may have been detached by then. The loading animation and the button
 * state are switched together by showProgressBar and hideProgressBar.
 */
package com.torvovia.android.myaccount.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.torvovia.android.R;
import com.torvovia.android.genericclasses.CustomSnackBar;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.DateTimePickerWork;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.myaccount.profile.model.ProfileModel;
import com.torvovia.android.myaccount.profile.response.ProfileResponse;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateProfileFragment extends Fragment {
    private TextInputEditText mName;
    private TextInputEditText mEmail;
    private TextInputEditText mDOB;
    private TextInputEditText mMobile;
    private Button mButton;
    private ScrollView mScrollView;
    /**
     * Loading animation shown while the update request runs; hideProgressBar hides it and enables
     * mButton again when either request finishes.
     */
    private LottieAnimationView mProfileProgress;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_profile, container, false);
        // Must run first, because the load callback and the listeners set below use these fields
        // and would find them null otherwise.
        initializeViews(view);
        loadProfileDetails();
        onClickListener();
        return view;
    }

    private void loadProfileDetails() {
        if (getActivity() != null) {
            // Sends the "profileDetails" action asynchronously, and the reply is handled in the
            // callback below.
            ServiceUtil.getService(getActivity()).getProfileDetails(ServiceUtil
                            .generateURL(getActivity(), R.string.profileProcess),
                    ServiceUtil.getAuth(getActivity()), "profileDetails").enqueue(new Callback<ProfileResponse>() {
                @Override
                public void onResponse(@NonNull Call<ProfileResponse> call,
                                       @NonNull Response<ProfileResponse> response) {
                    // Runs before the result check, so the button is enabled again whether the
                    // reply passes or fails.
                    hideProgressBar();
                    // Passes only on an HTTP success with a body whose result equals "success" in
                    // any letter case, so "SUCCESS" passes, while "failed" or a null result gets
                    // the toast. The null check comes before equalsIgnoreCase so that a missing
                    // result cannot throw.
                    if (
                            (response.isSuccessful()) && (response.body() != null) &&
                                    (response.body().getResult() != null) &&
                                    (response.body().getResult().equalsIgnoreCase("success"))) {
                        setDataToViews(response.body().getProfileDetails());
                    } else {
                        // The callback can arrive after the fragment has left its activity, so the
                        // toast is shown only while one is attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ProfileResponse> call, @NonNull Throwable t) {
                    hideProgressBar();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the fragment has no activity, so the button and the animation keep their
     * state in that case.
     */
    private void hideProgressBar() {
        if (getActivity() != null) {
            ViewUtil.setButtonEnable(getActivity(), mButton);
            ViewUtil.setVisibilityGone(mProfileProgress);
        }
    }

    private void showProgressBar() {
        if (getActivity() != null) {
            ViewUtil.setButtonDisable(getActivity(), mButton);
            ViewUtil.setVisible(mProfileProgress);
        }
    }

    /**
     * Each field gets the server value, or an empty string when isValidString rejects it, so no
     * old text is left behind. Email is filled here but is not read again when the form is sent.
     */
    private void setDataToViews(ProfileModel profileModel) {
        /*name*/
        if (DataValidationFilter.isValidString(profileModel.getUserName())) {
            mName.setText(profileModel.getUserName());
        } else {
            mName.setText("");
        }
        /*email*/
        if (DataValidationFilter.isValidString(profileModel.getUserEmail())) {
            mEmail.setText(profileModel.getUserEmail());
        } else {
            mEmail.setText("");
        }
        /*dob*/
        if (DataValidationFilter.isValidString(profileModel.getUserDOB())) {
            mDOB.setText(profileModel.getUserDOB());
        } else {
            mDOB.setText("");
        }
        /*mobile*/
        if (DataValidationFilter.isValidString(profileModel.getUserMobile())) {
            mMobile.setText(profileModel.getUserMobile());
        } else {
            mMobile.setText("");
        }
    }

    /**
     * The string from the picker replaces the date of birth text as it is, and the submit handler
     * later converts it to the server format.
     */
    private void showDateDialog() {
        DateTimePickerWork.showDatePicker(getActivity(), new DateTimePickerWork.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String chosenDate) {
                mDOB.setText(chosenDate);
            }
        }, true);
    }

    private void onClickListener() {
        // Opens the picker both when the field gains focus and when it is clicked. The first tap
        // on an EditText that is not focused only gives it focus, and later taps on the focused
        // field come through onClick.
        mDOB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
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
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Values are trimmed first, so a name made only of spaces counts as empty.
                    // serverDob is converted before the checks, so the conversion runs even when
                    // dob is empty.
                    String name = mName.getText().toString().trim();
                    String dob = mDOB.getText().toString().trim();
                    String serverDob = DateTimePickerWork.convertDateToServerFormat(dob);
                    String mobile = mMobile.getText().toString().trim();
                    // Checks run in order, and only the first failure is shown. For example, an
                    // empty name together with an empty dob shows only "Please enter name".
                    if (name.isEmpty()) {
                        CustomSnackBar.show(getActivity(), mScrollView, "Please enter name", Snackbar.LENGTH_LONG);
                    } else if (dob.isEmpty()) {
                        CustomSnackBar.show(getActivity(), mScrollView, "Please select DOB", Snackbar.LENGTH_LONG);
                    } else if (!DataValidationFilter.InputTextValidationFilter.isValidMobile(mobile)) {
                        CustomSnackBar.show(getActivity(), mScrollView, "Please enter a valid mobile no", Snackbar.LENGTH_LONG);
                    } else {
                        updateProfileDetails(name, serverDob, mobile);
                    }
                }
            }
        });
    }

    /**
     * Disables the button and shows the animation before sending, so the form cannot be sent a
     * second time while this request is pending. The values arrive already checked and with the
     * date converted.
     */
    private void updateProfileDetails(String name, String serverDob, String mobile) {
        if (getActivity() != null) {
            showProgressBar();
            hideKeyboard();
            ServiceUtil.getService(getActivity()).updateProfileDetails(ServiceUtil
                            .generateURL(getActivity(), R.string.profileProcess),
                    ServiceUtil.getAuth(getActivity()), "editCustomerDetails", name, serverDob, mobile)
                    .enqueue(new Callback<GeneralResponse>() {
                @Override
                public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                    hideProgressBar();
                    if (
                            (response.isSuccessful()) && (response.body() != null) &&
                                    (response.body().getResult() != null) &&
                                    (response.body().getResult().equalsIgnoreCase("success"))) {
                        // On success the toast is shown first. A ProfileActivity host is then
                        // asked to go back, while any other host stays on this screen.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Profile updated", Toast.LENGTH_SHORT).show();
                        }
                        if (getActivity() instanceof ProfileActivity) {
                            ((ProfileActivity) getActivity()).doBackOperation(getActivity());
                        }
                    }else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Sorry update failed. Try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                    hideProgressBar();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Oops ! something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Uses the scroll view's window token to close the soft keyboard, and does nothing when the
     * fragment has no activity.
     */
    public void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mScrollView.getWindowToken(), 0);
        }
    }

    /**
     * Finds the views in the inflated layout. The icons are placed at the start of each field only
     * while an activity is attached, because the drawables are loaded through that activity.
     */
    private void initializeViews(View view) {
        mName = view.findViewById(R.id.updateProfileName);
        mEmail = view.findViewById(R.id.updateProfileEmail);
        mDOB = view.findViewById(R.id.updateProfileDOB);
        mMobile = view.findViewById(R.id.updateProfileMobile);
        mButton = view.findViewById(R.id.updateProfileButton);
        mScrollView = view.findViewById(R.id.scrollView);
        mProfileProgress = view.findViewById(R.id.profileProgress);
        if (getActivity() != null) {
            mName.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(),
                    R.drawable.ic_user), null, null, null);
            mEmail.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(),
                    R.drawable.ic_email), null, null, null);
            mDOB.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(),
                    R.drawable.ic_calender), null, null, null);
            mMobile.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(),
                    R.drawable.ic_mobile), null, null, null);
        }
    }
}
