/*
 * Holds the order-confirmation choices (delivery page and choice, delivery type date, wrap choice
 * and text, coupon) as plain strings in one shared instance. Every caller of getInstance() reads
 * and writes the same values. Each field starts null and keeps whatever its setter last stored,
 * because nothing in this class clears them.
 */
package com.torvovia.android.confirmorderrelated;

public class ConfirmOrderSingleton {

    private static ConfirmOrderSingleton mInstance = null;
    private String wrapText, deliveryPage, deliveryChoice, wrapChoice, coupon, deliveryTypeDate;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * the values stay the same across screens for as long as the static field lives.
     */
    public static ConfirmOrderSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new ConfirmOrderSingleton();
        }
        return mInstance;
    }

    public String getDeliveryPage() {
        return deliveryPage;
    }

    public void setDeliveryPage(String deliveryPage) {
        this.deliveryPage = deliveryPage;
    }

    public void setDeliveryChoice(String deliveryChoice){
        this.deliveryChoice = deliveryChoice;
    }

    public String getDeliveryChoice(){
        return deliveryChoice;
    }

    public void setDeliveryTypeDate(String deliveryTypeDate){
        this.deliveryTypeDate = deliveryTypeDate;
    }

    public String getDeliveryTypeDate(){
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
