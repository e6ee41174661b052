/*
 * Helpers for other installed apps and device storage: checking whether a package is installed,
 * starting its launch activity, handing an APK file to the system installer, and reading free
 * space on the data partition.
 */
package com.tencent.wegame.framework.common.url;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import app.log2.Logger.TaggedLogger;

import java.io.File;

/**
 * @ClassName: AppUtils
 */
public class AppUtils {

    private static TaggedLogger log = new TaggedLogger("DownloadUtils");

    public static boolean isAppInstalled(Context context, String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Throws when the package is not installed; the catch logs it and pi stays null, so
            // the result is false.
            pi = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return pi != null;
    }

    public static void launchApp(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent;
            // Null when the package has no launch activity; the failing startActivity is then
            // caught and only logged.
            intent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

    public static void installApk(Context context, File file, String authority, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when the context is not an activity, since starting an activity from outside one
        // requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, authority, file);
            intent.setDataAndType(apkUri, mimeType);
        } else {
            intent.setDataAndType(Uri.fromFile(file), mimeType);
        }

        if (context != null) {
            context.startActivity(intent);
        }
    }

    public static long getAvailableStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Free bytes, e.g. 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000.
        return blockSize * availableBlocks;
    }

    public static boolean hasEnoughStorage(long downloadSize) {
        long available =  getAvailableStorage();

        // Strictly greater, so a download exactly the size of the free space gives false.
        return available > downloadSize ? true : false;
    }
}
