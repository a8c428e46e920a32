/*
 * Wraps an order-details reply as a result status string and a single nested order object, both
 * filled by Gson and null when their keys are absent.
 */
package com.torvovia.android.myaccount.profile.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.myaccount.profile.model.OrderDetailModel;

public class OrderDetailsResponse {

    @SerializedName("orderDetails")
    @Expose
    private OrderDetailModel orderDetails;
    @SerializedName("result")
    @Expose
    private String result;

    public OrderDetailModel getOrderDetails() {
        return orderDetails;
    }

    public String getResult() {
        return result;
    }

}
