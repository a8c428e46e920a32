/*
 * Holds one entry of the ALL_OPTIONS list in ProductResponse, whose only value comes from the
 * upper-case NAME key.
 */
package com.torvovia.android.product.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ProductVariantAllOptionModel {

    @SerializedName("NAME")
    @Expose
    public String name;

    public String getName() {
        return name;
    }
}
