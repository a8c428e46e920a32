/*
 * Carries a product's rating summary, decoded by Gson from the ratingDetails object nested in
 * ProductModel: overall totals, one count per star level from one to five, and an average. Every
 * value is kept as the string sent, so any sum or comparison a caller makes needs parsing first,
 * and a missing key makes its getter return null.
 */
package com.torvovia.android.product.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ProductRatingDetails {
    @SerializedName("totalRating")
    @Expose
    private String totalRating;
    @SerializedName("totalReviews")
    @Expose
    private String totalReviews;
    @SerializedName("total5StarReviews")
    @Expose
    private String total5StarReviews;
    @SerializedName("total4StarReviews")
    @Expose
    private String total4StarReviews;
    @SerializedName("total3StarReviews")
    @Expose
    private String total3StarReviews;
    @SerializedName("total2StarReviews")
    @Expose
    private String total2StarReviews;
    @SerializedName("total1StarReviews")
    @Expose
    private String total1StarReviews;
    /**
     * Read straight from the payload, not worked out here from the star counts.
     */
    @SerializedName("avgRating")
    @Expose
    private String avgRating;

    public String getAvgRating() {
        return avgRating;
    }

    public String getTotalRating() {
        return totalRating;
    }

    public String getTotalReviews() {
        return totalReviews;
    }

    public String getTotal5StarReviews() {
        return total5StarReviews;
    }

    public String getTotal4StarReviews() {
        return total4StarReviews;
    }

    public String getTotal3StarReviews() {
        return total3StarReviews;
    }

    public String getTotal2StarReviews() {
        return total2StarReviews;
    }

    public String getTotal1StarReviews() {
        return total1StarReviews;
    }
}
