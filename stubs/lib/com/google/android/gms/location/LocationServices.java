// Stand-in for part of Google Play services location (play-services-location 21.0.1 / play-services-base).
// Why: the served library cannot run under Robolectric, where there is no Google Play services app:
// GoogleApiClient.connect() ends in onConnectionFailed (SERVICE_INVALID) and no fused fix ever arrives.
// This stand-in hands the work on to Android's own LocationManager (which a run feeds, as the GPS would).
// Own code written from the app's caller (ServiceMyLocationByFLP); only the members it uses. The served
// copies of exactly these classes are kept out of the build output so this one loads.
// Stands in for com.google.android.gms.location.LocationServices (API, FusedLocationApi).
// requestLocationUpdates registers with LocationManager: the GPS provider, and the network provider when it
// is on, at the request's interval, delivered on the main looper. A fix that arrives after the client was
// disconnected is dropped and its registration removed, as disconnecting ends the fused updates.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() { }, new Api.ClientKey<Api.Client>());

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @SuppressLint("MissingPermission")
        @Override
        public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
            final LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            android.location.LocationListener adapter = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!client.isConnected()) {
                        manager.removeUpdates(this);
                        return;
                    }
                    listener.onLocationChanged(location);
                }
            };
            if (manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, adapter, Looper.getMainLooper());
            }
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.getInterval(), 0f, adapter, Looper.getMainLooper());
            }
        }
    };
}
