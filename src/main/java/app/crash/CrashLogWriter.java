/*
 * Writes crash text to its own timestamped file in a configured directory. Nothing is written
 * until setEnabled(true) and a non-empty setLogDir have both happened. saveCrash builds the file
 * name and passes the bytes to writeBytes, which calls prepareFile to remove any existing file and
 * create missing parent directories. All state is static and shared by every caller. Errors inside
 * writeBytes are printed, not thrown.
 */
package app.crash;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CrashLogWriter {

    /**
     * Directory that saveCrash writes into. If it is null or empty, saveCrash returns without
     * writing.
     */
    private static String logDir;

    /**
     * Boxed flag that saveCrash unboxes, so it should only be set to a non-null value.
     */
    private static Boolean enabled = false;

    private static String dateFormat = "yyyy-MM-dd-HH-mm-ss";

    public static final void saveCrash(String stacktrace) {
        if (TextUtils.isEmpty(stacktrace) || !enabled) {
            return;
        }

        if (TextUtils.isEmpty(logDir)) {
            return;
        }

        long timestamp = System.currentTimeMillis();

        String time = DateFormat.format(dateFormat, timestamp).toString();

        // The millisecond count after the second-resolution time keeps two crashes in the same
        // second from sharing a file name, unless they also share the millisecond.
        String filename = "crash-" + time + "-" + timestamp + ".log";

        String path = logDir + "/" + filename;

        // The text is encoded with the platform default charset.
        byte[] bytes = stacktrace.getBytes();

        writeBytes(bytes, path);
    }

    public static void setLogDir(String dir) {
        CrashLogWriter.logDir = dir;
    }

    public static void setEnabled(Boolean enabled) {
        CrashLogWriter.enabled = enabled;
    }

    public static Boolean isEnabled() {
        return enabled;
    }

    /**
     * 输出数据到指定文件
     */
    private static boolean writeBytes(byte[] data, String outputFileString) {
        FileOutputStream fos = null;
        try {
            // prepareFile can return a file it failed to create. The stream constructor then
            // throws, and the catch blocks below make the method return false.
            File outputFile = prepareFile(outputFileString, false);
            fos = new FileOutputStream(outputFile);
            fos.write(data);
            fos.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private static File prepareFile(String outputFileString, boolean append) {
        File outputFile = new File(outputFileString);
        // 不追加，则创建新文件前，删除旧文件
        if (!append && outputFile.exists()) {
            outputFile.delete();
        }
        // 文件不存在时，创建
        if (!outputFile.exists()) {
            try {
                File dir = outputFile.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                outputFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputFile;
    }

}
