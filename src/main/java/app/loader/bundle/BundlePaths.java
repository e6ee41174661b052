/*
 * Static path helpers that return the two shared directory strings, creating the directory on each
 * get call, and read the app's version code.
 */
package app.loader.bundle;

import android.content.Context;
import android.content.pm.PackageManager;

import app.device2.FileUtils;
import app.loader.report.LoaderLog;

public class BundlePaths {

    private static String baseDir;
    private static String rootDir;

    public static String getRootDir() {
        FileUtils.getOrCreateDirectory(baseDir);
        return baseDir;
    }

    public static String getRootAssetsDir() {
        // Plain concatenation with no separator, so this names an "assets" child only if baseDir
        // already ends in a separator; unlike getRootDir it creates nothing.
        return baseDir + "assets";
    }

    public static String getAssetsDir() {
        return getBaseDir() + "assets";
    }

    public static String getBaseDir() {
        FileUtils.getOrCreateDirectory(rootDir);
        return rootDir;
    }

    public static String getVersionCode(Context context) {
        String rootdir = "";
        PackageManager pm = context.getPackageManager();
        try {
            rootdir = String.valueOf(pm.getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            LoaderLog.logWarn(e.getMessage());
            // Any lookup failure falls back to version "1" after logging the message.
            rootdir = "1";
        }
        return rootdir;
    }
}
