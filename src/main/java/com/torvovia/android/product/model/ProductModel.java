/*
 * Holds one product variant decoded by Gson from JSON. Each field is filled from the key named in
 * its SerializedName, and getters only read, so every value comes from the parsed payload. Prices,
 * flags and counts all stay raw strings, and callers must parse or compare them. The nested images
 * list and ratingDetails object are decoded the same way into ProductImageList and
 * ProductRatingDetails.
 */
package com.torvovia.android.product.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class ProductModel {
    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("variantId")
    @Expose
    private String variantId;
    /**
     * The payload key is variantName, not productName, so getProductName returns the variant's
     * name as sent.
     */
    @SerializedName("variantName")
    @Expose
    private String productName;
    /**
     * Stays null, not empty, when the payload has no images key, so callers must check for null
     * before iterating.
     */
    @SerializedName("images")
    @Expose
    private List<ProductImageList> images = null;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("mrpPrice")
    @Expose
    private String mrpPrice;
    @SerializedName("savePrice")
    @Expose
    private String savePrice;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("specification")
    @Expose
    private String specification;
    @SerializedName("ratingDetails")
    @Expose
    private ProductRatingDetails ratingDetails;
    @SerializedName("hasFrame")
    @Expose
    private String hasFrame;
    @SerializedName("hasPic")
    @Expose
    private String hasPic;
    /**
     * Mapped from the lower-case key canrate, and public like option and color, so it can be read
     * or assigned directly as well as through its getter.
     */
    @SerializedName("canrate")
    @Expose
    public String canRate;
    @SerializedName("hasText")
    @Expose
    private String hasText;
    @SerializedName("isWishlist")
    @Expose
    private String isWishlist;
    @SerializedName("modelNo")
    @Expose
    private String modelNo;
    @SerializedName("option")
    @Expose
    public String option;
    @SerializedName("color")
    @Expose
    public String color;

    public String getProductId() {
        return productId;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getProductName() {
        return productName;
    }

    public List<ProductImageList> getImages() {
        return images;
    }

    public String getPrice() {
        return price;
    }

    public String getMrpPrice() {
        return mrpPrice;
    }

    public String getSavePrice() {
        return savePrice;
    }

    public String getDescription() {
        return description;
    }

    public String getSpecification() {
        return specification;
    }

    public ProductRatingDetails getRatingDetails() {
        return ratingDetails;
    }

    public String getHasFrame() {
        return hasFrame;
    }

    public String getHasPic() {
        return hasPic;
    }

    public String getHasText() {
        return hasText;
    }

    public String getIsWishlist() {
        return isWishlist;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getColor() {
        return color;
    }

    public String getOption() {
        return option;
    }

    public String getCanRate() {
        return canRate;
    }
}
