/*
 * Gson model for a counter response that holds a result string, a counter and a cart counter. All
 * three arrive as strings, so callers must parse any numbers themselves.
 */
package com.torvovia.android.baseclass.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewNotificationCounterResponse {

    @SerializedName("counter")
    @Expose
    private String counter;
    @SerializedName("result")
    @Expose
    private String result;
    /**
     * The JSON key cart_counter maps to this field, and the field stays null when the key is
     * absent.
     */
    @SerializedName("cart_counter")
    @Expose
    private String cartCounter;

    public String getResult() {
        return result;
    }

    public String getCounter() {
        return counter;
    }

    public String getCartCounter() {
        return cartCounter;
    }
}
