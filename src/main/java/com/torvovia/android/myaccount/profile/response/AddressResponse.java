/*
 * Top-level Gson mapping of a reply with a result status and three location lists: countries,
 * states and cities. Each list is read through its own getter.
 */
package com.torvovia.android.myaccount.profile.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.myaccount.profile.model.CityModel;
import com.torvovia.android.myaccount.profile.model.CountryModel;
import com.torvovia.android.myaccount.profile.model.StateModel;

import java.util.List;

public class AddressResponse {

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * Each list stays null, not empty, when its key is missing, so callers must check it before
     * iterating.
     */
    @SerializedName("countryList")
    @Expose
    private List<CountryModel> countryList = null;
    @SerializedName("stateList")
    @Expose
    private List<StateModel> stateList = null;
    @SerializedName("cityList")
    @Expose
    private List<CityModel> cityList = null;

    public String getResult() {
        return result;
    }

    public List<CountryModel> getCountryList() {
        return countryList;
    }

    public List<StateModel> getStateList() {
        return stateList;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
