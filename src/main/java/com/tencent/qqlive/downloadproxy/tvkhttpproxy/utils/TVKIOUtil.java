/*
 * One static helper that makes a file and any missing parent folders, and reports the outcome as a
 * boolean instead of an exception.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the download proxy.
 */
public class TVKIOUtil {

    /** Creates the file and its folders; false when it already exists or cannot be made. */
    public static boolean createFile(File file) {
        if (file == null || file.exists()) {
            return false;
        }
        File parent = file.getParentFile();
        // getParentFile is null for a bare relative name, and then no folders are made.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
