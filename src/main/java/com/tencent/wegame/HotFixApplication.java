/*
 * Starts the app through Tinker's application wrapper. It keeps the application-like class name
 * and debug flag in static fields, which the patch listener reads to decide on debug toasts.
 */
package com.tencent.wegame;

import com.tencent.tinker.loader.app.TinkerApplication;

public class HotFixApplication extends TinkerApplication {
    public static String applicationLike = "com.tencent.wegame.hotfix.BaseHotFixApplicationLike";
    /**
     * Stays true until the constructor overwrites it with the flag passed in.
     */
    public static boolean isDebug = true;

    public HotFixApplication(String clazzName, boolean debug) {
        // tinker flags, application-like class, loader class, verify flag
        super(7, clazzName,
                "com.tencent.tinker.loader.TinkerLoader", debug);

        applicationLike = clazzName;
        isDebug = debug;
    }
}
