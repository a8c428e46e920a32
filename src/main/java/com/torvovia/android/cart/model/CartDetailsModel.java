/*
 * Holds the cart summary that Gson fills from a JSON object: a list of line items plus coupon,
 * price, wrapping and delivery values. Every scalar field is a String, including the amounts and
 * the day count, so callers parse them before doing arithmetic. There are no setters, so the
 * fields get values only through Gson's reflective field assignment and are read through the
 * getters.
 */
package com.torvovia.android.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartDetailsModel {

    /**
     * Stays null, not an empty list, when the JSON has no "cartList" key, so code calling
     * getCartList needs a null check before iterating.
     */
    @SerializedName("cartList")
    @Expose
    private List<CartListModel> cartList = null;
    @SerializedName("hasCoupon")
    @Expose
    private String hasCoupon;
    @SerializedName("couponCode")
    @Expose
    private String couponCode;
    /**
     * The amount is raw response text; the caller converts it and must handle null when the key is
     * absent.
     */
    @SerializedName("couponDiscountAmount")
    @Expose
    private String couponDiscountAmount;
    @SerializedName("totalPrice")
    @Expose
    private String totalPrice;
    @SerializedName("totalShippingPrice")
    @Expose
    private String totalShippingPrice;
    @SerializedName("deliverType")
    @Expose
    private String deliverType;
    @SerializedName("specificDeliveryDate")
    @Expose
    private String specificDeliveryDate;
    @SerializedName("totalWrapPrice")
    @Expose
    private String totalWrapPrice;
    @SerializedName("totalWrapText")
    @Expose
    private String totalWrapText;
    @SerializedName("expectedShippingDate")
    @Expose
    private String expectedShippingDate;
    /**
     * A count kept as text, for example "3", which Integer.parseInt turns into 3; a missing key
     * leaves null, which parseInt rejects.
     */
    @SerializedName("expectedShippingDayCount")
    @Expose
    private String expectedShippingDayCount;

    public List<CartListModel> getCartList() {
        return cartList;
    }

    public String getHasCoupon() {
        return hasCoupon;
    }

    public String getCouponCode() {
        return couponCode;
    }


    public String getCouponDiscountAmount() {
        return couponDiscountAmount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalShippingPrice() {
        return totalShippingPrice;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public String getSpecificDeliveryDate() {
        return specificDeliveryDate;
    }

    public String getTotalWrapPrice() {
        return totalWrapPrice;
    }

    public String getTotalWrapText() {
        return totalWrapText;
    }

    public String getExpectedShippingDate() {
        return expectedShippingDate;
    }

    public String getExpectedShippingDayCount() {
        return expectedShippingDayCount;
    }
}
