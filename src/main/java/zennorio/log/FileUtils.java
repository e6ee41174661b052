/*
 * File helpers for the log writer: create a file along with its parent directories, append text,
 * and delete a file tree. Failures are printed as stack traces rather than thrown, so callers see
 * them only as null or false results, and appendToFile reports nothing.
 */
package zennorio.log;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;

public class FileUtils {
    /**
     * Returns an existing regular file, or creates it after making any missing parent directories.
     * It returns null for an empty name, for a path whose parent cannot be made, or when
     * createNewFile fails or returns false, for example when the path is a directory.
     */
    public static synchronized File createFileIfNeeded(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            File file = new File(filename);
            if (file.isFile()) {
                return file;
            } else {
                File parent = file.getParentFile();
                // getParentFile is null for a bare name such as "a.xlog", which has no directory
                // part.
                if (parent == null ||
                        (!parent.isDirectory() && !parent.mkdirs())) {
                    return null;
                }
                boolean result = false;

                try {
                    result = file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result) {
                    return file;
                }
            }
        }

        return null;
    }

    public static void appendToFile(String source, String filename) {
        FileWriter output = null;
        try {
            // The true flag opens in append mode and creates the file if it is absent.
            output = new FileWriter(filename, true);
            output.write(source);
            output.flush();
        } catch (Throwable error) {
            error.printStackTrace();
        } finally {
            // Closing in finally releases the file even when write or flush threw.
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes children depth-first and returns false at the first failure. A null or already
     * missing file counts as success. If listFiles returns null, only the directory itself is
     * tried.
     */
    public static synchronized boolean deleteRecursively(File fileToDelete) {
        if (fileToDelete == null) {
            return true;
        }

        if (fileToDelete.isDirectory()) {
            File[] entries = fileToDelete.listFiles();
            if (entries != null) {
                for (File entry : entries) {
                    if (!deleteRecursively(entry)) {
                        return false;
                    }
                }
            }
        }

        return !fileToDelete.exists() || fileToDelete.delete();
    }
}
