/*
 * Reports total and free bytes of three storage areas through StatFs, behind a lazily made
 * singleton that holds the application context. The first getInstance call fixes that context for
 * the whole process and later contexts are ignored; if the first context is null, the internal
 * figures use the system data directory instead of the app's files folder.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Sizes (bytes) of the root, internal (app data) and external storage, for the player's reports.
 * A storage that cannot be read counts 0.
 */
public class DiskInfoUtils {

    private static DiskInfoUtils instance;

    private final Context context;

    private DiskInfoUtils(Context context) {
        this.context = context;
    }

    public static synchronized DiskInfoUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DiskInfoUtils(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    private static long total(File dir) {
        try {
            StatFs fs = new StatFs(dir.getPath());
            // Block count times block size; any failure, including a null directory or a path that
            // cannot be read, is caught and gives 0.
            return fs.getBlockCountLong() * fs.getBlockSizeLong();
        } catch (Throwable e) {
            return 0;
        }
    }

    private static long available(File dir) {
        try {
            StatFs fs = new StatFs(dir.getPath());
            return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
        } catch (Throwable e) {
            return 0;
        }
    }

    private File internalDir() {
        return context != null ? context.getFilesDir() : Environment.getDataDirectory();
    }

    public long getRootTotal() { return total(Environment.getRootDirectory()); }

    public long getRootAvailable() { return available(Environment.getRootDirectory()); }

    public long getInternalTotal() { return total(internalDir()); }

    public long getInternalAvailable() { return available(internalDir()); }

    public long getExternalTotal() { return total(Environment.getExternalStorageDirectory()); }

    public long getExternalAvailable() { return available(Environment.getExternalStorageDirectory()); }
}
