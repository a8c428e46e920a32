/*
 * Top-level Gson mapping of a reply with a result status string and one nested ProfileModel.
 */
package com.torvovia.android.myaccount.profile.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.myaccount.profile.model.ProfileModel;

public class ProfileResponse {

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * Null when the reply has no profileDetails key.
     */
    @SerializedName("profileDetails")
    @Expose
    private ProfileModel profileDetails;

    public String getResult() {
        return result;
    }

    public ProfileModel getProfileDetails() {
        return profileDetails;
    }
}
