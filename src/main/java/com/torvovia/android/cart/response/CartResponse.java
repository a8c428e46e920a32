/*
 * Top-level reply holding a result string and the nested cart details; each is null when its key
 * is missing from the JSON.
 */
package com.torvovia.android.cart.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.cart.model.CartDetailsModel;

public class CartResponse {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("cartDetails")
    @Expose
    private CartDetailsModel cartDetails;

    public String getResult() {
        return result;
    }

    public CartDetailsModel getCartDetails() {
        return cartDetails;
    }
}
