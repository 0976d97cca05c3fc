/*
 * Builds the path of the app's folder in the shared pictures directory; the folder is only named,
 * not created.
 */
package com.cysaria.health.common.utils.storage;

import android.os.Environment;

import java.io.File;

/**
 * The folder saved pictures go to: "cysaria" under the shared pictures folder.
 */
public class ImageDirectory {

    /**
     * The folder's path, ending with a separator.
     */
    public static String getPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cysaria");
        return dir.getAbsolutePath() + File.separator;
    }
}
