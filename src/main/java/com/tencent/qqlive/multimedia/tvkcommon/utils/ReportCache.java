/*
 * Keeps reports as serialized Java objects in one cache subdirectory per cache name, with one file
 * per report id. save writes a report under its id and truncates any earlier file for that id.
 * loadAll reads every file back, oldest first, and removes none of them, so the caller must clear
 * each id once its report is sent. save, loadAll and clear are synchronized on the instance, so
 * they never interleave on the same cache.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reports that could not be sent yet, kept on disk (one file per report id under the app's cache)
 * until they are sent and cleared.
 */
public class ReportCache {

    /**
     * Created only by save, so until the first save listFiles in loadAll returns null and the load
     * comes back empty.
     */
    private final File dir;

    public ReportCache(Context context, String name) {
        dir = new File(context.getCacheDir(), "tvk_report_" + name);
    }

    private File file(String id) {
        // The file name is the id's hashCode in hex, then "_", then its length: "abc" has hashCode
        // 96354 (0x17862), so it is stored as "17862_3". A null id is treated as the string
        // "null".
        return new File(dir, Integer.toHexString(String.valueOf(id).hashCode()) + "_" + String.valueOf(id).length());
    }

    public synchronized void save(String id, Object report) {
        // A report that cannot be serialized is dropped without a log line.
        if (!(report instanceof Serializable)) {
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(id)))) {
            out.writeObject(report);
        } catch (Exception e) {
            TVKLog.e("ReportCache", e);
        }
    }

    /** Every saved report, oldest file first. */
    public synchronized ArrayList loadAll() {
        ArrayList<Object> result = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return result;
        }
        // Sorting by modification time puts an id that was saved again at the end of the list.
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
                result.add(in.readObject());
            } catch (Exception e) {
                // An unreadable file, such as one left half-written by a failed save, is deleted
                // so that later loads do not try it again.
                f.delete();
            }
        }
        return result;
    }

    public ArrayList load() {
        return loadAll();
    }

    public synchronized void clear(String id) {
        file(id).delete();
    }

    public void remove(String id) {
        clear(id);
    }
}
