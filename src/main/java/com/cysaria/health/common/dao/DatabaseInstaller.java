/*
 * Copies the prebuilt health_common.db asset into the app's database directory, replacing any
 * existing file, when the version stored in the health_common SharedPreferences is lower than the
 * requested one or unset. The version is saved only after the copy finishes without an exception,
 * so a failed copy is tried again on the next call.
 */
package com.cysaria.health.common.dao;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseInstaller {

    // Copies the bundled database from assets when the stored version is older or missing.
    public static void installIfNeeded(Context context, int newVersion) {
        if (isUpgradeNeeded(context, newVersion)) {
            if (copyDatabase(context)) {
                saveVersion(context, newVersion);
            }
        }
    }

    private static boolean copyDatabase(Context context) {
        File targetFile = context.getApplicationContext().getDatabasePath("health_common.db");
        // An existing file is deleted before copying; a missing one means its parent directory may
        // also be missing, so it is created.
        if (targetFile.exists()) {
            targetFile.delete();
        } else {
            File dir = new File(targetFile.getParent());
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return copyAsset(context, "health_common.db", targetFile);
    }

    private static boolean copyAsset(Context context, String assetName, File targetFile) {
        boolean copySuccess = false;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            targetFile.createNewFile();
            inputStream = context.getAssets().open(assetName);
            outputStream = new FileOutputStream(targetFile.getPath());
            // Copies in 4096-byte chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            // Reached only if every step succeeded; any exception leaves false, so the version is
            // not saved.
            copySuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed on its own, so a failure closing one still lets the other
            // close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return copySuccess;
    }

    private static boolean isUpgradeNeeded(Context context, int newVersion) {
        int currentVersion = context.getSharedPreferences("health_common", Context.MODE_PRIVATE).getInt("version", 0);
        // An unset version reads as 0 and always forces a copy; otherwise, with 3 stored, a
        // request for 3 copies nothing and a request for 4 copies.
        return newVersion > currentVersion || currentVersion == 0;
    }

    private static void saveVersion(Context context, int version) {
        // apply stores the value asynchronously without reporting errors.
        context.getSharedPreferences("health_common", Context.MODE_PRIVATE).edit().putInt("version", version).apply();
    }
}
