package com.tencent.wegame.core;

import android.content.Context;

public class AppContextHolder {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    static void setContext(Context ctx) {
        context = ctx;
    }
}
