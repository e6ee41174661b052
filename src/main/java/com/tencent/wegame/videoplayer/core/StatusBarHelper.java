/*
 * Finds the status bar height in pixels once and caches it in a static field. The value comes from
 * the framework's internal dimension resource, looked up by reflection.
 */
package com.tencent.wegame.videoplayer.core;

import android.content.Context;

import java.lang.reflect.Field;

public class StatusBarHelper {
    private static float statusBarHeight = 0.f;

    public static float getStatusBarHeight(Context context) {
        // A failed lookup returns 0, which stays under the threshold, so the next call tries again
        // instead of caching the failure.
        if (statusBarHeight <= 0.1f) {
            statusBarHeight = readStatusBarHeight(context);
        }
        return statusBarHeight;
    }

    private static int readStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
            statusBarHeight = sbar;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


}
