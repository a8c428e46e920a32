/*
 * Connects an Android context to the network layer. It builds a Service through the PrestoSdk
 * builder, reads the stored JWT from UserSessionManager, and assembles endpoint URLs from string
 * resources and the app version code. Each method returns null when given a null context.
 */
package com.torvovia.android.utils;

import android.app.Activity;
import android.content.Context;

import com.torvovia.android.R;
import com.torvovia.android.prestosdk.PrestoSdk;
import com.torvovia.android.prestosdk.Service;

import java.util.HashMap;
import java.util.Objects;

public class ServiceUtil {

    public static Service getService(Activity context) {
        if (context != null)
            return new PrestoSdk.Builder().build(context, false).getService();
        else return null;
    }

    /**
     * Returns an empty string when no JWT is stored but null when the context is null, so callers
     * can get two different values for no auth.
     */
    public static String getAuth(Context context) {
        if (context != null) {
            HashMap<String, String> mapSession = UserSessionManager.getInstance(context).getSessionDetails();
            if (mapSession.get(UserSessionManager.KEY_JWT) != null)
                return mapSession.get(UserSessionManager.KEY_JWT);
            else
                return "";
        } else return null;
    }

    public static String generateURL(Context context, int resId) {
        String url;
        if (context != null) {
            try {
                // Concatenates the static_url resource, "and_ver", the version code and the
                // endpoint resource, for example "<base>and_ver12<path>" for version 12. Any
                // exception, such as a missing resource, is printed and becomes a null return.
                url = context.getResources().getString(R.string.static_url) + "and_ver" + Util.getAppVersionCode(Objects.requireNonNull(context)).toString() +
                        context.getResources().getString(resId);
                return url;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
