/*
 * Wraps a review reply: a result string plus the reviewList array decoded into ReviewListModel
 * items, which stays null rather than empty when the key is missing.
 */
package com.torvovia.android.product.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.product.model.ReviewListModel;

import java.util.List;

@SuppressWarnings("unused")
public class ReviewListResponse {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("reviewList")
    @Expose
    private List<ReviewListModel> reviewList = null;

    public String getResult() {
        return result;
    }

    public List<ReviewListModel> getReviewList() {
        return reviewList;
    }
}
