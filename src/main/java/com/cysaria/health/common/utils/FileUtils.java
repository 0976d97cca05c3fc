/*
 * Resolves the app's internal and external directories and creates files along with their folders.
 * The photo, crop and download folders are made on demand under the external files directory
 * through subDir. getDownloadPath falls back to internal storage when that gives null.
 */
package com.cysaria.health.common.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The app's directories. Those on external storage are under the app's external files directory
 * and are null when that storage is unavailable or the folder cannot be made.
 */
public class FileUtils {

    public static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    /**
     * The app's own root on external storage, or null.
     */
    public static File getExternalFilesDirectory(Context context) {
        return context.getExternalFilesDir(null);
    }

    /** Where pictures taken with the camera are written. */
    public static File getPhotoDirectory(Context context) {
        return subDir(context, "photo");
    }

    /** Where cropped pictures are written. */
    public static File getCropDir(Context context) {
        return subDir(context, "crop");
    }

    public static File getDownloadDirectory(Context context) {
        return subDir(context, "download");
    }

    /**
     * The download directory as a path; the internal files directory when external storage is
     * unavailable.
     */
    public static String getDownloadPath(Context context) {
        File dir = getDownloadDirectory(context);
        // Callers always get a path, but without external storage the files go to internal storage
        // instead.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * Creates the file and its missing parent folders; null when that fails.
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Only a missing parent that cannot be made stops the call; an existing parent is used as
        // is.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        try {
            // An existing file is returned untouched, so the call never empties it.
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static File subDir(Context context, String name) {
        File root = getExternalFilesDirectory(context);
        if (root == null) {
            return null;
        }
        File dir = new File(root, name);
        // mkdirs returns false when the folder already exists, so isDirectory is checked too. If a
        // plain file holds that name, both are false and null is returned.
        if (dir.mkdirs() || dir.isDirectory()) {
            return dir;
        }
        return null;
    }
}
