/*
 * Resolves the app's private files folder, turning a null context into a null result for callers
 * to check.
 */
package com.tencent.qqlive.multimedia.tvkcommon.thirdparties;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files: the app's files folder; null without a context.
 */
public class StorageHelper {

    public static File getFilesDir(Context context) {
        return context == null ? null : context.getFilesDir();
    }
}
