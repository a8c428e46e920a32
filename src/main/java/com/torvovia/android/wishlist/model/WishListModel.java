/*
 * Holds one wish-list entry read from JSON by Gson, with its product id, name, image, model number
 * and price kept as strings behind read-only getters; nothing here sets the fields, so values come
 * only from deserialization.
 */
package com.torvovia.android.wishlist.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WishListModel {

    /**
     * JSON keys use "variant" names, which are mapped onto the product-named fields.
     */
    @SerializedName("variantId")
    @Expose
    private String productId;
    @SerializedName("variantName")
    @Expose
    private String productName;
    @SerializedName("variantImage")
    @Expose
    private String productImage;
    @SerializedName("modelNo")
    @Expose
    private String modelNo;
    @SerializedName("price")
    @Expose
    private String price;


    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getPrice() {
        return price;
    }
}
