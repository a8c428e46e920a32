// Stands in for the Facebook SDK's Graph request: the "me" request is answered from the logged-in account.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer holds the requested "fields" (id and name when none are named) that the account
 * has; it reaches the callback on the main thread.
 */
public class GraphRequest {

    private static final String PARAMETER_FIELDS = "fields";
    private static final String DEFAULT_FIELDS = "id,name";

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = meObject();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    private JSONObject meObject() {
        Map<String, String> account = new HashMap<>();
        account.put("id", accessToken.getUserId());
        account.put("name", accessToken.getName());
        account.put("email", accessToken.getEmail());

        Map<String, String> me = new HashMap<>();
        for (String field : parameters.getString(PARAMETER_FIELDS, DEFAULT_FIELDS).split(",")) {
            String value = account.get(field.trim());
            if (value != null) {
                me.put(field.trim(), value);
            }
        }
        return new JSONObject(me);
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
