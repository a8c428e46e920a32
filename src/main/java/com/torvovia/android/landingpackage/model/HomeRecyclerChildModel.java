package com.torvovia.android.landingpackage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeRecyclerChildModel {

    @SerializedName("flag")
    @Expose
    private String flag;
    @SerializedName("innerChild")
    @Expose
    private List<HomeRecyclerInnerChildModel> innerChild = null;

    public String getFlag() {
        return flag;
    }

    public List<HomeRecyclerInnerChildModel> getInnerChild() {
        return innerChild;
    }
}
