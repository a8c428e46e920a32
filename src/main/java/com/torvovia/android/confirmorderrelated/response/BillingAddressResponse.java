/*
 * Wraps a billing-address reply: result holds the server's status text and billing holds the
 * parsed address, each null when its key is missing.
 */
package com.torvovia.android.confirmorderrelated.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.confirmorderrelated.model.BillingAddressModel;

public class BillingAddressResponse {

    @Expose
    @SerializedName("result")
    public String result;
    @Expose
    @SerializedName("billing")
    public BillingAddressModel billing;

    public String getResult() {
        return result;
    }

    public BillingAddressModel getBilling() {
        return billing;
    }
}
