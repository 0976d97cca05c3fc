/*
 * Exposes two secret strings produced by the native library secret_lib, which is loaded the first
 * time the class is used.
 */
package com.cysaria.health.common.utils;

public class SecretLib {
    static { //加载动态库
        System.loadLibrary("secret_lib");
    }

    public static synchronized native String getNormalSecretKey(Object context);

    public static synchronized native String getHighLevelSecretKey(Object context);
}
