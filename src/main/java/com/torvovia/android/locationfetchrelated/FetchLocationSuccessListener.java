/*
 * Callback that receives the Location once a fetch succeeds.
 */
package com.torvovia.android.locationfetchrelated;

import android.location.Location;

public interface FetchLocationSuccessListener {
    void onLocationFetched(Location location);
}
