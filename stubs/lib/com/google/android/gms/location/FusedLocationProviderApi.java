// Stand-in for part of Google Play services location (play-services-location 21.0.1 / play-services-base).
// Why: the served library cannot run under Robolectric, where there is no Google Play services app:
// GoogleApiClient.connect() ends in onConnectionFailed (SERVICE_INVALID) and no fused fix ever arrives.
// This stand-in hands the work on to Android's own LocationManager (which a run feeds, as the GPS would).
// Own code written from the app's caller (ServiceMyLocationByFLP); only the members it uses. The served
// copies of exactly these classes are kept out of the build output so this one loads.
// Stands in for com.google.android.gms.location.FusedLocationProviderApi: the one call the app makes.
// The served LocationRequest and LocationListener stay.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);
}
