/*
 * Holds one mini app's name and the last ready parameters it reported, and builds that app's
 * directories under "hera/<name>" inside the host's internal files and cache folders. getVersion
 * is a static lookup of the host app's version name.
 */
package jsapi.config;

import android.content.Context;

import java.io.File;

/**
 * Names one mini app and the folders its files and downloads go to.
 */
public class AppPaths {

    private final String name;

    private String readyParams;

    public AppPaths(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The app's version name, sent with the framework update check. */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The mini app's service reported ready, with its parameters. */
    public void markReady(String params) {
        readyParams = params;
    }

    public String getBaseDir(Context context) {
        // Unlike getCacheDir, this does not create the folder; it only returns the path.
        return new File(context.getFilesDir(), "hera/" + name).getAbsolutePath();
    }

    /** The mini app's cache folder (downloads, files to upload), made when missing. */
    public String getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "hera/" + name);
        // The result of mkdirs is not checked; it is false both on failure and when the folder
        // already exists, and the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
