/*
 * Lets the user add an address, or edit one from ProfileSingleton's address list, as chosen by the
 * intent's "type" and "position" extras. onCreate fills the text fields in edit mode, then fetches
 * countries, states and cities from the commonProcess endpoint. Picking a country reloads the
 * states, and picking a state reloads the cities; the chosen ids are kept in countryId, stateId
 * and cityId. In edit mode each list, once loaded, preselects the saved entry and starts the next
 * level's load, so the chain runs from country to state to city. The button validates the form,
 * posts it to profileProcess, and leaves through onBackPressed.
 */
package com.torvovia.android.myaccount.profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.confirmorderrelated.ConfirmOrderSingleton;
import com.torvovia.android.genericclasses.CustomSnackBar;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.myaccount.profile.model.AddressListModel;
import com.torvovia.android.myaccount.profile.model.CityModel;
import com.torvovia.android.myaccount.profile.model.CountryModel;
import com.torvovia.android.myaccount.profile.model.StateModel;
import com.torvovia.android.myaccount.profile.response.AddressResponse;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is for add or edit address
 * */
public class AddAddressActivity extends BaseActivity {
    private Button mButton;
    private TextInputEditText mAddress, mLandmark, mPinCode, mMobile;
    private Spinner mCountrySpinner, mStateSpinner, mCitySpinner;
    /**
     * Ids of the current country, state and city choices. They stay null until a spinner selection
     * or an edit preselection sets them, and the submit handler refuses to send while any of them
     * fails isValidString.
     */
    private String countryId, stateId, cityId;
    /**
     * Kept parallel to each spinner's adapter: element i of the adapter's name array is the name
     * of element i here, so a spinner position maps straight back to its model and id.
     */
    private List<CountryModel> countrySpinnerList;
    private List<StateModel> stateSpinnerList;
    private List<CityModel> citySpinnerList;

