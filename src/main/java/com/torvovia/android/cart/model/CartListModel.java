/*
 * Models one cart line item that Gson builds from an element of the "cartList" array. It carries
 * product identity, price and quantity, the cart row id, and per-item customisation flags with
 * their images and print text. All of these are Strings, so quantity and price need parsing before
 * any arithmetic. The only nested objects are the uploaded pictures, held as a list of
 * UploadImageModel.
 */
package com.torvovia.android.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.myaccount.profile.model.UploadImageModel;

import java.util.List;

public class CartListModel {

    @SerializedName("productImage")
    @Expose
    private String productImage;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("variantId")
    @Expose
    private String variantId;
    @SerializedName("modelNo")
    @Expose
    private String modelNo;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("cartId")
    @Expose
    private String cartId;
    /**
     * The four has* flags stay unparsed strings. Each pairs with a content field below
     * (frameImage, pictureImage, backgroundImage, printText), and this class never checks that a
     * flag and its content agree.
     */
    @SerializedName("hasFrame")
    @Expose
    private String hasFrame;
    @SerializedName("hasPicture")
    @Expose
    private String hasPicture;
    @SerializedName("hasBackground")
    @Expose
    private String hasBackground;
    @SerializedName("hasText")
    @Expose
    private String hasText;
    @SerializedName("frameImage")
    @Expose
    private String frameImage;
    @SerializedName("pictureImage")
    @Expose
    private String pictureImage;
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("printText")
    @Expose
    private String printText;

    /**
     * Unlike the other fields, this one is public and maps an upper-case JSON key, "ALL_PICTURES".
     * It stays null when that key is absent, and code outside the class can replace it directly.
     */
    @SerializedName("ALL_PICTURES")
    @Expose
    public List<UploadImageModel> uploadImage = null;

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return productName;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCartId() {
        return cartId;
    }

    public String getHasFrame() {
        return hasFrame;
    }

    public String getHasPicture() {
        return hasPicture;
    }

    public String getHasBackground() {
        return hasBackground;
    }

    public String getHasText() {
        return hasText;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public String getPictureImage() {
        return pictureImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getPrintText() {
        return printText;
    }

    /**
     * Returns the list reference held in the field, so changes made through it show up in this
     * model.
     */
    public List<UploadImageModel> getUploadImage() {
        return uploadImage;
    }
}
