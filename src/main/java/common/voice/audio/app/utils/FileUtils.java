/*
 * A null file counts as missing instead of throwing.
 */
package common.voice.audio.app.utils;

import java.io.File;

/** The recorder's file check. */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }
}
