/*
 * Carries the summary of one order inside an OrderListModel as Gson fills it from "orderDetails";
 * OrdersAdapter shows orderNo as the row label and sends orderId to OrderDetailsActivity. Values
 * are strings and stay null when their key is absent.
 */
package com.torvovia.android.myaccount.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetailsModel
{
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("orderDate")
    @Expose
    private String orderDate;
    @SerializedName("deliveryDate")
    @Expose
    private String deliveryDate;
    @SerializedName("invoice_link")
    @Expose
    private String invoiceLink;
    @SerializedName("orderNo")
    @Expose
    private String orderNo;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getInvoiceLink() {
        return invoiceLink;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
