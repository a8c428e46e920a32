/*
 * Gson mapping of a reply that carries only a result status string.
 */
package com.torvovia.android.personalizeproduct.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddToCartResponse {

    @SerializedName("result")
    @Expose
    private String result;

    public String getResult() {
        return result;
    }
}
