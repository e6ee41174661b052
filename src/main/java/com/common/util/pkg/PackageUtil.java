/*
 * Every query goes through getPackageInfo, which turns a null context, an empty name or an unknown
 * package into null. isInstalled uses the shared app context.
 */
package com.common.util.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.wegame.core.AppContextHolder;

/**
 * Installed-package queries through the PackageManager.
 */
public class PackageUtil {

    /**
     * Also false when AppContextHolder has no context yet.
     */
    public static boolean isInstalled(String pkg) {
        return getPackageInfo(AppContextHolder.getContext(), pkg) != null;
    }

    /**
     * The installed versionCode, or -1 when the package is not installed.
     */
    public static int getVersionCode(Context context, String pkg) {
        PackageInfo info = getPackageInfo(context, pkg);
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
