/*
 * Decodes a local or remote picture at a reduced size and measures local files. loadBitmap
 * downloads a URL once into memory and decodes only the bounds to learn the full size. It picks a
 * power-of-two sample size from that and decodes again with it. decode reads from the byte array
 * when there is one, otherwise from the file path.
 */
package com.cysaria.health.common.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loading pictures from a local path or an http(s) URL.
 */
public class ImageUtils {

    /**
     * The size in bytes of the local file at path; 0 for a URL or a missing file.
     */
    public static int getFileSize(String path) {
        if (path == null || isRemote(path)) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? (int) file.length() : 0;
    }

    /**
     * The picture scaled down by a power of two so that it is not much larger than width x height;
     * null when it cannot be read.
     */
    public static Bitmap loadBitmap(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        try {
            byte[] data = isRemote(path) ? download(path) : null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
            // returns no bitmap.
            options.inJustDecodeBounds = true;
            decode(path, data, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
            return decode(path, data, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isRemote(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }

    private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        // A width or height of 0 or less keeps sample 1, the full size.
        if (width > 0 && height > 0) {
            // Doubles while the halved image still covers the target. Aiming 4000x3000 at
            // 1000x1000 gives 2, since at 4 the height of 750 falls short, so the result is
            // 2000x1500.
            while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        return sample;
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The response is copied in 8 KB chunks until read returns -1 at the end of the
            // stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // disconnect runs in finally, so it also runs when reading fails.
            connection.disconnect();
        }
    }
}
