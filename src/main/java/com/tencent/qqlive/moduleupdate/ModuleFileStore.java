/*
 * Tracks module folders under a root directory that initModule sets once. Before that, every
 * lookup answers an empty string and checkModule rejects its input. Lookups hold the instance lock
 * and test the file system on each call, so they reflect files added or deleted since the last
 * call. A separate map records the version last requested per module: checkModule writes it, and
 * removeModule or clear drops it.
 */
package com.tencent.qqlive.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The updated modules on disk: one folder per module under the store's folder, holding the
 * module's files. Lookups read the folders as they are; a module checked for update keeps the
 * version asked for.
 */
public class ModuleFileStore {
    /**
     * Result codes returned to callers: zero for success, and the other two for a repeated
     * initialisation and for bad arguments.
     */
    private static final int OK = 0;
    private static final int ALREADY_INITIALISED = 280;
    private static final int INVALID_PARAMS = 259;

    private File root;
    private String updateHost = "";
    private int port;
    private String fallbackHost = "";
    private String cmdPath = "";
    private final Map<String, String> wantedVersions = new HashMap<>();

    public synchronized int initModule(String dataDir, String updateHost, int port, String fallbackHost,
                                       String cmdPath, Context context) {
        // A root set by an earlier call wins, and later calls change neither the folder nor the
        // server settings.
        if (root != null) {
            return ALREADY_INITIALISED;
        }
        if (TextUtils.isEmpty(dataDir)) {
            return INVALID_PARAMS;
        }
        File dir = new File(dataDir);
        // A folder that already exists is used as is. Otherwise mkdirs creates it with any missing
        // parents, and a failure leaves the store uninitialised.
        if (!dir.exists() && !dir.mkdirs()) {
            return INVALID_PARAMS;
        }
        this.root = dir;
        this.updateHost = updateHost;
        this.port = port;
        this.fallbackHost = fallbackHost;
        this.cmdPath = cmdPath;
        return OK;
    }

    private File moduleDir(String moduleName) {
        // Null for an empty name or before initModule; each caller turns that into an empty
        // string.
        return root == null || TextUtils.isEmpty(moduleName) ? null : new File(root, moduleName);
    }

    /** The module file's path, or "" when it is not in the store. */
    public synchronized String findFile(String moduleName, String fileName) {
        File dir = moduleDir(moduleName);
        if (dir == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        File file = new File(dir, fileName);
        return file.isFile() ? file.getAbsolutePath() : "";
    }

    /** The module's folder when every listed file is in it, else "". */
    public synchronized String findModuleFile(String moduleName, List<String> files) {
        File dir = moduleDir(moduleName);
        if (dir == null || !dir.isDirectory()) {
            return "";
        }
        // An empty list passes, so the folder alone decides. The first missing file ends the
        // search.
        for (String name : files) {
            if (!new File(dir, name).isFile()) {
                return "";
            }
        }
        // Ends with a separator so a caller can append a file name directly, unlike getLocalPath,
        // which returns the folder without one.
        return dir.getAbsolutePath() + File.separator;
    }

    /** The module's folder, or "" when the store has no such module. */
    public synchronized String getLocalPath(String moduleName) {
        File dir = moduleDir(moduleName);
        return dir != null && dir.isDirectory() ? dir.getAbsolutePath() : "";
    }

    public synchronized void removeModule(String moduleName) {
        // Only forgets the wanted version; the module's folder stays on disk.
        wantedVersions.remove(moduleName);
    }

    public synchronized void clear() {
        wantedVersions.clear();
        if (root != null) {
            // listFiles returns null when the root is gone or unreadable, which skips the delete.
            File[] children = root.listFiles();
            if (children != null) {
                for (File child : children) {
                    FileCleaner.deleteRecursively(child.getAbsolutePath());
                }
            }
        }
    }

    public synchronized int checkModule(String moduleName, String version, String[] files, UpdateCallback callback) {
        if (root == null || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(version)) {
            return INVALID_PARAMS;
        }
        // A repeat call for the same module replaces the recorded version.
        wantedVersions.put(moduleName, version);
        return OK;
    }
}
