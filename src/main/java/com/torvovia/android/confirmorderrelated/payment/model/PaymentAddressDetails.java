/*
 * Maps one saved delivery address from a JSON object into string fields through Gson, including
 * its id, whether it is the default, and a delivery date. Every value, even the flag and the IDs,
 * is kept as a String; the getters return them unchanged, and a key missing from the JSON yields
 * null.
 */
package com.torvovia.android.confirmorderrelated.payment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentAddressDetails {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("countryId")
    private String countryId;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("stateId")
    private String stateId;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("cityId")
    private String cityId;
    @Expose
    @SerializedName("city")
    private String city;
    /**
     * These JSON keys are camelCase and use pincode and landMark, unlike the snake_case pin and
     * landmark of the billing model, so one JSON shape cannot fill both classes.
     */
    @Expose
    @SerializedName("pincode")
    private String pincode;
    @Expose
    @SerializedName("landMark")
    private String landMark;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("deliveryDate")
    private String deliveryDate;
    /**
     * This is a string rather than a boolean, so callers must compare its text to decide which
     * address is the default.
     */
    @Expose
    @SerializedName("isDefault")
    private String isDefault;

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

    public String getDeliveryDate() {
        return deliveryDate;
    }
}
