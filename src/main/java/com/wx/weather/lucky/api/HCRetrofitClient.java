/*
 * Builds a Retrofit service for the app's API with 10-second connect and read timeouts and Gson
 * JSON conversion. Each construction makes a new OkHttp client and Retrofit instance.
 */
package com.wx.weather.lucky.api;

import com.wx.weather.lucky.R;
import com.wx.weather.lucky.app.MyApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the app's API server; the server's address is the api_base_url setting.
 */
public class HCRetrofitClient {

    private final HCRetrofitService service;

    public HCRetrofitClient(int type) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        // The base URL is read through MyApplication.appContext, so this must run after
        // MyApplication.onCreate has set it; Retrofit also requires the URL to end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyApplication.appContext.getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(HCRetrofitService.class);
    }

    public HCRetrofitService getService() {
        return service;
    }
}
