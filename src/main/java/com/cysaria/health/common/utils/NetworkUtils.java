/*
 * Reads the active network from the ConnectivityManager and tests whether it is available,
 * connected or Wi-Fi. Every check is false when there is no active network.
 */
package com.cysaria.health.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cysaria.health.common.CommonApplication;

/**
 * Connectivity checks. The methods without a context use the application's.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        // The service is always fetched from the application context, whatever context is passed
        // in.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(CommonApplication.getInstance());
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork(CommonApplication.getInstance());
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // This only checks the type, so a Wi-Fi network that is not yet connected still counts;
        // isWifiConnected also requires isConnected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
