package com.torvovia.android.confirmorderrelated.payment.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsertOrderResponse {

    @Expose
    @SerializedName("result")
    private String result;
    @Expose
    @SerializedName("order")
    private Order order;

    public String getResult() {
        return result;
    }

    public Order getOrder() {
        return order;
    }
}
