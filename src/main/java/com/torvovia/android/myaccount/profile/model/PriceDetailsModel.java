/*
 * Price figures of one order as Gson parses them from "priceDetails"; all three are strings that
 * must be parsed before any sum, and OrdersAdapter passes itemPrice on as the review screen's
 * price.
 */
package com.torvovia.android.myaccount.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceDetailsModel
{
    @SerializedName("itemPrice")
    @Expose
    private String itemPrice;
    @SerializedName("shippingPrice")
    @Expose
    private String shippingPrice;
    @SerializedName("totalPrice")
    @Expose
    private String totalPrice;

    public String getItemPrice() {
        return itemPrice;
    }

    public String getShippingPrice() {
        return shippingPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
