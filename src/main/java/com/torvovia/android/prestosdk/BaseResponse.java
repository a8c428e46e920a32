/*
 * Gson target holding only a session string from a response, null when the key is absent.
 */
package com.torvovia.android.prestosdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("session")
    @Expose
    private String session;

    public String getSession() {
        return session;
    }
}
