/*
 * Returns a prescription folder under the app's external files directory, creating it if needed;
 * null when that directory is unavailable or the folder can't be made.
 */
package com.cysaria.health.drug.common.utils;

import android.content.Context;

import com.cysaria.health.common.utils.FileUtils;

import java.io.File;

/**
 * 处方单相关的文件保存
 */

public final class PrescriptionFiles {

    /**
     * 处方单文件夹
     */
    public static File getPrescriptionDir(Context c){
        File result = null;
        File f = FileUtils.getExternalFilesDirectory(c);
        if(f != null){
            f = new File(f, "/prescription/");
            if(f.mkdirs() || (f.exists() && f.isDirectory())){
                result = f;
            }
        }
        return result;
    }
}
