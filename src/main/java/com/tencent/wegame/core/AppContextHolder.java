/*
 * Keeps one static Context set by init and also hands its application context to
 * AppContextHolder2; getContext returns null before init.
 */
package com.tencent.wegame.core;

import android.content.Context;

public class AppContextHolder {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    static void init(Context ctx) {
        context = ctx;
        AppContextHolder2.setApplication((android.app.Application) ctx.getApplicationContext());
    }
}
