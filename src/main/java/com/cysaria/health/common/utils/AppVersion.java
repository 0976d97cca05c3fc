/*
 * Reads the versionName of the app's own package from the PackageManager. It returns an empty
 * string when the name is missing or the lookup throws.
 */
package com.cysaria.health.common.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cysaria.health.common.CommonApplication;

public class AppVersion {
    public static String getVersionName() {
        String appSpecifiedVerName = "";
        try {
            PackageManager pm = CommonApplication.getInstance().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(CommonApplication.getInstance().getPackageName(), 0);
            pi.applicationInfo.loadIcon(pm);
            appSpecifiedVerName = pi.versionName;
            // This makes sure callers never receive null.
            if (appSpecifiedVerName == null || appSpecifiedVerName.length() <= 0) {
                appSpecifiedVerName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appSpecifiedVerName;
    }
}
