// Stands in for Firebase Cloud Messaging's message: the sender and data entries of a MESSAGING_EVENT intent.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The "from" extra is the sender; every other extra is a data entry, as a string.
 */
public class RemoteMessage {

    private static final String KEY_FROM = "from";

    private final String from;
    private final Map<String, String> data = new HashMap<>();

    RemoteMessage(Bundle extras) {
        from = extras.getString(KEY_FROM);
        for (String key : extras.keySet()) {
            if (!KEY_FROM.equals(key)) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
