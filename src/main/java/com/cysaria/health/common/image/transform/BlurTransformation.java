/*
 * Glide bitmap transformation that shrinks the picture by 4, blurs the small bitmap's pixel array
 * with two rounds of separable box blur, and returns the small blurred bitmap. equals, hashCode
 * and updateDiskCacheKey make every instance the same cache key.
 */
package com.cysaria.health.common.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs a picture for a background: it is scaled down by SAMPLING, then blurred with a box blur
 * of RADIUS pixels run twice, horizontally and vertically.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.cysaria.health.common.image.transform.BlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private static final int SAMPLING = 4;
    private static final int RADIUS = 6;

    public BlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For example 400×300 becomes 100×75, and Math.max keeps a side under 4 pixels at 1. The
        // result keeps this reduced size regardless of outWidth and outHeight.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        // Running the horizontal and vertical passes twice gives a smoother falloff than a single
        // box pass.
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, width, height, true);
            pixels = boxBlur(pixels, width, height, false);
        }
        // setPixels overwrites every pixel, so leftover contents of a reused pool bitmap never
        // show.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap can hand back the input itself when no scaling is needed. Only a new
        // copy is freed, since toTransform belongs to Glide.
        if (scaled != toTransform) {
            scaled.recycle();
        }
        return result;
    }

    /**
     * One box blur pass along rows (horizontal) or columns, averaging each channel over
     * 2 * RADIUS + 1 pixels clamped at the edges.
     */
    private static int[] boxBlur(int[] in, int width, int height, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // With RADIUS 6 an inner pixel averages 13 values, while the first pixel of a line
                // averages only 7 (k = 0 to 6).
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int p = in[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0 to 255; a signed shift of an opaque
                    // pixel would give a negative value.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                out[horizontal ? line * width + i : i * width + line] =
                        ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
        return out;
    }

    @Override
    public boolean equals(Object o) {
        // All instances blur alike, so any two are equal, which matches the constant hashCode.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
