/*
 * Keeps one lazily created OkHttp client for update downloads, with a 30 second connect timeout
 * and a 60 second read timeout; the write timeout is left at OkHttp's default.
 */
package com.cysaria.health.common.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttp client used to download an update file.
 */
public class VersionClient {

    private static VersionClient instance;
    private final OkHttpClient client;

    private VersionClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The shared instance, created on first use (the caller's name for getInstance).
     */
    public static VersionClient createGson() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two first callers from both creating one.
        if (instance == null) {
            synchronized (VersionClient.class) {
                if (instance == null) {
                    instance = new VersionClient();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
