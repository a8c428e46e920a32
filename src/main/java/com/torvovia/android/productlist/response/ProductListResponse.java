/*
 * Gson target holding a result string, the list of ProductListModel entries, an idList string and
 * a message. productList stays null when its key is absent from the JSON.
 */
package com.torvovia.android.productlist.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.productlist.models.ProductListModel;

import java.util.List;

public class ProductListResponse {

    @SerializedName("result")
    @Expose
    private String result;

    @SerializedName("productList")
    @Expose
    private List<ProductListModel> productList = null;

    /**
     * idList is a single String, not a list, so any splitting into ids is left to the caller.
     */
    @SerializedName("idList")
    @Expose
    private String idList;

    @SerializedName("message")
    @Expose
    private String message;

    public String getResult() {
        return result;
    }

    public List<ProductListModel> getProductList() {
        return productList;
    }

    public String getIdList() {
        return idList;
    }
}
