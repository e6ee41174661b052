/*
 * Builds the app's storage folder paths under external storage: the root, then "tencent", then
 * ResourceConfig.appFolderName. A few of these paths are handed out, and each folder is created on
 * demand. The paths are static strings computed at class load from
 * Environment.getExternalStorageDirectory(), and setRootDir recomputes all of them from a new
 * root.
 */
package com.tencent.wegame.framework.common.storage;

import android.os.Environment;

import com.tencent.wegame.framework.resource.ResourceConfig;

import java.io.File;

public class StoragePaths {

    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String appDirName = "tencent";
    /**
     * Ends with a separator, so each subfolder name is appended directly.
     */
    public static String baseDir = rootDir + File.separator + appDirName + File.separator + ResourceConfig.appFolderName + File.separator;

    private static String logDir    = baseDir + "log";            // 日志目录
    private static String configDir = baseDir + "config";         // 配置文件目录
    private static String jsonDir   = baseDir + "json";          // json 文件目录
    private static String tempDir   = baseDir + "temp/default";   // 临时目录
    private static String mapDir    = baseDir + "map";           // 地图
    private static String mediaDir  = baseDir + "media";
    private static String crashlogDir = baseDir + "crashlog";

    static {
        String sdsDir = baseDir + "sds";
        String bundlesDir = baseDir + "bundles";
        File[] dirs = {
                new File(baseDir),
                new File(logDir), new File(configDir),
                new File(tempDir),
                new File(jsonDir),
                new File(mapDir),
                new File(mediaDir),
                new File(crashlogDir),
        };
    }

    public static String getTempDir() {
        return ensureDir(tempDir);
    }

    /**
     * Assigning rootDir directly changes nothing else, so this method must be used for baseDir and
     * every derived folder to follow a new root. Paths returned before the call keep the old root.
     */
    public static void setRootDir(String rootDir) {
        StoragePaths.rootDir = rootDir;
        StoragePaths.baseDir = StoragePaths.rootDir + File.separator + appDirName + File.separator + ResourceConfig.appFolderName + File.separator;
        StoragePaths.logDir = StoragePaths.baseDir + "log";            // 日志目录
        StoragePaths.configDir = StoragePaths.baseDir + "config";         // 配置文件目录
        StoragePaths.jsonDir = StoragePaths.baseDir + "json";          // json 文件目录
        String sdsDir = StoragePaths.baseDir + "sds";
        StoragePaths.tempDir = StoragePaths.baseDir + "temp/default";   // 临时目录
        StoragePaths.mapDir = StoragePaths.baseDir + "map";           // 地图
        StoragePaths.mediaDir = StoragePaths.baseDir + "media";
        String bundlesDir = StoragePaths.baseDir + "bundles";
        StoragePaths.crashlogDir = StoragePaths.baseDir + "crashlog";
    }

    /**
     * Creates dir and any missing parents, then returns dir, or "" when creation fails; callers
     * should check for an empty result before writing. An existing path is returned without
     * checking that it is a directory.
     */
    private static String ensureDir(String dir) {
        File destDir = new File(dir);

        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                return "";
            }
        }

        return dir;
    }

    /** Folder of the compressed copies of images that are uploaded. */
    public static String getCompressDir() {
        // Built from baseDir on every call, so it follows setRootDir like the other folders.
        return ensureDir(baseDir + "compress");
    }

    public static String getMediaDir() {
        return ensureDir(mediaDir);
    }
}
