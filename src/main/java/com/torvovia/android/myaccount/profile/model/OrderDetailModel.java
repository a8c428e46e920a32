/*
 * Holds the full detail of one order parsed by Gson: order facts, customer and billing contact,
 * shipment data, totals, the invoice link and the product lines under "items" as OrderItemModel.
 * Amounts, counts and dates are all strings, so any sum or date comparison must parse them first.
 * The class has only getters, so its values are fixed once Gson has filled them, and each field
 * whose key is absent stays null.
 */
package com.torvovia.android.myaccount.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailModel
{
    @SerializedName("orderNo")
    @Expose
    private String orderNo;
    @SerializedName("orderDate")
    @Expose
    private String orderDate;
    @SerializedName("orderThrough")
    @Expose
    private String orderThrough;

    @SerializedName("customerName")
    @Expose
    private String customerName;

    @SerializedName("customerAddress")
    @Expose
    private String customerAddress;

    @SerializedName("customerPhone")
    @Expose
    private String customerPhone;

    /**
     * A count held as text; parse it before using it as a number.
     */
    @SerializedName("itemCount")
    @Expose
    private String itemCount;

    /**
     * The JSON key is spelled "shiptmentDate"; the field takes a value only while the key matches
     * the server's spelling.
     */
    @SerializedName("shiptmentDate")
    @Expose
    private String shipmentDate;

    /**
     * Same "shiptment" spelling as the date key, which the mapping must keep.
     */
    @SerializedName("shiptmentAmount")
    @Expose
    private String shipmentAmount;

    @SerializedName("invoice_link")
    @Expose
    private String invoiceLink; //for download invoice

    /**
     * Starts null and Gson replaces it only when "items" is present and not JSON null, so callers
     * must check before iterating.
     */
    @SerializedName("items")
    @Expose
    private List<OrderItemModel> items = null;

    @SerializedName("billingAddress")
    @Expose
    private String billingAddress;

    @SerializedName("billingName")
    @Expose
    private String billingName;

    @SerializedName("billingPhone")
    @Expose
    private String billingPhone;

    /**
     * Stored as text, unchecked in form.
     */
    @SerializedName("billingGST")
    @Expose
    private String billingGST;

    /**
     * A string total; for example "1250.00" must be parsed before any arithmetic.
     */
    @SerializedName("totalBillAmount")
    @Expose
    private String totalBillAmount;

    @SerializedName("orderNameCollected")
    @Expose
    private String orderNameCollected;

    /**
     * The key keeps the "oreder" spelling the server sends.
     */
    @SerializedName("orederImage")
    @Expose
    private String orderImage;

    @SerializedName("wrappingAmount")
    @Expose
    private String wrappingAmount;

    public String getOrderImage() {
        return orderImage;
    }

    public String getOrderNameCollected() {
        return orderNameCollected;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getTotalBillAmount() {
        return totalBillAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderThrough() {
        return orderThrough;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getShipmentDate() {
        return shipmentDate;
    }

    public String getShipmentAmount() {
        return shipmentAmount;
    }

    public String getInvoiceLink() {
        return invoiceLink;
    }

    public List<OrderItemModel> getItems() {
        return items;
    }

    public String getBillingName() {
        return billingName;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public String getBillingPhone() {
        return billingPhone;
    }

    public String getBillingGST() {
        return billingGST;
    }

    public String getWrappingAmount() {
        return wrappingAmount;
    }
}