    private ScrollView mScroll;
    /**
     * Either "add" or "edit", with case ignored, taken from the intent. It stays empty when the
     * extra is missing; in that case the submit handler still validates the form but sends
     * nothing.
     */
    private String type = "";
    /**
     * Index into ProfileSingleton's address list. It stays -1 when the intent has no "position"
     * extra, and the show*Spinner methods skip preselection in that case.
     */
    private int position = -1;
    /**
     * Set only by setDataToFields, that is in edit mode. editAddress sends its id, and the spinner
     * preselection compares against its saved ids.
     */
    private AddressListModel addressDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View child = inflater.inflate(R.layout.activity_add_address, mContent, false);
        // The form is inserted at index 0 of the base class's mContent container, ahead of any
        // children already there.
        mContent.addView(child, 0);
        setBaseViews(
                true, false, true,
                true, false, false,
                false, false);
        // Views must be bound first, because preConditionChecking writes into mButton and into the
        // text fields.
        initializeViews(child);
        preConditionChecking();
        // The three requests run in parallel and may finish in any order. States and cities are
        // first requested with an empty id, before any country is chosen; the spinner listeners
        // later reload them with real ids.
        loadCountrySpinner();
        loadStateSpinner("");
        loadCitySpinner("");
        // Attaching the listeners after queueing the requests still works, because Retrofit
        // delivers the callbacks later on the main thread, after onCreate has returned.
        onClickListeners();
    }

    /**
     * checking whether activity is for adding location or editing the location
     * */
    private void preConditionChecking() {
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        // Read whatever the type is, so a position passed in add mode still turns on the spinner
        // preselection.
        position = getIntent().getIntExtra("position", -1);
        if (type.equalsIgnoreCase("add")) {
            mActionBarText.setText("Add Address");
            mButton.setText("Add Address");
        } else if (type.equalsIgnoreCase("edit")) {
            mActionBarText.setText("Edit Address");
            mButton.setText("Update Address");
            // Edit mode needs position to point at a real entry of ProfileSingleton's address
            // list, since setDataToFields indexes that list directly.
            setDataToFields();
        }
    }

    /**
     * set the location data to the fields to be edited
     * */
    private void setDataToFields() {
        // Only the text fields are filled here. The saved country, state and city ids are applied
        // later, as each spinner's list arrives.
        addressDetails = ProfileSingleton.getInstance().getAddressList().get(position);
        // A field is written only when its stored value passes isValidString; otherwise the
        // layout's empty state is kept.
        if (DataValidationFilter.isValidString(addressDetails.getAddress())) {
            mAddress.setText(addressDetails.getAddress());
        }
        if (DataValidationFilter.isValidString(addressDetails.getPincode())) {
            mPinCode.setText(addressDetails.getPincode());
        }
        if (DataValidationFilter.isValidString(addressDetails.getLandMark())) {
            mLandmark.setText(addressDetails.getLandMark());
        }
        if (DataValidationFilter.isValidString(addressDetails.getMobile())) {
            mMobile.setText(addressDetails.getMobile());
        }
    }

    /**
     * load citySpinner
     * */
    private void loadCitySpinner(String id) {
        // Asks the commonProcess endpoint for the cities under the given state id, and passes a
        // non-empty result to showCitySpinner.
        ServiceUtil.getService(this)
                .getCitySpinner(ServiceUtil.generateURL(this, R.string.commonProcess),
                        ServiceUtil.getAuth(this),
                        "getCitySpinner", id
                ).enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddressResponse> call,
                                   @NonNull Response<AddressResponse> response) {
                // The loader is hidden on every outcome, including the first loads from onCreate
                // that never showed it; this also re-enables the button.
                hideLoader();
                if (response.isSuccessful() && response.body() != null
                        && response.body().getResult() != null
                        && response.body().getResult().equalsIgnoreCase("success")) {
                    // An empty city list leaves the previous cities and cityId in place.
                    if (DataValidationFilter.isValidList(response.body().getCityList())) {
                        showCitySpinner(response.body().getCityList());
                    }
                } else {
                    // A non-2xx reply, a missing body, or a result other than "success" (case
                    // ignored) all produce the same retry toast.
                    Toast.makeText(AddAddressActivity.this,
                            "Oops ! Please try again later",
                            Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<AddressResponse> call,
                                  @NonNull Throwable t) {
                hideLoader();
                Toast.makeText(AddAddressActivity.this,
                        "Oops ! Please try again later",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * load country spinner
     * */
    private void loadCountrySpinner() {
        // Requested only once, from onCreate; nothing else reloads the country list.
        ServiceUtil.getService(this)
                .getCountrySpinner(ServiceUtil.generateURL(this, R.string.commonProcess),
                        ServiceUtil.getAuth(this),
                        "getCountrySpinner"
                ).enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddressResponse> call,
                                   @NonNull Response<AddressResponse> response) {
                hideLoader();
                if (response.isSuccessful() && response.body() != null
                        && response.body().getResult() != null
                        && response.body().getResult().equalsIgnoreCase("success")) {
                    if (DataValidationFilter.isValidList(response.body().getCountryList())) {
                        showCountrySpinner(response.body().getCountryList());
                    }
                } else {
                    Toast.makeText(AddAddressActivity.this,
                            "Oops ! Please try again later",
                            Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<AddressResponse> call,
                                  @NonNull Throwable t) {
                hideLoader();
                Toast.makeText(AddAddressActivity.this,
                        "Oops ! Please try again later",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * load stateSpinner according to countryId
     * */
    private void loadStateSpinner(String id) {
        // Called with an empty id from onCreate, and also from the country listener when the
        // picked country has no valid id.
        ServiceUtil.getService(this)
                .getStateSpinner(ServiceUtil.generateURL(this, R.string.commonProcess),
                        ServiceUtil.getAuth(this),
                        "getStateSpinner", id
                ).enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddressResponse> call,
                                   @NonNull Response<AddressResponse> response) {
                hideLoader();
                if (response.isSuccessful() && response.body() != null
                        && response.body().getResult() != null
                        && response.body().getResult().equalsIgnoreCase("success")) {
                    if (DataValidationFilter.isValidList(response.body().getStateList())) {
                        showStateSpinner(response.body().getStateList());
                    } else {
                        // A country without states leaves no state to send from the one picked before.
                        stateId = null;
                        mStateSpinner.setAdapter(null);
                    }
                } else {
                    Toast.makeText(AddAddressActivity.this,
                            "Oops ! Please try again later",
                            Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<AddressResponse> call,
                                  @NonNull Throwable t) {
                hideLoader();
                Toast.makeText(AddAddressActivity.this,
                        "Oops ! Please try again later",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * setting citySpinner data to spinner
     * when editing, the city of the saved address is preselected
     * */
    private void showCitySpinner(List<CityModel> cities) {
        if (DataValidationFilter.isValidList(cities)) {
            citySpinnerList = cities;
            String[] strValues = new String[cities.size()];
            for (int i = 0; i < cities.size(); i++) {
                strValues[i] = cities.get(i).getName();
            }
            // A Spinner given a non-empty adapter selects its first item and reports it to its
            // listener, so a fresh list alone sets cityId to the first city.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddAddressActivity.this, android.R.layout.simple_spinner_dropdown_item, strValues);
            mCitySpinner.setAdapter(adapter);

            // Preselection looks for the saved city id, ignoring case. k stays 0 when nothing
            // matches, so the first city is chosen; for example, ids "4","7","9" with saved id "7"
            // give k=1.
            if(position != -1 && DataValidationFilter.isValidString(ProfileSingleton.getInstance().getAddressList().get(position).getCityId())){
                int k = 0;
                for(int i=0;i < citySpinnerList.size(); i++){
                    if(citySpinnerList.get(i).getId().equalsIgnoreCase(addressDetails.getCityId())){
                        k = i;
                        break;
                    }
                }
                mCitySpinner.setSelection(k);
                // cityId is set here directly rather than waiting for the spinner listener to
                // report the selection.
                cityId = citySpinnerList.get(k).getId();
            }
        } else {
            ViewUtil.setVisibilityGone(mCitySpinner);
        }
    }

    /**
     * setting stateSpinner data to spinner
     * when editing, the state of the saved address is preselected
     * */
    private void showStateSpinner(List<StateModel> states) {
        if (DataValidationFilter.isValidList(states)) {
            stateSpinnerList = states;
            String[] strValues = new String[states.size()];
            for (int i = 0; i < states.size(); i++) {
                strValues[i] = states.get(i).getName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddAddressActivity.this, android.R.layout.simple_spinner_dropdown_item, strValues);
            mStateSpinner.setAdapter(adapter);


            // Same search as for cities, but using the saved state id; when nothing matches, the
            // first state is selected.
            if(position != -1 && DataValidationFilter.isValidString(ProfileSingleton.getInstance().getAddressList().get(position).getStateId())){
                    int k = 0;
                    for(int i=0;i < stateSpinnerList.size(); i++){
                        if(stateSpinnerList.get(i).getId().equalsIgnoreCase(addressDetails.getStateId())){
                            k = i;
                            break;
                        }
                    }
                    mStateSpinner.setSelection(k);
                    stateId = stateSpinnerList.get(k).getId();
                    // Loads the cities of the preselected state so that the chain continues to the
                    // city level.
                    loadCitySpinner(stateId);
            }
        } else {
            ViewUtil.setVisibilityGone(mStateSpinner);
        }
    }

    /**
     * setting countryspinner data to spinner and
     * when editing, the country of the saved address is preselected
     * */
    private void showCountrySpinner(List<CountryModel> countries) {
        if (DataValidationFilter.isValidList(countries)) {
            countrySpinnerList = countries;
            String[] strValues = new String[countries.size()];
            for (int i = 0; i < countries.size(); i++) {
                strValues[i] = countries.get(i).getName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddAddressActivity.this, android.R.layout.simple_spinner_dropdown_item, strValues);
            mCountrySpinner.setAdapter(adapter);
            // Preselection starts the whole edit chain: the matched country loads its states, and
            // showStateSpinner then loads its cities.
            if(position != -1 && DataValidationFilter.isValidString(ProfileSingleton.getInstance().getAddressList().get(position).getCountryId())){
                int k = 0;
                for(int i=0;i < countrySpinnerList.size(); i++){
                    if(countrySpinnerList.get(i).getId().equalsIgnoreCase(addressDetails.getCountryId())){
                        k = i;
                        break;
                    }
                }
                mCountrySpinner.setSelection(k);
                countryId = countrySpinnerList.get(k).getId();
                // The country listener also fires for the selected item and requests states again;
                // both replies pass through the same callback.
                loadStateSpinner(countryId);
            }
        } else {
            ViewUtil.setVisibilityGone(mCountrySpinner);
        }
    }

    /**
     * setting onclicklisteners to the views
     * */
    private void onClickListeners() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = mAddress.getText().toString().trim();
                String postalCode = mPinCode.getText().toString().trim();
                String landMark = mLandmark.getText().toString().trim();
                String mobile = mMobile.getText().toString().trim();
                // Checks run in order and only the first failure is reported: address, country,
                // state, city, pin code, then mobile. Landmark is never checked, and mobile only
                // when it is not empty. For example, an empty address with no state chosen shows
                // only the address message.
                if (address.isEmpty()) {
                    CustomSnackBar.show(AddAddressActivity.this, mScroll, "Please enter address", Snackbar.LENGTH_LONG);
                } else if (!DataValidationFilter.isValidString(countryId)) {
                    CustomSnackBar.show(AddAddressActivity.this, mScroll, "Please select country", Snackbar.LENGTH_LONG);
                } else if (!DataValidationFilter.isValidString(stateId)) {
                    CustomSnackBar.show(AddAddressActivity.this, mScroll, "Please select state", Snackbar.LENGTH_LONG);
                } else if (!DataValidationFilter.isValidString(cityId)) {
                    CustomSnackBar.show(AddAddressActivity.this, mScroll, "Please select city", Snackbar.LENGTH_LONG);
                } else if (!DataValidationFilter.isValidString(postalCode)) {
                    CustomSnackBar.show(AddAddressActivity.this, mScroll, "Please enter pinCode", Snackbar.LENGTH_LONG);
                } else if (DataValidationFilter.isValidString(mobile) && !DataValidationFilter.InputTextValidationFilter.isValidMobile(mobile)) {
                    CustomSnackBar.show(AddAddressActivity.this, mScroll, "Please enter valid mobile no", Snackbar.LENGTH_LONG);
                } else {
                    // When type is neither "add" nor "edit", a form that passes every check sends
                    // nothing.
                    if (type.equalsIgnoreCase("add")) {
                        addAddress(address, postalCode, landMark, mobile);
                    } else if (type.equalsIgnoreCase("edit")) {
                        editAddress(address, postalCode, landMark, mobile);
                    }
                }
            }
        });

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The loader stays visible until loadStateSpinner's callback hides it, which keeps
                // the button disabled in the meantime.
                showLoader();
                if (DataValidationFilter.isValidString(countrySpinnerList.get(position).getId())) {
                    countryId = countrySpinnerList.get(position).getId();
                    loadStateSpinner(countryId);
                } else {
                    // An entry without a valid id keeps the previous countryId but still reloads
                    // the states for an empty id.
                    loadStateSpinner("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern one level down: the selected state's id drives the city request,
                // and the loader stays until the city callback hides it.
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

        mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // No network call happens at this level; only cityId changes, and an entry without
                // a valid id leaves the last cityId in place.
                if (DataValidationFilter.isValidString(citySpinnerList.get(position).getId())) {
                    cityId = citySpinnerList.get(position).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * for editing the address details
     * */
    private void editAddress(String address, String postalCode, String landMark, String mobile) {
        // Sends the same fields as addAddress plus the saved address id, which tells the server
        // which entry to replace.
        showLoader();
        ServiceUtil.getService(this)
                .editAddress(ServiceUtil.generateURL(this, R.string.profileProcess),
                        ServiceUtil.getAuth(this),
                        "editAddress", address, countryId,
                        stateId, cityId, postalCode, landMark, mobile,
                        addressDetails.getId()
                ).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call,
                                   @NonNull Response<GeneralResponse> response) {
                hideLoader();
                if (response.isSuccessful() && response.body() != null
                        && response.body().getResult() != null
                        && response.body().getResult().equalsIgnoreCase("success")) {
                    // On success the server's own message is shown, whereas addAddress shows a
                    // fixed text.
                    Toast.makeText(AddAddressActivity.this,
                            response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // Leaving through onBackPressed applies the delivery-page stack handling there
                    // as well.
                    onBackPressed();
                } else {
                    Toast.makeText(AddAddressActivity.this,
                            "Oops ! Please try again later",
                            Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call,
                                  @NonNull Throwable t) {
                hideLoader();
                Toast.makeText(AddAddressActivity.this,
                        "Oops ! Please try again later",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * for adding the address details
     */
    private void addAddress(String address, String postalCode, String landMark, String mobile) {
        showLoader();
        ServiceUtil.getService(this)
                .addAddress(ServiceUtil.generateURL(this, R.string.profileProcess),
                        ServiceUtil.getAuth(this),
                        "addAddress", address, countryId,
                        stateId, cityId, postalCode, landMark, mobile
                ).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call,
                                   @NonNull Response<GeneralResponse> response) {
                hideLoader();
                // A reply counts as success only when it is 2xx, has a body, and its result equals
                // "success" with case ignored; anything else shows the retry toast and keeps the
                // form open.
                if (response.isSuccessful() && response.body() != null
                        && response.body().getResult() != null
                        && response.body().getResult().equalsIgnoreCase("success")) {
                    Toast.makeText(AddAddressActivity.this,
                            "address added successfully", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                } else {
                    Toast.makeText(AddAddressActivity.this,
                            "Oops ! Please try again later",
                            Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call,
                                  @NonNull Throwable t) {
                hideLoader();
                Toast.makeText(AddAddressActivity.this,
                        "Oops ! Please try again later",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Disables the button while a request is running, so the form cannot be sent twice; each
     * network callback ends with hideLoader.
     */
    private void showLoader(){
        ViewUtil.setVisible(progress);
        ViewUtil.setButtonDisable(this,mButton);
    }

    private void hideLoader(){
        ViewUtil.setVisibilityGone(progress);
        ViewUtil.setButtonEnable(this,mButton);
    }

    /**
     * Every view is looked up in the inflated child layout, not in the base activity's own views.
     */
    private void initializeViews(View view) {
        mAddress = view.findViewById(R.id.addAddressRoad);
        mCountrySpinner = view.findViewById(R.id.countrySpinner);
        mStateSpinner = view.findViewById(R.id.stateSpinner);
        mCitySpinner = view.findViewById(R.id.citySpinner);
        mPinCode = view.findViewById(R.id.addAddressPinCode);
        mLandmark = view.findViewById(R.id.addAddressLandmark);
        mButton = view.findViewById(R.id.addAddressButton);
        mScroll = view.findViewById(R.id.nestedScroll);
        mMobile = view.findViewById(R.id.addAddressMobile);
    }

    @Override
    public void onBackPressed() {
        // Toolbar navigation, successful add and successful edit all end here. When
        // ConfirmOrderSingleton's delivery page equals "Delivery" (case ignored), the top entry of
        // StackSingleton is removed before doBackOperation runs.
        if(DataValidationFilter.isValidString(ConfirmOrderSingleton.getInstance().getDeliveryPage()) &&
                ConfirmOrderSingleton.getInstance().getDeliveryPage().equalsIgnoreCase("Delivery")){
            StackSingleton.getInstance().removeTopClass();
        }
        doBackOperation(this);
    }
}
