/*
 * Lets the user enter or edit the cart's billing address and sends it to the server. On creation
 * it fetches any saved billing address into shared fields and writes them into the form. It then
 * starts a country, state and city chain: each list request fills its spinner, selects the entry
 * that matches the stored id and requests the next level down. The same-address box copies
 * shipping values passed as intent extras into the same fields and reruns that chain. The button
 * checks the form in a fixed order and posts it with the selected ids, and a successful save
 * returns to the order confirmation screen.
 */
package com.torvovia.android.confirmorderrelated;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.GravityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.confirmorderrelated.response.BillingAddressResponse;
import com.torvovia.android.genericclasses.CustomSnackBar;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.myaccount.profile.model.CityModel;
import com.torvovia.android.myaccount.profile.model.CountryModel;
import com.torvovia.android.myaccount.profile.model.StateModel;
import com.torvovia.android.myaccount.profile.response.AddressResponse;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds on BaseActivity, whose mContent, mToolBar, mDrawerLayout, mActionBarText and progress
 * views this class fills and drives.
 */
public class AddBillingAddressActivity extends BaseActivity {

    /**
     * Checking it copies the shipping-address extras into the form. Unchecking it clears the text
     * fields but keeps the selected ids.
     */
    private CheckBox mSameAddressCheckBox;
    private TextInputEditText mName;
    private TextInputEditText mAddress;
    private FrameLayout mCountryLayout;
    private Spinner mCountrySpinner;
    private FrameLayout mStateLayout;
    private Spinner mStateSpinner;
    private FrameLayout mCityLayout;
    private Spinner mCitySpinner;
    private TextInputEditText mPinCode;
    private TextInputEditText mMobile;
    /**
     * Controls whether mGSTNo is shown and whether the GST number is checked on submit.
     */
    private CheckBox mGSTNoCheckBox;
    private TextInputEditText mGSTNo;
    /**
     * Disabled by showLoader and enabled again by the next hideLoader, so it cannot be pressed
     * while a request that showed the loader is pending.
     */
    private Button mButton;

    // Data Objects
    String name, address, pinCode, mobile;
    private String gstNo;
    /**
     * The ids drive both spinner preselection and submission, and the show*Spinner methods
     * overwrite them with the id actually selected. The country, state and city names are written
     * only from intent extras.
     */
    String countryId, country, stateId, state, cityId, city;

    // Spinner Lists
    private List<CountryModel> countrySpinnerList;
    private List<StateModel> stateSpinnerList;
    private List<CityModel> citySpinnerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Attach layout to base layout
        View v = LayoutInflater.from(this).inflate(R.layout.activity_add_billing_address, mContent, false);
        mContent.addView(v, 0);

        // Set Base Views
        setBaseViews(true, false, true, true, false, false, false, false);
        mActionBarText.setText("Add Billing Address");

        // InitializeViews
        initializeViews(v);

        // OnClicks
        onClickListener();

