/*
 * Receives messaging token refreshes, logs only whether a token came back, and tells the single
 * listener registered through bindListener that a token now exists.
 */
package com.torvovia.android.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Static, so binding works before any service instance exists; each bind replaces the previous
     * listener, and binding null silences the callback.
     */
    private static FirebaseListener mListener;

    @Override
    public void onTokenRefresh()
    {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed fcm token");
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token)
    {
        if (mListener != null) {
            mListener.onTokenCreated();
        }
        Log.i(TAG, "fcm token " + (token != null ? "received" : "missing"));
    }

    public static void bindListener(FirebaseListener listener)
    {
        mListener = listener;
    }
}
