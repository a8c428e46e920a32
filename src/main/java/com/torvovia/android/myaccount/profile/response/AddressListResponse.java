/*
 * Wraps an address-list reply as a result status string and a list of addresses, both filled by
 * Gson; when the addressList key is absent the list stays null rather than empty.
 */
package com.torvovia.android.myaccount.profile.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.myaccount.profile.model.AddressListModel;

import java.util.List;

public class AddressListResponse {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("addressList")
    @Expose
    private List<AddressListModel> addressList = null;

    public String getResult() {
        return result;
    }

    public List<AddressListModel> getAddressList() {
        return addressList;
    }

}
