/*
 * Gson mapping of a nested link object with three string fields. The code here keeps them as raw
 * text and never interprets them, so any meaning of show or linkFlag is decided by the caller.
 */
package com.torvovia.android.landingpackage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LinkModel {

    @SerializedName("show")
    @Expose
    private String show;
    @SerializedName("linkFlag")
    @Expose
    private String linkFlag;
    @SerializedName("referenceId")
    @Expose
    private String referenceId;

    public String getShow() {
        return show;
    }

    public String getLinkFlag() {
        return linkFlag;
    }

    public String getReferenceId() {
        return referenceId;
    }
}
