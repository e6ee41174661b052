/*
 * One shared instance keeps the files of the last successful scan in junkFiles, and the scan and
 * clean threads reach that list only under its lock. clean takes the list and empties it, so each
 * scan result is cleaned at most once. Cancellation works through two volatile flags that are
 * reset when an operation starts and checked before each item.
 */
package com.common.clean;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage junk on shared storage: temporary and log files (.tmp, .temp, .log) and the files in
 * the apps' cache folders (Android/data/&lt;pkg&gt;/cache). scan() finds them, clean() deletes what the
 * last scan found (scanning first when nothing was scanned). Both work on their own thread and
 * call back there.
 */
public class RomCleaner {

    private static final String[] JUNK_SUFFIXES = {".tmp", ".temp", ".log"};

    private final List<File> junkFiles = new ArrayList<>();
    private volatile boolean scanCanceled;
    private volatile boolean cleanCanceled;

    public interface ScanListener {
        void onScanFinished(long cleanable);

        void onScanProgress(int percent, long junkSizeFound, String msg);

        void onScanFailed(int errorCode, String msg);
    }

    public interface CleanListener {
        void onCleanFinished(long cleaned);

        void onCleanProgress(int percent, String msg);

        void onCleanFailed(int errorCode, String msg);
    }

    public static RomCleaner getInstance() {
        return InstanceHolder.instance;
    }

    public void scan(final ScanListener listener) {
        // Reset on the caller's thread, so a cancelScan issued before this call has no effect on
        // the new scan.
        scanCanceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    listener.onScanFailed(-1, "storage not mounted");
                    return;
                }
                // Progress is counted per top-level entry: with 4 entries the percents are 25, 50,
                // 75 and 100. With no entries the loop is skipped and the scan finishes with 0,
                // which leaves the list empty.
                File[] roots = Environment.getExternalStorageDirectory().listFiles();
                List<File> found = new ArrayList<>();
                long size = 0;
                int total = roots == null ? 0 : roots.length;
                for (int i = 0; i < total; i++) {
                    if (scanCanceled) {
                        // A canceled scan leaves the previous scan's list in place.
                        listener.onScanFailed(-2, "scan canceled");
                        return;
                    }
                    // inAndroid is true only for the top-level Android folder, and it is passed
                    // down to every level below it.
                    size += collect(roots[i], roots[i].getName().equals("Android"), found);
                    listener.onScanProgress((i + 1) * 100 / total, size, roots[i].getName());
                }
                synchronized (junkFiles) {
                    junkFiles.clear();
                    junkFiles.addAll(found);
                }
                listener.onScanFinished(size);
            }
        }, "RomScan").start();
    }

    public void cancelScan() {
        scanCanceled = true;
    }

    public void clean(final CleanListener listener) {
        cleanCanceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files;
                synchronized (junkFiles) {
                    // The copy is taken and the list cleared together, so a second clean without a
                    // new scan scans again instead of deleting the same files.
                    files = new ArrayList<>(junkFiles);
                    junkFiles.clear();
                }
                // This fallback scan sends no scan progress, and its finds are not kept in
                // junkFiles.
                if (files.isEmpty()
                        && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File[] roots = Environment.getExternalStorageDirectory().listFiles();
                    if (roots != null) {
                        for (File root : roots) {
                            collect(root, root.getName().equals("Android"), files);
                        }
                    }
                }
                long cleaned = 0;
                for (int i = 0; i < files.size(); i++) {
                    if (cleanCanceled) {
                        // Files deleted so far stay deleted; the rest are not put back into
                        // junkFiles.
                        listener.onCleanFailed(-2, "clean canceled");
                        return;
                    }
                    File file = files.get(i);
                    // Read before deleting, since a deleted file reports length 0. Only files that
                    // were actually deleted add to cleaned.
                    long length = file.length();
                    if (file.delete()) {
                        cleaned += length;
                    }
                    // Example with 3 files: 33, 66 and 100.
                    listener.onCleanProgress((i + 1) * 100 / files.size(), file.getName());
                }
                listener.onCleanFinished(cleaned);
            }
        }, "RomClean").start();
    }

    public void cancelClean() {
        cleanCanceled = true;
    }

    /**
     * Adds the junk files under dir to found and returns their size. Inside Android/data every
     * file of a "cache" folder counts.
     */
    private long collect(File dir, boolean inAndroid, List<File> found) {
        // Top-level entries may themselves be files, so a junk file lying directly in the storage
        // root counts too.
        if (dir.isFile()) {
            if (isJunk(dir.getName())) {
                found.add(dir);
                return dir.length();
            }
            return 0;
        }
        File[] children = dir.listFiles();
        // Unreadable folders give null and count as empty.
        if (children == null) {
            return 0;
        }
        long size = 0;
        for (File child : children) {
            // A folder named cache at any depth under Android is taken whole through collectAll,
            // with no suffix test.
            if (inAndroid && child.isDirectory() && child.getName().equals("cache")) {
                size += collectAll(child, found);
            } else {
                size += collect(child, inAndroid, found);
            }
        }
        return size;
    }

    private long collectAll(File dir, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        long size = 0;
        for (File child : children) {
            if (child.isDirectory()) {
                size += collectAll(child, found);
            } else {
                found.add(child);
                size += child.length();
            }
        }
        return size;
    }

    private static boolean isJunk(String name) {
        // Case-insensitive: Report.LOG counts as junk.
        String lower = name.toLowerCase();
        for (String suffix : JUNK_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holder class: the instance is created when getInstance first touches it.
     */
    private static class InstanceHolder {
        static RomCleaner instance = new RomCleaner();
    }
}
