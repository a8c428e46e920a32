/*
 * Holds one recommended product as Gson reads it from JSON. The id, name, price, image URL and
 * variants are all kept as strings, including the price. Only getters exist, so the values come
 * only from deserialization.
 */
package com.torvovia.android.product.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YouMayLikeChildModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    /**
     * Variants arrives as one string, not as a parsed list.
     */
    @SerializedName("variants")
    @Expose
    private String variants;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVariants() {
        return variants;
    }
}
