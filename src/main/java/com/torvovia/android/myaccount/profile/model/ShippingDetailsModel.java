/*
 * Holds one shipping address as read from JSON by Gson, each field bound to the key named in its
 * @SerializedName and read through a getter. There are no setters or constructor arguments, so
 * values arrive only through Gson's reflection-based deserialization. Any key missing from the
 * payload leaves its field null, so callers must null-check every getter.
 */
package com.torvovia.android.myaccount.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShippingDetailsModel {

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("countryId")
    @Expose
    private String countryId;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Each location level has an id field and a name field that are read independently, so nothing
     * here keeps a stateId and its state name consistent.
     */
    @SerializedName("stateId")
    @Expose
    private String stateId;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("cityId")
    @Expose
    private String cityId;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("pincode")
    @Expose
    private String pincode;
    @SerializedName("landMark")
    @Expose
    private String landMark;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * isDefault is a String, not a boolean, so callers must compare its text; whatever text the
     * payload holds is returned unchanged.
     */
    @SerializedName("isDefault")
    @Expose
    private String isDefault;
    @SerializedName("name")
    @Expose
    private String name;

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

    public String getPincode() {
        return pincode;
    }

    public String getLandMark() {
        return landMark;
    }

    public String getMobile() {
        return mobile;
    }

    public String getId() {
        return id;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

}
