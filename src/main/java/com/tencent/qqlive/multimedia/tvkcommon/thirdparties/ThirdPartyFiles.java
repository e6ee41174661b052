/*
 * Builds the path of a named file inside a sub folder of the app's files folder, making the folder
 * when needed; it returns only a File object and never creates or reads the file.
 */
package com.tencent.qqlive.multimedia.tvkcommon.thirdparties;

import android.content.Context;

import java.io.File;

/** The SDK's downloaded files (e.g. logos): a file by name in a sub folder of the app's files folder. */
public class ThirdPartyFiles {

    /** Null without a context or a name, or when the folder can't be made. */
    public static File getFile(Context context, String folder, String name) {
        File base = StorageHelper.getFilesDir(context);
        if (base == null || name == null) {
            return null;
        }
        File dir = new File(base, folder);
        // If a plain file already has the folder's name, or mkdirs fails, null is returned instead
        // of an unusable path.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, name);
    }
}
