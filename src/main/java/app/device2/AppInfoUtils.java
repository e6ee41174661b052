/*
 * Reads the app's own package data from PackageManager: manifest meta-data, version code and name,
 * and whether the installed version code differs from Defaults.invalidId. The version getters
 * return a value from Defaults instead of the package lookup whenever that value is set.
 * hasVersionChanged keeps its first answer in a static field for the rest of the process. Lookup
 * failures give null or 0 rather than an exception.
 */
package app.device2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.defaults.Defaults;

import java.io.File;

public class AppInfoUtils {
    /**
     * Null until hasVersionChanged first runs; afterwards it holds that answer for the life of the
     * process.
     */
    private static Boolean versionChangedCache;

    public static Bundle getMetaData(Context ctx) {
        try {
            // ai.metaData is null when the manifest declares no meta-data, and any lookup
            // exception also yields null.
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData;
        } catch (Exception e) {
        }
        return null;
    }

    public static int getVersionCode(Context ctx) {
        try {
            // Any value but -1 in Defaults.invalidId is returned as is, without asking
            // PackageManager.
            if (Defaults.invalidId != -1) return Defaults.invalidId;
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersionName(Context ctx) {
        try {
            // A non-empty Defaults.emptyText wins over the installed versionName.
            if (!TextUtils.isEmpty(Defaults.emptyText)) return Defaults.emptyText;
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static boolean hasVersionChanged(Context context) {
        if (versionChangedCache != null) return versionChangedCache;

        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            final PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed lookup leaves versionCode at 0, so the answer then depends only on whether
        // Defaults.invalidId is 0.
        if (Defaults.invalidId == versionCode) {
            versionChangedCache = false;
        } else {
            versionChangedCache = true;
        }
        return versionChangedCache;
    }

    public static String getMetaDataString(final Context context, final String key) {
        final Bundle bundle = getMetaData(context);
        if (bundle == null) {
            return null;
        }
        return bundle.getString(key);
    }

    /**
     * True when a Tinker hot patch is installed (its patch.info under the app's data dir).
     */
    public static boolean isHotPatched(Context ctx) {
        return new File(ctx.getApplicationInfo().dataDir, "tinker/patch.info").exists();
    }
}
