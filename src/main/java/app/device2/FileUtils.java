/*
 * File-system helpers for creating directories, taking a path's extension, reading a file as UTF-8
 * text and deleting a file. readText and deleteFile report failure through their return values
 * rather than an exception, and the directory helpers do not check whether mkdirs succeeded.
 */
package app.device2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public interface Marker {

    }

    static {
        new Marker() {
        };
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String state = Environment.getExternalStorageState();
            }
        };
    }

    public static void ensureDirectory(File directory) {
        if (!directory.exists()) {
            // mkdirs also makes missing parents; its result is ignored, so the directory may still
            // be absent afterwards.
            directory.mkdirs();
        }
    }

    public static File getOrCreateDirectory(String dir) {
        File file = new File(dir);
        ensureDirectory(file);
        return file;
    }

    /**
     * The extension of the path's last segment with its dot (".png"), or "" when it has none.
     */
    public static String getExtension(String path) {
        // Only the last segment counts: "a/b.tar.gz" gives ".gz", "x.d/file" gives "", and
        // ".hidden" gives ".hidden".
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** The file's text (UTF-8), or "" when it can't be read. */
    public static String readText(File file) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[4096];
            // Stops when read returns -1 at end of file; a missing file throws
            // FileNotFoundException, which is an IOException, and so also yields "".
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            IoUtils.close(in);
        }
    }

    /** Deletes the file; true when it is gone. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A path that never existed also gives true, since delete fails but exists is false.
        return file.delete() || !file.exists();
    }
}
