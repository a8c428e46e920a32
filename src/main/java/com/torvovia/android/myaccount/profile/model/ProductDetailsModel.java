/*
 * One product inside an order's productDetails list, parsed by Gson; OrdersAdapter reads its
 * variant id, name, image and model to open the review screen. Every field is a string and stays
 * null when its key is absent, and only getters are offered.
 */
package com.torvovia.android.myaccount.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductDetailsModel
{
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("productModel")
    @Expose
    private String productModel;
    @SerializedName("productImage")
    @Expose
    private String productImage;
    @SerializedName("frameImage")
    @Expose
    private String frameImage;

    @SerializedName("selectedText")
    @Expose
    private String selectedText;
    @SerializedName("bgImage")
    @Expose
    private String bgImage;
    @SerializedName("uploadImage")
    @Expose
    private String uploadImage;
    /**
     * The key is all lower case, "canrate", while the field is canRate; the value stays the text
     * the server sends.
     */
    @SerializedName("canrate")
    @Expose
    private String canRate;
    /**
     * The JSON key is spelled "varientId" while the field and getter use variantId; the key must
     * match the server's spelling or the field stays null.
     */
    @SerializedName("varientId")
    @Expose
    private String variantId;

    public String getVariantId() {
        return variantId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public String getUploadImage() {
        return uploadImage;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public String getCanRate() {
        return canRate;
    }
}
