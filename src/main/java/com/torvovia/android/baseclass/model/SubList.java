package com.torvovia.android.baseclass.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubList {

    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }
}
