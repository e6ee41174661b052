/*
 * Loads a native library with System.loadLibrary, which maps the short name to the app's library
 * file; any failure, such as a missing library, becomes false.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.self.loader;

import android.content.Context;

/**
 * Loads a player library that ships inside the app (its lib folder) by its short name, without
 * the module updater's version check.
 */
public class TVKApkSoLoader {

    public static boolean loadLibraryFromApk(String name, ClassLoader classLoader, Context context) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
