package com.torvovia.android.landingpackage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("counter")
    @Expose
    private String counter;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCounter() {
        return counter;
    }
}
