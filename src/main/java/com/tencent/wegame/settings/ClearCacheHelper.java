/*
 * Measures and empties the app's cache folders: StoragePaths "image" and "cache", the external
 * pictures and cache folders, and the image loader's cache. calculateCacheSize sums file sizes on
 * the IO thread, skipping .zip files. clearCache deletes files on the caller's thread and leaves
 * the folders in place. Both return early unless external storage is mounted. formatSize turns a
 * byte count into a decimal-unit label.
 */
package com.tencent.wegame.settings;

import android.os.Environment;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.AppContextHolder2;
import com.tencent.wegame.core.ThreadExecutor;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.framework.common.image.RequestManager;

import app.debug.StoragePaths;
import app.log2.Logger;

import java.io.File;

public class ClearCacheHelper {

    // 应用设置中目录
    public static File[] getCacheDirs() {
        // Entries may be null or missing, for example when external storage is unavailable, so
        // callers skip them.
        File[] dirs = new File[]{
                // 图片
                StoragePaths.getFile("image"),
                // 统一的缓存目录
                StoragePaths.getFile("cache"),
                AppContextHolder2.onKickOff().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                AppContextHolder2.onKickOff().getExternalCacheDir(),
                // 图片缓存
                RequestManager.with(AppContextHolder2.onKickOff()).getCacheDir()
        };
        return dirs;
    }

    // 递归计算缓存目录的大小
    private static long getDirSize(File dir) {
        File[] files;
        long size = 0;

        try {
            // listFiles returns null for a non-folder or on an I/O error, which counts as 0. Any
            // exception returns 0 for this whole subtree and drops the partial sum.
            files = dir.listFiles();
            if (files == null) {
                return size;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    size = size + getDirSize(file);
                } else {
                    // Any name containing ".zip", such as "a.zip.tmp", is left out of the total.
                    if (file.getName().contains(".zip")) {
                        // 跳过 .zip 文件
                    } else {
                        size = size + file.length();
                    }
                }
            }
        } catch (Exception excp) {
            return 0;
        }

        return size;
    }


    /**
     * 计算应用文件夹缓存
     *
     * @param callback 计算结果回调
     */
    public static void calculateCacheSize(final CacheSizeCallback callback) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Here the callback runs at once on the caller's thread; otherwise it runs later on
            // the IO thread, so UI work in it must be posted to the main thread.
            callback.onSizeCalculated(0);
            return;
        }

        ThreadExecutor.runOnIoThread(new Runnable() {
            public void run() {
                long tcountSize = 0;
                File[] fcountFile = getCacheDirs();
                for (File file : fcountFile) {
                    if (null != file && file.exists()) {
                        tcountSize += getDirSize(file);
                    }
                }
                if (callback != null)
                    callback.onSizeCalculated(tcountSize);
            }
        });
    }

    /**
     * 清空缓存
     */
    public static void clearCache() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }

        // 清空
        File[] fcountFile = getCacheDirs();
        for (File file : fcountFile) {
            if (null != file && file.exists()) {
                deleteRecursive(file);
            }
        }
    }

    public static interface CacheSizeCallback {
        void onSizeCalculated(long size);
    }

    private static void deleteRecursive(File fileOrDirectory) {
        if (null == fileOrDirectory || !fileOrDirectory.exists())
            return;
        // 文件
        if (fileOrDirectory.isFile()) {
            if (!fileOrDirectory.delete()) {
                Logger.error("ClearCacheHelper", "delete file failed:path=" + fileOrDirectory.getAbsolutePath());
            }
            return;
        }

        // 文件夹
        if (fileOrDirectory.isDirectory()) {
            // Only files are deleted; folders, including emptied ones, remain.
            File[] files = fileOrDirectory.listFiles();
            if (null == files)
                return;

            for (int i = 0; i < files.length; i++)
                deleteRecursive(files[i]);
        }
    }


    public static String formatSize(long size) {
        final String value;

        // Units are decimal: 0 gives the string resource, 50 gives "0.1KB", 1500 gives "1.50KB"
        // and 2500000 gives "2.50MB". String.format uses the default locale, so the decimal
        // separator may be a comma.
        if (size == 0) {
            value = ResourceUtils.getString(R.string.clear_cache_helper);
        } else if (size < 100) {
            value = "0.1KB";
        } else if (size < 1000 * 1000) {
            value = String.format("%.2fKB", size / 1000.0);
        } else if (size < 1000 * 1000 * 1000) {
            value = String.format("%.2fMB", size / (1000.0 * 1000));
        } else {
            value = String.format("%.2fGB", size / (1000.0 * 1000 * 1000));
        }

        return value;
    }
}
