/*
 * Keeps one process-wide Context, set by init, and serves string resources and the app's display
 * name from it. Until init runs, every string getter returns "" and getContext returns null.
 * getAppName caches its first non-empty answer in a static field for later calls.
 */
package com.tencent.wegame.framework.common.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.StringRes;
import android.text.TextUtils;

public class ResourceUtils {
    private static Context context;

    public static String getString(@StringRes int id) {
        if (context == null) {
            return "";
        }
        return context.getString(id);
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(@StringRes int id, Object... formatArgs) {
        if (context == null) {
            return "";
        }
        return context.getString(id, formatArgs);
    }

    /**
     * Prefers the label from PackageManager. If that lookup fails or is empty, it falls back to
     * the last dot-separated part of the package name, so "com.example.game" gives "game". The
     * catch also covers a label that is not a String.
     */
    public static String getAppName() {
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo;
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            if (applicationInfo != null) {
                appName = (String) packageManager.getApplicationLabel(applicationInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        } else {
            appName = context.getPackageName();
            int lastIndex = appName.lastIndexOf(".");
            if (lastIndex != -1) {
                appName = appName.substring(lastIndex + 1, appName.length());
            }
            return appName;
        }
    }

    private static String appName;

    /**
     * Also passes the same context to ContextUtils.init. A later call replaces the stored context
     * but keeps any cached appName.
     */
    public static void init(Context context) {
        ResourceUtils.context = context;
        ContextUtils.init(context);
    }
}
