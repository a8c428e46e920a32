/*
 * Carries the picture and picture_path values from an image upload reply, filled by Gson and read
 * through two getters; absent keys leave them null.
 */
package com.torvovia.android.myaccount.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadImageModel {

    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("picture_path")
    @Expose
    private String picturePath;

    public String getPicture() {
        return picture;
    }

    public String getPicturePath() {
        return picturePath;
    }

}
