/*
 * Builds a new OkHttp client and Retrofit instance on every getApi call, with 100-second connect
 * and read timeouts, Global_Class.BASE_URL as the root that the relative endpoint paths resolve
 * against, and Gson to decode replies, then returns the generated Api_Interface.
 */
package com.dornenix.travelzonedriverapp.APIs;

import com.dornenix.travelzonedriverapp.Global_Class;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit_Call {
    public static Api_Interface getApi() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Global_Class.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(Api_Interface.class);
    }
}
