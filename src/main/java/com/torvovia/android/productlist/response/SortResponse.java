/*
 * Gson target pairing the list of sort options with a result string; sortList stays null if the
 * key is absent.
 */
package com.torvovia.android.productlist.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.productlist.models.SortModel;

import java.util.List;

public class SortResponse {

    /**
     * The server key is the lowercase "sortlist", so the annotation, not the field name, does the
     * binding.
     */
    @SerializedName("sortlist")
    @Expose
    private List<SortModel> sortList = null;

    @SerializedName("result")
    @Expose
    private String result;

    public List<SortModel> getSortList() {
        return sortList;
    }

    public String getResult() {
        return result;
    }
}
