/*
 * Process-wide holder for a cache directory path and a cache size; the size is a plain get/set
 * pair.
 */
package com.tencent.wegame.cloudplayer.display

import android.os.Environment
import android.text.TextUtils
import java.io.File

object CacheConfig {
    private var cacheDir: String? = null

    private var cacheSize = 0

    /**
     * Returns the stored directory when it is non-empty, otherwise a txcache folder under external
     * storage.
     */
    fun getCacheDir(): String {
        val cache: String
        if (!TextUtils.isEmpty(cacheDir)) {
            cache = cacheDir!!
        } else {
            val sdcardDir = Environment.getExternalStorageDirectory()
            cache = sdcardDir.path + File.separator + "txcache"
        }
        return cache
    }

    fun getCacheSize(): Int {
        return cacheSize
    }

    fun setCacheSize(size: Int) {
        cacheSize = size
    }
}
