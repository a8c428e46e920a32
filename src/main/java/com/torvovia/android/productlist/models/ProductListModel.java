/*
 * Gson-mapped record for one product entry in a product list response. Every field, including
 * prices, discount, rating, review count and the favourite flag, is kept as a String exactly as it
 * arrives in the JSON, so callers parse any numbers themselves. Only id, name and isFavourite have
 * setters, so those three can change after parsing and the rest keep their deserialized values.
 */
package com.torvovia.android.productlist.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductListModel {

    /**
     * The annotation binds the JSON key "productId" to the field id, so the field can be renamed
     * freely but the annotation value must keep matching the server key.
     */
    @SerializedName("productId")
    @Expose
    private String id;

    @SerializedName("variantId")
    @Expose
    private String variantId;

    @SerializedName("productName")
    @Expose
    private String name;

    @SerializedName("marketPrice")
    @Expose
    private String marketPrice;

    @SerializedName("discount")
    @Expose
    private String discount;

    @SerializedName("discountPrice")
    @Expose
    private String discountPrice;

    @SerializedName("sellerPrice")
    @Expose
    private String sellerPrice;

    @SerializedName("customerRating")
    @Expose
    private String customerRating;

    @SerializedName("totalReview")
    @Expose
    private String totalReview;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    /**
     * Held as a String rather than a boolean, so checks against it are string comparisons of
     * whatever value the server sends.
     */
    @SerializedName("isFavourite")
    @Expose
    private String isFavourite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getSellerPrice() {
        return sellerPrice;
    }

    public String getCustomerRating() {
        return customerRating;
    }

    public String getTotalReview() {
        return totalReview;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
    }
}
