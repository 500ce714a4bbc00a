/*
 * Builds one shared Retrofit instance for the API base URL, with Gson for JSON bodies and RxJava2
 * call adapters.
 */
package com.alvatia.apiInterface;

import android.content.Context;

import com.alvatia.vamos.Const;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit = null;
    private static OkHttpClient mOkhttpClient;
    public static String BASE_URL = Const.API_URL;

    public static Retrofit getClient(Context mContext) {
        mOkhttpClient = new OkHttpClient();
        mOkhttpClient = OkhttpManager.getInstance().build(mContext);
        // Only the first call builds Retrofit. Later calls still rebuild the OkHttp client from
        // their context, but the cached instance keeps the first client.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(mOkhttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
