/*
 * Derives per-package folders from the app's cache and files directories. The public getters
 * create folders when they are missing, while hasDir and clearDir use the path without creating
 * it.
 */
package app.util2;

import android.content.Context;

import java.io.File;

/**
 * The mini-app runtime's folders and network state: a package named name is downloaded into
 * cache/hera/download/name and unzipped into files/hera/name (the folder AppPaths(name) reads);
 * the framework is the package named "framework".
 */
public class NetworkUtils {

    public static boolean isAvailable(Context context) {
        return com.tencent.wegame.framework.common.netstate.NetworkUtils.isNetworkConnected(context);
    }

    /**
     * Only builds the path; nothing is created here, so hasDir sees a folder only after something
     * else made it.
     */
    private static File downloadDir(Context context, String name) {
        return new File(context.getCacheDir(), "hera/download/" + name);
    }

    /** The folder the package's zip is downloaded to, made when missing. */
    public static File getDownloadDir(Context context, String name) {
        File dir = downloadDir(context, name);
        dir.mkdirs();
        return dir;
    }

    /** The folder that holds the downloaded zip of the package. */
    public static File getTargetFile(Context context, String name) {
        // Returns the download folder itself, creating it when missing, not a file inside it.
        return getDownloadDir(context, name);
    }

    public static boolean hasDir(Context context, String name) {
        return downloadDir(context, name).exists();
    }

    /** Deletes the package's download folder with its zip. */
    public static void clearDir(Context context, String name) {
        delete(downloadDir(context, name));
    }

    /** The folder the package is unzipped to, made when missing. */
    public static File getUnzipDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), "hera/" + name);
        dir.mkdirs();
        return dir;
    }

    /** The folder the framework is unzipped to. */
    public static File getBaseDir(Context context) {
        return getUnzipDir(context, "framework");
    }

    /**
     * Depth first: children are deleted before their folder because File.delete fails on a
     * non-empty directory. listFiles is null for a plain file or a missing path, which then just
     * gets one delete attempt.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
