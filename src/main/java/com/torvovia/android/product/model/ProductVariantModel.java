/*
 * Holds one entry of the otherDetails list in ProductResponse, pairing a variant id with its
 * option name, renamed from variantId and optionName to id and variant.
 */
package com.torvovia.android.product.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ProductVariantModel {
    @SerializedName("variantId")
    @Expose
    private String id;
    @SerializedName("optionName")
    @Expose
    private String variant;

    public String getId() {
        return id;
    }

    public String getVariant() {
        return variant;
    }
}
