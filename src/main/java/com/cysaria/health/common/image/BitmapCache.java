/*
 * Keeps decoded bitmaps in one shared least-recently-used cache keyed by URL. The cache is created
 * on the first getInstance call and is sized in bytes rather than by entry count.
 */
package com.cysaria.health.common.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {
    private static BitmapCache instance = null;

    private BitmapCache() {
        // The budget is one eighth of the heap limit. sizeOf gives each bitmap's byte count, so a
        // 256 MB heap allows about 32 MB of bitmaps before the least recently used are evicted.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public synchronized static BitmapCache getInstance() {
        if (null == instance) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private LruCache<String, Bitmap> cache = null;

    public Bitmap put(String url, Bitmap bitmap) {
        return cache.put(url, bitmap);
    }

    public Bitmap get(String url) {
        return cache.get(url);
    }
}
