/*
 * Keeps one process-wide Application and its application Context in static fields; setApplication
 * fills both, and the two static getters read them back.
 */
package com.tencent.wegame.core;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

public class AppContextHolder2 {
    private static Application application;
    private static Context applicationContext;

    public static void setApplication(@NonNull Application application) {
        AppContextHolder2.application = application;
        AppContextHolder2.applicationContext = application.getApplicationContext();
    }

    /**
     * Like getApplication, returns null until setApplication has run.
     */
    public static Context onKickOff() {
        return AppContextHolder2.applicationContext;
    }

    public static Application getApplication() {
        return application;
    }
}
