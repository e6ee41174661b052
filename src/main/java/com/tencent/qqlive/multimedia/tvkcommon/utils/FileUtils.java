/*
 * Checks only that the file has an existing parent folder; it does not test permissions or whether
 * the file itself exists.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import java.io.File;

/** File checks of the SDK. */
public class FileUtils {

    /** True when the file can be written: it is named and its folder is there. */
    public static boolean isValid(File file) {
        return file != null && file.getParentFile() != null && file.getParentFile().isDirectory();
    }
}
