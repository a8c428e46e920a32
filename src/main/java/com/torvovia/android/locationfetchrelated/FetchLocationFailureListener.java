/*
 * Callback that receives a readable reason when a location fetch gives up.
 */
package com.torvovia.android.locationfetchrelated;

public interface FetchLocationFailureListener {
    void onLocationFetchFailed(String errorMessage);
}
