/*
 * Gson-bound text template with a numeric id and its text; id is a boxed Integer, so a missing or
 * null JSON value yields null.
 */
package com.torvovia.android.personalizeproduct.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalizeProductTextTemplateModel {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("text")
    @Expose
    private String text;

    public Integer getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
