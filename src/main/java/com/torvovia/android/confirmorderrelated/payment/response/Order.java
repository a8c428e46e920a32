/*
 * Carries the order details returned by the order-insertion request, which the payment screen
 * stores and passes on to the checkout and the success screen. Every field, amounts included, is a
 * String filled by Gson, so amounts reach the checkout options exactly as the server formatted
 * them.
 */
package com.torvovia.android.confirmorderrelated.payment.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {

    @Expose
    @SerializedName("orderId")
    private String orderId;
    /**
     * This is null if the key is absent; the activity puts it straight into the checkout amount
     * option.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("amountPaid")
    private String amountPaid;
    @Expose
    @SerializedName("amountDue")
    private String amountDue;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("receipt")
    private String receipt;
    @Expose
    @SerializedName("offerId")
    private String offerId;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("attempts")
    private String attempts;
    /**
     * These two IDs are not sent to the checkout; the payment activity keeps them and forwards
     * them, with the payment ID, to the success screen.
     */
    @Expose
    @SerializedName("prestoOrderId")
    private String prestoOrderId;
    @Expose
    @SerializedName("prestoPaymentId")
    private String prestoPaymentId;

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public String getAmountDue() {
        return amountDue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getStatus() {
        return status;
    }

    public String getAttempts() {
        return attempts;
    }

    public String getPrestoOrderId() {
        return prestoOrderId;
    }

    public String getPrestoPaymentId() {
        return prestoPaymentId;
    }
}
