/*
 * Reports a file's size by opening it and asking the stream how many bytes are available. It
 * returns 0 when the file does not exist or cannot be opened.
 */
package com.cysaria.health.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件大小工具类
 */
public class FileSizeUtils {

    private FileSizeUtils() {
    }

    /**
     * 获取文件大小
     *
     * @param file 文件对象
     * @return 文件大小
     */
    public static long getFileSize(File file) {

        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // available() returns an int, so the reported size never exceeds
                // Integer.MAX_VALUE.
                size = (long) fis.available();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file descriptor even when reading the size
                // fails.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

}
