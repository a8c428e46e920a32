/*
 * Wraps an order-list reply as a result status string and the orders list, filled by Gson; a
 * missing orderList key leaves the initial null, so callers must null-check the list.
 */
package com.torvovia.android.myaccount.profile.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.myaccount.profile.model.OrderListModel;

import java.util.List;

public class OrderListResponse {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("orderList")
    @Expose
    private List<OrderListModel> orderList = null;

    public String getResult() {
        return result;
    }

    public List<OrderListModel> getOrderList() {
        return orderList;
    }

}
