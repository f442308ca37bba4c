package com.dalvodex.fdsg.retrofit;

import com.dalvodex.fdsg.interfaces.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the ApiInterface for a base URL. One service is built per base URL and kept; all of
 * them share one OkHttpClient. Safe to call from any thread.
 */
public class Retrofit {

    /**
     * Photo uploads go through the same client, so the timeouts are generous.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    /**
     * Only @Expose fields are read and written, so client-only fields of the models stay out of
     * the JSON.
     */
    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    private static final Map<String, ApiInterface> SERVICES = new HashMap<>();

    /**
     * The base URL must end with "/", as the relative paths of ApiInterface are appended to it.
     */
    public static synchronized ApiInterface getInstance(String baseUrl) {
        ApiInterface service = SERVICES.get(baseUrl);
        if (service == null) {
            service = new retrofit2.Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiInterface.class);
            SERVICES.put(baseUrl, service);
        }
        return service;
    }
}
