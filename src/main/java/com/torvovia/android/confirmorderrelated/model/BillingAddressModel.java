/*
 * Holds one billing address as Gson parses it from a JSON object. Country, state and city each
 * come both as an ID and as a display string, alongside PIN, landmark, mobile and GST details. The
 * fields are private and have only getters, so their values arrive through Gson reflection, and
 * any key missing from the JSON leaves its field null.
 */
package com.torvovia.android.confirmorderrelated.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingAddressModel {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("address")
    private String address;
    /**
     * Keys here are snake_case, unlike the camelCase keys of the payment address model, so the
     * JSON names must match this spelling exactly or the field stays null.
     */
    @Expose
    @SerializedName("country_id")
    private String countryId;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("state_id")
    private String stateId;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("city_id")
    private String cityId;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("pin")
    private String pin;
    @Expose
    @SerializedName("landmark")
    private String landmark;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("gst_no")
    private String gstNo;
    @Expose
    @SerializedName("gst_comp")
    private String gstComp;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountry() {
        return country;
    }

    public String getStateId() {
        return stateId;
    }

    public String getState() {
        return state;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCity() {
        return city;
    }

    public String getPin() {
        return pin;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGstNo() {
        return gstNo;
    }

    public String getGstComp() {
        return gstComp;
    }
}
