/*
 * Holds four strings decoded by Gson: a result status, the availability, a shipping-days value and
 * a cash-on-delivery value. None is parsed or checked here, so callers must interpret each string
 * and handle null for any key the payload leaves out.
 */
package com.torvovia.android.product.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ProductAvailabilityResponse {
    @SerializedName("result")
    @Expose
    private String result;

    @SerializedName("availability ")
    @Expose
    private String availability;

    @SerializedName("shippingDays")
    @Expose
    private String shippingDays;

    @SerializedName("cashOnDelivary")
    @Expose
    private String cashOnDelivary;


    public String getResult() {
        return result;
    }

    public String getAvailability() {
        return availability;
    }

    public String getShippingDays() {
        return shippingDays;
    }

    public String getCashOnDelivary() {
        return cashOnDelivary;
    }
}
