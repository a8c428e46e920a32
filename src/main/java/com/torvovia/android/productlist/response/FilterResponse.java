/*
 * Gson target for a filter response: a result string plus three FilterModel lists, one per filter
 * group. Each list starts as null and stays null when its key is missing from the JSON, so callers
 * check for null before iterating.
 */
package com.torvovia.android.productlist.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.productlist.models.FilterModel;

import java.util.List;

public class FilterResponse {

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * The JSON key is "occasionsItems" while the field is occasionItems; the annotation is what
     * binds the two.
     */
    @SerializedName("occasionsItems")
    @Expose
    private List<FilterModel> occasionItems = null;
    @SerializedName("personalizedItems")
    @Expose
    private List<FilterModel> personalizedItems = null;
    @SerializedName("corporateItems")
    @Expose
    private List<FilterModel> corporateItems = null;

    public String getResult() {
        return result;
    }

    public List<FilterModel> getOccasionItems() {
        return occasionItems;
    }

    public List<FilterModel> getPersonalizedItems() {
        return personalizedItems;
    }

    public List<FilterModel> getCorporateItems() {
        return corporateItems;
    }
}
