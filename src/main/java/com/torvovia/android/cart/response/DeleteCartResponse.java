/*
 * Reply holding a result string, a message, and the cart's price and shipping totals, all kept as
 * text.
 */
package com.torvovia.android.cart.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteCartResponse {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * These totals arrive as strings like those in CartDetailsModel, so the same parsing and null
     * handling apply before display or arithmetic.
     */
    @SerializedName("totalPrice")
    @Expose
    private String totalPrice;
    @SerializedName("totalShippingPrice")
    @Expose
    private String totalShippingPrice;

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalShippingPrice() {
        return totalShippingPrice;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

}
