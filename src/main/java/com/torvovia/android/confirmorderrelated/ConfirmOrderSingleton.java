package com.torvovia.android.confirmorderrelated;

/**
 * Holds the confirm-order choices for the whole process: delivery page, delivery and wrap choice,
 * wrap text, coupon and delivery date. Every field is null until it is set.
 */
public class ConfirmOrderSingleton {

    private static ConfirmOrderSingleton mInstance = null;
    private String wrapText, delivaryPage, deliveryChoise, wrapChoise, coupon, deliveryTypeDate;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ConfirmOrderSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new ConfirmOrderSingleton();
        }
        return mInstance;
    }

    public String getDelivaryPage() {
        return delivaryPage;
    }

    public void setDelivaryPage(String delivaryPage) {
        this.delivaryPage = delivaryPage;
    }

    public void setDeliveryChoise(String deliveryChoise){
        this.deliveryChoise = deliveryChoise;
    }

    public String getDeliveryChoise(){
        return deliveryChoise;
    }

    public void setDeliveryTypeDate(String deliveryTypeDate){
        this.deliveryTypeDate = deliveryTypeDate;
    }

    public String getDeliveryTypeDate(){
        return deliveryTypeDate;
    }

    public void setWrapChoise(String wrapChoise) {
        this.wrapChoise = wrapChoise;
    }

    public String getWrapChoise() {
        return wrapChoise;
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
