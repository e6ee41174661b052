package com.tencent.qqlive.utils;

import android.app.Application;

public class ApplicationHolder {
    private static Application application;
    /**
     * Nothing here assigns the field, so this returns null unless it is set elsewhere.
     */
    public static Application getApplication(){
        return application;
    }
}
