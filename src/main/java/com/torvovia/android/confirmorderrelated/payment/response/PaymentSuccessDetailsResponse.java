package com.torvovia.android.confirmorderrelated.payment.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.confirmorderrelated.payment.model.PaymentAddressDetails;
import com.torvovia.android.confirmorderrelated.payment.model.PaymentDetails;

public class PaymentSuccessDetailsResponse {

    @Expose
    @SerializedName("result")
    private String result;
    @Expose
    @SerializedName("paymentDetails")
    private PaymentDetails paymentDetails;
    @Expose
    @SerializedName("addressDetails")
    private PaymentAddressDetails addressDetails;

    public String getResult() {
        return result;
    }

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public PaymentAddressDetails getAddressDetails() {
        return addressDetails;
    }
}
