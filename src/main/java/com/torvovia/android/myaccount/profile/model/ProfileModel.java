/*
 * Gson mapping of the user's details from a profile reply. There are four string fields with
 * getters only, so nothing here changes them after parsing.
 */
package com.torvovia.android.myaccount.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileModel {

    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("userEmail")
    @Expose
    private String userEmail;
    @SerializedName("userMobile")
    @Expose
    private String userMobile;
    /**
     * The date of birth is kept as the raw string from the reply, and no format is parsed here.
     */
    @SerializedName("userDOB")
    @Expose
    private String userDOB;

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserDOB() {
        return userDOB;
    }
}
