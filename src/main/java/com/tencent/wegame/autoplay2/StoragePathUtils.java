/*
 * Builds the path of a TXUGC folder at the root of external storage.
 */
package com.tencent.wegame.autoplay2;

import android.os.Environment;

import java.io.File;

public class StoragePathUtils {

    public static String getUgcDir() {
        return Environment.getExternalStorageDirectory() + File.separator + "TXUGC";
    }
}
