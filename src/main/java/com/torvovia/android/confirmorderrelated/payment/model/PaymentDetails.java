package com.torvovia.android.confirmorderrelated.payment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentDetails {

    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("invoiceNo")
    private String invoiceNo;

    public String getAmount() {
        return amount;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }
}
