/*
 * Application class that keeps a static reference to itself for app-wide context access.
 */
package com.tencent.wegame.core;

import android.app.Application;
import android.content.Context;

import com.tencent.wegame.HotFixApplication;

/**
 * The app's Application (named in the manifest). Tinker's loader creates the ApplicationLike that
 * HotFixApplication names, BaseHotFixApplicationLike, and hands it every lifecycle call.
 */
public class WeGameApp extends HotFixApplication {
    private static WeGameApp instance;

    public WeGameApp() {
        super(applicationLike, isDebug);
        // The reference is set during construction, so getAppContext and getApplication return
        // null until the Application object exists.
        instance = this;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }
}
