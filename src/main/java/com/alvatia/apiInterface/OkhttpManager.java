/*
 * Provides one shared OkhttpManager whose build method creates a new OkHttpClient on every call,
 * with connect and read timeouts of 30 seconds.
 */
package com.alvatia.apiInterface;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp client that ApiClient hands to Retrofit.
 */
public class OkhttpManager {

    private static final OkhttpManager INSTANCE = new OkhttpManager();

    public static OkhttpManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient build(Context context) {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
