/*
 * Top-level Gson mapping of a reply with a result status string and one nested
 * HomeRecyclerChildModel object.
 */
package com.torvovia.android.landingpackage.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.landingpackage.model.HomeRecyclerChildModel;

public class HomeResponse {

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * A single object rather than a list. It is null when the key is absent.
     */
    @SerializedName("homeRecycler")
    @Expose
    private HomeRecyclerChildModel homeRecycler;

    public String getResult() {
        return result;
    }

    public HomeRecyclerChildModel getHomeRecycler() {
        return homeRecycler;
    }
}
