/*
 * Maps a wish-list reply from JSON through Gson into a result string and a list of WishListModel
 * entries, each read through a getter.
 */
package com.torvovia.android.wishlist.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.wishlist.model.WishListModel;

import java.util.List;

public class WishListRespone {

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * Stays null when the JSON has no "wishList" key.
     */
    @SerializedName("wishList")
    @Expose
    private List<WishListModel> wishList = null;

    public String getResult() {
        return result;
    }

    public List<WishListModel> getWishList() {
        return wishList;
    }

}
