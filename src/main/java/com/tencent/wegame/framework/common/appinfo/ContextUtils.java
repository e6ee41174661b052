/*
 * Keeps the application context of the context given to init in a static field; getContext returns
 * null until init runs.
 */
package com.tencent.wegame.framework.common.appinfo;

import android.content.Context;

/**
 * Application context handed over by ResourceUtils.init.
 */
public class ContextUtils {
    private static Context context;

    public static void init(Context context) {
        ContextUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
