/*
 * Identifies an image's format by comparing its first bytes with fixed signatures, and uses that
 * to tell whether a file or path is a GIF. The file is opened, up to ten bytes are read, and the
 * stream is closed in the finally block.
 */
package com.tencent.wegame.imagetype;

import app.log2.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageTypeUtils {

    public static String GIF = "GIF";

    public static boolean isGif(String path) {
        return isGif(new File(path));
    }

    public static boolean isGif(File file) {
        FileInputStream fis = null;
        boolean result = false;
        // Any failure, including a missing or unreadable file, is logged and leaves the result
        // false.
        try {
            fis = new FileInputStream(file);
            String format = detectFormat(fis);
            result = GIF.equals(format);
        } catch (Throwable e) {
            Logger.printException(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取格式
     */
    private static String detectFormat(InputStream input) {
        try {
            byte[] bytes = new byte[10];
            // A short read leaves the unread tail at zero, so a file under ten bytes can still
            // match PNG or GIF but not JPG.
            input.read(bytes);
            String format = detectFormat(bytes);
            return format;
        } catch (IOException e) {
            Logger.printException(e);
            return "";
        }
    }

    public static String detectFormat(byte[] bytes) {
        String format = null;
        // Checks run in the order PNG, GIF, JPG and the first match wins; null means no signature
        // matched.
        if (bytes.length >= 4 && (bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G')) {
            //is png
            format = "PNG";
        } else if (bytes.length >= 3 && (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F')) {
            //is gif
            format = GIF;
        } else if (bytes.length >= 10 && (bytes[6] == 'J' && bytes[7] == 'F' && bytes[8] == 'I' && bytes[9] == 'F')) {
            //is jpg
            format = "JPG";
        }
        return format;
    }

}
