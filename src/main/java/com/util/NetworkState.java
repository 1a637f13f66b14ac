package com.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.widget.Toast;

public class NetworkState {

    /**
     * Only shows a toast; it returns nothing and blocks no request. Below API 29 it checks once.
     * From 29 on, every call registers another callback that toasts each time a network is lost.
     */
    public static void isNetworkConnected(final Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(Build.VERSION.SDK_INT < 29) {
            if (manager != null &&
                    manager.getActiveNetworkInfo() == null) {
                Toast.makeText(context, "인터넷이 연결되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest request = builder.build();

            manager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(final Network network) {
                    super.onLost(network);
                    Toast.makeText(context, "인터넷이 연결되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
