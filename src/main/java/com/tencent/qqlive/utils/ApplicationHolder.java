package com.tencent.qqlive.utils;

import android.app.Application;

public class ApplicationHolder {
    private static Application application;
    /**
     * Null until the application registers itself through setApplication.
     */
    public static Application getApplication(){
        return application;
    }

    public static void setApplication(Application app){
        application = app;
    }
}
