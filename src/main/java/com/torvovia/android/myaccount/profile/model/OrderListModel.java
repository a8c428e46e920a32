/*
 * One entry of the orders list as Gson parses it, grouping an order's summary, its product lines,
 * its shipping data and its prices; OrdersAdapter binds one row per instance, and the nested list
 * reads productDetails. productDetails is public and starts null, staying null when the key is
 * absent.
 */
package com.torvovia.android.myaccount.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListModel
{
    @SerializedName("orderDetails")
    @Expose
    private OrderDetailsModel orderDetails;
    @SerializedName("productDetails")
    @Expose
    public List<ProductDetailsModel> productDetails = null;
    @SerializedName("shippingDetails")
    @Expose
    private ShippingDetailsModel shippingDetails;
    @SerializedName("priceDetails")
    @Expose
    private PriceDetailsModel priceDetails;

    public List<ProductDetailsModel> getProductDetails() {
        return productDetails;
    }

    public OrderDetailsModel getOrderDetails() {
        return orderDetails;
    }

    public ShippingDetailsModel getShippingDetails() {
        return shippingDetails;
    }

    public PriceDetailsModel getPriceDetails() {
        return priceDetails;
    }
}
