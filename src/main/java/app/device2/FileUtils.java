package app.device2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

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

    /**
     * Creates missing parents too; the result of mkdirs is not checked.
     */
    public static void ensureDirectory(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * Returns the File even when the directory could not be created.
     */
    public static File getOrCreateDirectory(String dir) {
        File file = new File(dir);
        ensureDirectory(file);
        return file;
    }
}