        // Call to APIs
        loadBillingAddress();
    }

    /**
     * Must run after initializeViews, because every listener here dereferences a view found there.
     */
    private void onClickListener() {
        // Toolbar navigation icon clicked
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the navigation drawer is open, the toolbar icon only closes it. Otherwise
                // it acts as back.
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    onBackPressed();
                }
            }
        });

        // Same Address Check Box
        mSameAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked pulls the intent extras into the fields and refills the form. Unchecked
                // calls the clearing path, which still reloads the spinners from the unchanged
                // ids.
                if (isChecked) {
                    getIntentValues();
                } else {
                    setShippingAddressDataToFields(false);
                }
            }
        });

        // GST NO Check Box
        mGSTNoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewUtil.setVisible(mGSTNo);
                } else {
                    // Clearing the text on uncheck means submit sends an empty GST number rather
                    // than a hidden earlier one.
                    ViewUtil.setVisibilityGone(mGSTNo);
                    mGSTNo.setText("");
                }
            }
        });

        // Country Spinner
        mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The loader shown here is hidden by the loadStateSpinner callback. This can also
                // run without user input, through setSelection in showCountrySpinner or when the
                // Spinner reports a selection after a new adapter is set.
                showLoader();
                // If the chosen entry has no valid id, countryId keeps its previous value but
                // states are requested with an empty id.
                if (DataValidationFilter.isValidString(countrySpinnerList.get(position).getId())) {
                    countryId = countrySpinnerList.get(position).getId();
                    loadStateSpinner(countryId);
                } else {
                    loadStateSpinner("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // State Spinner
        mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern as the country listener, one level down: record the state id and
                // load its cities. The loadCitySpinner callback hides the loader.
                showLoader();
                if (DataValidationFilter.isValidString(stateSpinnerList.get(position).getId())) {
                    stateId = stateSpinnerList.get(position).getId();
                    loadCitySpinner(stateId);
                } else {
                    loadCitySpinner("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // City Spinner
        mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // cityId is only ever replaced by a valid id here and is never cleared by this
                // listener.
                if (DataValidationFilter.isValidString(citySpinnerList.get(position).getId())) {
                    cityId = citySpinnerList.get(position).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Button Click Listener
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These locals shadow the fields of the same names, so the submitted values are
                // the current text, not the loaded values.
                String name, address, pinCode, email, mobile, gstNo;
                name = mName.getText().toString().trim();
                address = mAddress.getText().toString().trim();
                pinCode = mPinCode.getText().toString().trim();
                // No email field exists in this form, so an empty email is always sent.
                email = "";
                mobile = mMobile.getText().toString().trim();
                gstNo = mGSTNo.getText().toString().trim();

                // The first failing check shows its message and stops. Name is never checked,
                // mobile is checked only when it is filled, and GST only when its box is ticked.
                // For example, with address, ids and pin set, an empty mobile and the GST box
                // unticked, the chain reaches addBillingAddress.
                if (address.isEmpty()) {
                    CustomSnackBar.show(AddBillingAddressActivity.this, mContent, "Please enter address", Snackbar.LENGTH_LONG);
                } else if (!DataValidationFilter.isValidString(countryId)) {
                    CustomSnackBar.show(AddBillingAddressActivity.this, mContent, "Please select country", Snackbar.LENGTH_LONG);
                } else if (!DataValidationFilter.isValidString(stateId)) {
                    CustomSnackBar.show(AddBillingAddressActivity.this, mContent, "Please select state", Snackbar.LENGTH_LONG);
                } else if (!DataValidationFilter.isValidString(cityId)) {
                    CustomSnackBar.show(AddBillingAddressActivity.this, mContent, "Please select city", Snackbar.LENGTH_LONG);
                } else if (!DataValidationFilter.isValidString(pinCode)) {
                    CustomSnackBar.show(AddBillingAddressActivity.this, mContent, "Please enter pinCode", Snackbar.LENGTH_LONG);
                } else if (DataValidationFilter.isValidString(mobile) && !DataValidationFilter.InputTextValidationFilter.isValidMobile(mobile)) {
                    CustomSnackBar.show(AddBillingAddressActivity.this, mContent, "Please enter valid mobile no", Snackbar.LENGTH_LONG);
                } else if (!mGSTNoCheckBox.isChecked() || DataValidationFilter.InputTextValidationFilter.isValidGST(gstNo)) {
                    addBillingAddress(name, address, pinCode, email, mobile, gstNo);
                } else {
                    CustomSnackBar.show(AddBillingAddressActivity.this, mContent, "Please enter valid GST no", Snackbar.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Posts the text values passed in, together with the countryId, stateId and cityId fields as
     * last set by the spinners or loaded data.
     */
    private void addBillingAddress(String name, String address, String pinCode, String email, String mobile, String gstNo) {
        showLoader();
        Call<GeneralResponse> call = ServiceUtil.getService(this).addBillingAddress(ServiceUtil.generateURL(this, R.string.productProcess),
                ServiceUtil.getAuth(this),
                "setCartBillingAddress",
                name, address, countryId, stateId, cityId, pinCode,
                email, mobile, gstNo);

        call.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                hideLoader();
                // Counts as saved only when the HTTP call succeeded, a body exists and its result
                // equals "success" ignoring case. Otherwise the user stays on the form and can
                // retry.
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                    Toast.makeText(AddBillingAddressActivity.this, "address added successfully", Toast.LENGTH_SHORT).show();
                    // Returns through the overridden back handling, which opens
                    // ConfirmOrderActivity.
                    onBackPressed();
                } else {
                    Toast.makeText(AddBillingAddressActivity.this, "Oops ! Please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                hideLoader();
                Toast.makeText(AddBillingAddressActivity.this, "Oops ! Please try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * When the response is a success, the saved values are copied into the fields and the form is
     * filled, which also loads countries. Any other response loads countries with whatever ids are
     * already set. A network failure only shows a toast, so the country list is not requested.
     */
    private void loadBillingAddress() {
        showLoader();
        Call<BillingAddressResponse> call = ServiceUtil.getService(this).getBillingAddress(ServiceUtil.generateURL(this, R.string.productProcess),
                ServiceUtil.getAuth(this),
                "getCartBillingAddress");

        call.enqueue(new Callback<BillingAddressResponse>() {
            @Override
            public void onResponse(@NonNull Call<BillingAddressResponse> call, @NonNull Response<BillingAddressResponse> response) {
                hideLoader();
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                    name = response.body().getBilling().getName();
                    address = response.body().getBilling().getAddress();
                    pinCode = response.body().getBilling().getPin();
                    mobile = response.body().getBilling().getMobile();
                    gstNo = response.body().getBilling().getGstNo();
                    countryId = response.body().getBilling().getCountryId();
                    stateId = response.body().getBilling().getStateId();
                    cityId = response.body().getBilling().getCityId();

                    // Passing true fills only the valid values and sets the GST box from the
                    // loaded gstNo.
                    setShippingAddressDataToFields(true);
                } else {
                    // With no saved address, the spinners still need their lists so the user can
                    // choose.
                    loadCountrySpinner();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BillingAddressResponse> call, @NonNull Throwable t) {
                hideLoader();
                Toast.makeText(AddBillingAddressActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With fill true, this fills only the fields whose stored values are valid, so empty values do
     * not wipe existing text, and it sets the GST box from gstNo. With fill false, it clears name,
     * address, pin and mobile but keeps the ids and the GST fields. Both paths restart the spinner
     * chain from the country list, so the spinners follow the current ids.
     */
    private void setShippingAddressDataToFields(boolean fill) {
        if (fill) {
            if (DataValidationFilter.isValidString(name))
                mName.setText(name);
            if (DataValidationFilter.isValidString(address))
                mAddress.setText(address);
            if (DataValidationFilter.isValidString(pinCode))
                mPinCode.setText(pinCode);
            if (DataValidationFilter.isValidString(mobile))
                mMobile.setText(mobile);
            if (DataValidationFilter.isValidString(gstNo)) {
                mGSTNoCheckBox.setChecked(true);
                ViewUtil.setVisible(mGSTNo);
                mGSTNo.setText(gstNo);
            } else {
                mGSTNoCheckBox.setChecked(false);
                ViewUtil.setVisibilityGone(mGSTNo);
            }
            loadCountrySpinner();
        } else {
            mName.setText("");
            mAddress.setText("");
            mPinCode.setText("");
            mMobile.setText("");
            loadCountrySpinner();
        }
    }

    /**
     * Pairs the progress view with disabling the submit button, so the two always change together.
     */
    private void showLoader() {
        ViewUtil.setVisible(progress);
        ViewUtil.setButtonDisable(this, mButton);
    }

    private void hideLoader() {
        ViewUtil.setVisibilityGone(progress);
        ViewUtil.setButtonEnable(this, mButton);
    }

    /**
     * Reads only the extras that are present, so a missing extra leaves the earlier value in
     * place, such as one loaded by loadBillingAddress. gstNo is not among the extras, so the GST
     * box follows the loaded value.
     */
    private void getIntentValues() {
        if (getIntent().hasExtra("name"))
            name = getIntent().getStringExtra("name");
        if (getIntent().hasExtra("address"))
            address = getIntent().getStringExtra("address");
        if (getIntent().hasExtra("countryId"))
            countryId = getIntent().getStringExtra("countryId");
        if (getIntent().hasExtra("country"))
            country = getIntent().getStringExtra("country");
        if (getIntent().hasExtra("stateId"))
            stateId = getIntent().getStringExtra("stateId");
        if (getIntent().hasExtra("state"))
            state = getIntent().getStringExtra("state");
        if (getIntent().hasExtra("cityId"))
            cityId = getIntent().getStringExtra("cityId");
        if (getIntent().hasExtra("city"))
            city = getIntent().getStringExtra("city");
        if (getIntent().hasExtra("pinCode"))
            pinCode = getIntent().getStringExtra("pinCode");
        if (getIntent().hasExtra("mobile"))
            mobile = getIntent().getStringExtra("mobile");

        setShippingAddressDataToFields(true);
    }

    /**
     * Does not show the loader itself but hides it in every outcome, matching the showLoader done
     * by the state listener. A successful reply with an empty list leaves the city spinner as it
     * was.
     */
    private void loadCitySpinner(String state_id) {
        Call<AddressResponse> call = ServiceUtil.getService(this).getCitySpinner(ServiceUtil.generateURL(this, R.string.commonProcess),
                ServiceUtil.getAuth(this),
                "getCitySpinner", state_id);

        call.enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddressResponse> call, @NonNull Response<AddressResponse> response) {
                hideLoader();
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                    if (DataValidationFilter.isValidList(response.body().getCityList())) {
                        showCitySpinner(response.body().getCityList());
                    }
                } else {
                    Toast.makeText(AddBillingAddressActivity.this, "Oops ! Please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AddressResponse> call, @NonNull Throwable t) {
                hideLoader();
                Toast.makeText(AddBillingAddressActivity.this, "Oops ! Please try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Also hides the loader on every outcome, ending the loading started in onCreate when called
     * from the loadBillingAddress callback.
     */
    private void loadCountrySpinner() {
        Call<AddressResponse> call = ServiceUtil.getService(this).getCountrySpinner(ServiceUtil.generateURL(this, R.string.commonProcess),
                ServiceUtil.getAuth(this),
                "getCountrySpinner");

        call.enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddressResponse> call, @NonNull Response<AddressResponse> response) {
                hideLoader();
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                    if (DataValidationFilter.isValidList(response.body().getCountryList())) {
                        showCountrySpinner(response.body().getCountryList());
                    }
                } else {
                    Toast.makeText(AddBillingAddressActivity.this, "Oops ! Please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AddressResponse> call, @NonNull Throwable t) {
                hideLoader();
                Toast.makeText(AddBillingAddressActivity.this, "Oops ! Please try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An empty state list clears stateId and removes the adapter, so submitting then stops at
     * "Please select state".
     */
    private void loadStateSpinner(String country_id) {
        Call<AddressResponse> call = ServiceUtil.getService(this).getStateSpinner(ServiceUtil.generateURL(this, R.string.commonProcess),
                ServiceUtil.getAuth(this),
                "getStateSpinner", country_id);

        call.enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddressResponse> call, @NonNull Response<AddressResponse> response) {
                hideLoader();
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                    if (DataValidationFilter.isValidList(response.body().getStateList())) {
                        showStateSpinner(response.body().getStateList());
                    } else {
                        stateId = "";
                        mStateSpinner.setAdapter(null);
                    }
                } else {
                    Toast.makeText(AddBillingAddressActivity.this, "Oops ! Please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AddressResponse> call, @NonNull Throwable t) {
                hideLoader();
                Toast.makeText(AddBillingAddressActivity.this, "Oops ! Please try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each show*Spinner method has the same shape. It stores the list, shows the names, then, only
     * when an id is already known, selects the entry whose id matches it ignoring case and stores
     * that entry's id back.
     */
    private void showCitySpinner(List<CityModel> cityList) {
        if (DataValidationFilter.isValidList(cityList)) {
            citySpinnerList = cityList;
            String[] cityArray = new String[cityList.size()];
            for (int i = 0; i < citySpinnerList.size(); i++) {
                cityArray[i] = citySpinnerList.get(i).getName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cityArray);
            mCitySpinner.setAdapter(adapter);

            if (DataValidationFilter.isValidString(cityId)) {
                // Falls back to the first entry. For example, with city ids "11", "12" and "13", a
                // cityId of "13" selects position 2, while "99" matches nothing, leaves position 0
                // and turns cityId into "11".
                int position = 0;
                for (int i = 0; i < citySpinnerList.size(); i++) {
                    if (citySpinnerList.get(i).getId().equalsIgnoreCase(cityId)) {
                        position = i;
                        break;
                    }
                }
                mCitySpinner.setSelection(position);
                cityId = citySpinnerList.get(position).getId();
            }
        } else {
            // Both callers pass only lists that already passed isValidList, so this branch is
            // reached only if that check disagrees with itself.
            ViewUtil.setVisibilityGone(mCitySpinner);
        }
    }

    private void showStateSpinner(List<StateModel> stateList) {
        if (DataValidationFilter.isValidList(stateList)) {
            stateSpinnerList = stateList;
            String[] stateArray = new String[stateList.size()];
            for (int i = 0; i < stateSpinnerList.size(); i++) {
                stateArray[i] = stateSpinnerList.get(i).getName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, stateArray);
            mStateSpinner.setAdapter(adapter);

            // Cities are requested here only when a stateId is known. Otherwise they come from the
            // state listener once a selection is reported.
            if (DataValidationFilter.isValidString(stateId)) {
                int position = 0;
                for (int i = 0; i < stateSpinnerList.size(); i++) {
                    if (stateSpinnerList.get(i).getId().equalsIgnoreCase(stateId)) {
                        position = i;
                        break;
                    }
                }
                // Same search as in showCitySpinner: an unmatched stateId falls back to the first
                // state, which then becomes stateId.
                mStateSpinner.setSelection(position);
                stateId = stateSpinnerList.get(position).getId();
                // Continues the chain to cities for the state just selected, so the saved city can
                // be preselected in turn.
                loadCitySpinner(stateId);
            }
        } else {
            ViewUtil.setVisibilityGone(mStateSpinner);
        }
    }

    private void showCountrySpinner(List<CountryModel> countryList) {
        if (DataValidationFilter.isValidList(countryList)) {
            countrySpinnerList = countryList;
            String[] countryArray = new String[countryList.size()];
            for (int i = 0; i < countrySpinnerList.size(); i++) {
                countryArray[i] = countrySpinnerList.get(i).getName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, countryArray);
            mCountrySpinner.setAdapter(adapter);

            // With a known countryId from loaded data or extras, preselects it and continues to
            // states. With none, states are requested only through the country listener.
            if (DataValidationFilter.isValidString(countryId)) {
                int position = 0;
                for (int i = 0; i < countrySpinnerList.size(); i++) {
                    if (countrySpinnerList.get(i).getId().equalsIgnoreCase(countryId)) {
                        position = i;
                        break;
                    }
                }
                mCountrySpinner.setSelection(position);
                countryId = countrySpinnerList.get(position).getId();
                // The state request uses the id of the entry actually selected, which may differ
                // from the stored id when it had no match.
                loadStateSpinner(countryId);
            }
        } else {
            ViewUtil.setVisibilityGone(mCountrySpinner);
        }
    }

    /**
     * All ids come from activity_add_billing_address, which must contain each of them, or the
     * listeners set up afterwards would dereference null views.
     */
    private void initializeViews(View v) {
        mSameAddressCheckBox = v.findViewById(R.id.addBillingAddressSameAddressCheckBox);
        mName = v.findViewById(R.id.addBillingAddressName);
        mAddress = v.findViewById(R.id.addBillingAddressRoad);
        mCountryLayout = v.findViewById(R.id.addBillingAddressCountryLayout);
        mCountrySpinner = v.findViewById(R.id.addBillingAddressCountrySpinner);
        mStateLayout = v.findViewById(R.id.addBillingAddressStateLayout);
        mStateSpinner = v.findViewById(R.id.addBillingAddressStateSpinner);
        mCityLayout = v.findViewById(R.id.addBillingAddressCityLayout);
        mCitySpinner = v.findViewById(R.id.addBillingAddressCitySpinner);
        mPinCode = v.findViewById(R.id.addBillingAddressPinCode);
        mMobile = v.findViewById(R.id.addBillingAddressMobile);
        mGSTNoCheckBox = v.findViewById(R.id.addBillingAddressGSTNoCheckBox);
        mGSTNo = v.findViewById(R.id.addBillingAddressGSTNo);
        mButton = v.findViewById(R.id.addBillingAddressButton);
    }

    /**
     * Back opens ConfirmOrderActivity with a backward transition instead of only finishing. The
     * toolbar and a successful save both use this route.
     */
    @Override
    public void onBackPressed() {
        IntentUtil.goToNextActivity(this, ConfirmOrderActivity.class, null, null, false);
        IntentUtil.setBackwardTransition(this);
    }
}
