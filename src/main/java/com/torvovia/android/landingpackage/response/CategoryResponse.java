/*
 * Top-level Gson mapping of a reply that carries a result status string and a list of
 * CategoryModel items.
 */
package com.torvovia.android.landingpackage.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.landingpackage.model.CategoryModel;

import java.util.List;

public class CategoryResponse {

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * Null, not empty, when the reply has no items key, so callers must check before iterating.
     */
    @SerializedName("items")
    @Expose
    private List<CategoryModel> items = null;

    public String getResult() {
        return result;
    }

    public List<CategoryModel> getItems() {
        return items;
    }
}
