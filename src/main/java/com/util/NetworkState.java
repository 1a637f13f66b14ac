package com.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.widget.Toast;

public class NetworkState {

    private static ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Only shows a toast; it returns nothing and blocks no request. Below API 29 it checks once.
     * From 29 on, the first call registers a single callback that toasts each time a network is lost.
     */
    public static synchronized void isNetworkConnected(final Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(Build.VERSION.SDK_INT < 29) {
            if (manager != null &&
                    manager.getActiveNetworkInfo() == null) {
                Toast.makeText(context, "인터넷이 연결되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
            }
        }
        else if (networkCallback == null) {
            final Context appContext = context.getApplicationContext();
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest request = builder.build();

            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(final Network network) {
                    super.onLost(network);
                    Toast.makeText(appContext, "인터넷이 연결되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
                }
            };
            manager.registerNetworkCallback(request, networkCallback);
        }
    }
}
