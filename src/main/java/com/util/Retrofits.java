/*
 * Builds a new Retrofit with a Gson converter for the given base URL on every getInstance call,
 * after running the network-state toast check, and stores it in the shared static field in place
 * of any earlier instance.
 */
package com.util;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofits {
    private volatile static Retrofit retrofits;

    private Retrofits() {}

    public static Retrofit getInstance(Context context, String baseUrl) {
        synchronized (Retrofits.class) {
            NetworkState.isNetworkConnected(context);

            retrofits =
                    new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
        }

        return retrofits;
    }
}
