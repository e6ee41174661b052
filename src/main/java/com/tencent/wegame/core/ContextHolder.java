/*
 * Static access to the app's Application and context through AppContextHolder2.
 * getApplicationContext and getContext both return AppContextHolder2.onKickOff(), so they give the
 * same object.
 */
package com.tencent.wegame.core;

import android.app.Application;
import android.content.Context;

/**
 * The application and its context, as AppContextHolder2 holds them.
 */
public class ContextHolder {

    public static Context getApplicationContext() {
        return AppContextHolder2.onKickOff();
    }

    public static Application getApplication() {
        return AppContextHolder2.getApplication();
    }

    public static Context getContext() {
        return AppContextHolder2.onKickOff();
    }
}
