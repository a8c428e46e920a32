/*
 * Holds the checkout choices in one instance shared across the process, so that separate screens
 * can set and read them. These are the delivery choice, delivery type date, wrap choice, wrap text
 * and coupon. Each value stays as last set until a caller overwrites it, because nothing here
 * clears them.
 */
package com.torvovia.android.cart;

public class CartSingleton {
    private static CartSingleton mInstance;
    /**
     * Every field starts as null until its setter is called.
     */
    private String deliveryChoice,deliveryTypeDate,wrapChoice,wrapText,coupon;
    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static CartSingleton getInstance() {
        if (mInstance == null){
            mInstance = new CartSingleton();
        }
        return mInstance;
    }

    public void setDeliveryChoice(String deliveryChoice) {
        this.deliveryChoice = deliveryChoice;
    }

    public String getDeliveryChoice() {
        return deliveryChoice;
    }

    public void setDeliveryTypeDate(String deliveryTypeDate) {
        this.deliveryTypeDate = deliveryTypeDate;
    }

    public String getDeliveryTypeDate() {
        return deliveryTypeDate;
    }

    public void setWrapChoice(String wrapChoice) {
        this.wrapChoice = wrapChoice;
    }

    public String getWrapChoice() {
        return wrapChoice;
    }

    public void setWrapText(String wrapText) {
        this.wrapText = wrapText;
    }

    public String getWrapText() {
        return wrapText;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCoupon() {
        return coupon;
    }
}
