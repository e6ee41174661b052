/*
 * Process-wide in-memory LRU cache of bitmaps by string key, bounded by total bitmap bytes rather
 * than entry count; null keys and bitmaps are ignored.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Decoded logo bitmaps by logo id, so a logo shown again is not read from disk again. */
public class BitmapCache {
    private static final BitmapCache INSTANCE = new BitmapCache();
    /**
     * Capacity is 4 * 1024 * 1024 = 4194304 bytes; since sizeOf counts each bitmap's bytes,
     * putting a 1 MiB bitmap into a full cache evicts least recently used entries until it fits.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
