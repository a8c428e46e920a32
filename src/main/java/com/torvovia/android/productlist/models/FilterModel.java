/*
 * Holds one filter option as Gson reads it: an id, a title and a checked flag. The flag is a
 * string rather than a boolean. It is the only field with a setter, so a screen can toggle it in
 * place after parsing.
 */
package com.torvovia.android.productlist.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterModel {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("isChecked")
    @Expose
    private String isChecked;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
