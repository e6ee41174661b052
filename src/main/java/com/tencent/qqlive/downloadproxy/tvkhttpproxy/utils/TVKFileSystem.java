/*
 * Resolves a sub folder of the app cache, creating it through ensure, and looks up named files in
 * it. Each method returns null rather than throwing when the context is missing or the folder
 * cannot be made.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils;

import android.content.Context;

import java.io.File;

/**
 * The download proxy's folders: the cache folder (the external app cache when there is one, else
 * the internal one) and the internal cache, each with the proxy's sub folder made on demand.
 */
public class TVKFileSystem {

    public static File getProperCacheDirectory(Context context, String subDir) {
        if (context == null) {
            return null;
        }
        // getExternalCacheDir returns null when shared storage is unavailable, hence the fallback
        // to the internal cache.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return ensure(new File(base, subDir));
    }

    public static File getInternalDirectory(Context context, String subDir) {
        return context == null ? null : ensure(new File(context.getCacheDir(), subDir));
    }

    /** The file in the cache sub folder; null when the folder or the file is not there. */
    public static File getProperFile(Context context, String subDir, String name) {
        File dir = getProperCacheDirectory(context, subDir);
        if (dir == null || name == null) {
            return null;
        }
        File file = new File(dir, name);
        // A missing file gives null, never a File to be created.
        return file.exists() ? file : null;
    }

    /**
     * A failed mkdirs gives null, which the public methods pass straight to their callers.
     */
    private static File ensure(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
