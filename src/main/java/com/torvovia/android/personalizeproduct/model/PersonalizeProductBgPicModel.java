/*
 * Gson mapping of an id and image string pair. Each field is null when its key is missing.
 */
package com.torvovia.android.personalizeproduct.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalizeProductBgPicModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
