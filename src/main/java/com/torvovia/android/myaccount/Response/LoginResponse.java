/*
 * Holds the fields Gson reads from a login reply: result, versionCode, GURHAKATHA and message.
 * Each is a JSON string mapped by @SerializedName and exposed only through getters; the class has
 * no setters.
 */
package com.torvovia.android.myaccount.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("versionCode")
    @Expose
    private String versionCode;
    @SerializedName("GURHAKATHA")
    @Expose
    private String gurhakatha;

    @SerializedName("message")
    @Expose
    private String message;

    public String getResult() {
        return result;
    }

    public String getGurhakatha() {
        return gurhakatha;
    }

    public String getMessage() {
        return message;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
