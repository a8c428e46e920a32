/*
 * Holds profile screen state in one shared instance: the saved address list, the order list, a
 * selected position, the current tab item and an order id. Screens store values through the
 * setters and read them back through the getters, with no checks or copies in between.
 */
package com.torvovia.android.myaccount.profile;

import com.torvovia.android.myaccount.profile.model.AddressListModel;
import com.torvovia.android.myaccount.profile.model.OrderListModel;

import java.util.List;

public class ProfileSingleton {
    /**
     * Starts at -1 until setCurrentPosition is called, while currentTabItem starts at 0 and the
     * lists and orderId start as null.
     */
    private int currentPosition = -1;
    private List<AddressListModel> addressList;
    private int currentTabItem;
    private List<OrderListModel> orderList;
    private static ProfileSingleton mInstance;
    private String orderId;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers read and write the same fields.
     */
    public static ProfileSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new ProfileSingleton();
        }
        return mInstance;
    }

    public void setAddressList(List<AddressListModel> addressList) {
        this.addressList = addressList;
    }

    public List<AddressListModel> getAddressList() {
        return addressList;
    }

    public void setCurrentTabItem(int currentTabItem) {
        this.currentTabItem = currentTabItem;
    }

    public int getCurrentTabItem() {
        return currentTabItem;
    }

    public void setOrderList(List<OrderListModel> orderList) {
        this.orderList = orderList;
    }

    public List<OrderListModel> getOrderList() {
        return orderList;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
