/*
 * Callback that MyFirebaseInstanceIDService fires once a messaging token refresh arrives.
 */
package com.torvovia.android.firebase;

public interface FirebaseListener
{
    void onTokenCreated();
}
