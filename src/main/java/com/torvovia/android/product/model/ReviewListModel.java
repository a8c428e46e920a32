/*
 * Holds one review from the reviewList of ReviewListResponse, with each field taken by Gson from
 * the key of the same name. The rating and date stay as raw strings, so sorting or averaging them
 * needs parsing first. Each getter returns null for any key the payload leaves out.
 */
package com.torvovia.android.product.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ReviewListModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("userImage")
    @Expose
    private String userImage;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("userRating")
    @Expose
    private String userRating;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("date")
    @Expose
    private String date;

    public String getId() {
        return id;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRating() {
        return userRating;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
