/*
 * Subclasses build their Retrofit services through createService or createServiceWithoutGson,
 * which all reuse the single OkHttp client from getHttpClient. They fill form bodies with
 * addFormParam and addFormParamConditional, so null values never reach FormBody.
 */
package com.cysaria.health.common.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the app's Retrofit clients: one OkHttp client per instance, and services built on it.
 */
public class RetrofitClient {

    /**
     * Applies to connecting, reading and writing alike.
     */
    private static final int TIMEOUT_SECONDS = 30;

    private OkHttpClient httpClient;

    /**
     * Created on first use and shared by every service this client builds.
     */
    protected OkHttpClient getHttpClient() {
        // Built on the first call; later services reuse the same connection pool and timeouts.
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    /**
     * A service whose JSON is read with a lenient Gson and whose calls can return RxJava
     * Observables. The base URL must end with '/' when it has a path.
     */
    protected <T> T createService(Class<T> service, String baseUrl) {
        // Each call makes a new Gson and a new Retrofit. Lenient parsing accepts JSON the strict
        // reader rejects, such as unquoted names.
        Gson gson = new GsonBuilder().setLenient().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * A service with plain Call results (no RxJava adapter), read with the default converter
     * settings instead of the lenient Gson.
     */
    protected <T> T createServiceWithoutGson(Class<T> service, String baseUrl) {
        // This still uses a Gson converter; without a call adapter, the interface methods must
        // return Call.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Always adds the field; a null value is sent as "".
     */
    protected void addFormParam(FormBody.Builder builder, String name, String value) {
        // For example, name "note" with a null value adds note with an empty value.
        builder.add(name, value == null ? "" : value);
    }

    /**
     * Adds the field when the value is not empty, or also when it is empty if keepEmpty is true.
     */
    protected void addFormParamConditional(FormBody.Builder builder, String name, String value, boolean keepEmpty) {
        // For example, value "" with keepEmpty false is left out, while null with keepEmpty true
        // is sent as "" through addFormParam.
        if (!TextUtils.isEmpty(value) || keepEmpty) {
            addFormParam(builder, name, value);
        }
    }
}
