// Stand-in for part of Google Play services location (play-services-location 21.0.1 / play-services-base).
// Why: the served library cannot run under Robolectric, where there is no Google Play services app:
// GoogleApiClient.connect() ends in onConnectionFailed (SERVICE_INVALID) and no fused fix ever arrives.
// This stand-in hands the work on to Android's own LocationManager (which a run feeds, as the GPS would).
// Own code written from the app's caller (ServiceMyLocationByFLP); only the members it uses. The served
// copies of exactly these classes are kept out of the build output so this one loads.
// Stands in for com.google.android.gms.common.api.GoogleApiClient with its Builder and callback interfaces.
// connect() reports onConnected(null), posted on the main looper; it never fails (LocationManager is always
// there), so the OnConnectionFailedListener is accepted but never called. The served ConnectionResult stays.
// The callback interfaces extend the served internal ones, as the served ones do, so served code that hands
// them around keeps working.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks extends com.google.android.gms.common.api.internal.ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener extends com.google.android.gms.common.api.internal.OnConnectionFailedListener {
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        // Only LocationServices.API is served by this stand-in.
        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient();
            client.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            client.callbacks.addAll(callbacks);
            return client;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private Context context;
    private boolean connecting, connected;

    private final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            connected = true;
            for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) callback.onConnected(null);
        }
    };

    // Public no-argument constructor, as in the served class.
    public GoogleApiClient() {
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected || connecting) return;
        connecting = true;
        handler.post(connectTask);
    }

    public void disconnect() {
        handler.removeCallbacks(connectTask);
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
