/*
 * Static bridge that forwards a tag and a message to Logger, each method at one fixed level: info,
 * verbose, debug, warn or error. getClassLoader returns the loader that loaded this class.
 */
package com.tencent.wglogin.connect;

import app.log2.Logger;

public class TLogProxy {
    static public ClassLoader getClassLoader() {
        return TLogProxy.class.getClassLoader();
    }

    static public void onNativeLogI(String TAG, String message) {
        Logger.info(TAG, message);
    }

    static public void onNativeLogV(String TAG, String message) {
        Logger.verbose(TAG, message);
    }

    static public void onNativeLogD(String TAG, String message) {
        Logger.debug(TAG, message);
    }

    static public void onNativeLogW(String TAG, String message) {
        Logger.warn(TAG, message);
    }

    static public void onNativeLogE(String TAG, String message) {
        Logger.error(TAG, message);
    }
}
