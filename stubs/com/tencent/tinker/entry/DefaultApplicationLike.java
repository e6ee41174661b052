// Stand-in for Tencent Tinker's DefaultApplicationLike: the object that TinkerApplication hands
// the Application's lifecycle to. No patch is ever loaded here.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public class DefaultApplicationLike {
    private final Application application;
    private final int tinkerFlags;
    private final boolean tinkerLoadVerifyFlag;
    private final long applicationStartElapsedTime;
    private final long applicationStartMillisTime;
    private final Intent tinkerResultIntent;

    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        this.application = application;
        this.tinkerFlags = tinkerFlags;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
        this.applicationStartElapsedTime = applicationStartElapsedTime;
        this.applicationStartMillisTime = applicationStartMillisTime;
        this.tinkerResultIntent = tinkerResultIntent;
    }

    public Application getApplication() { return application; }
    public int getTinkerFlags() { return tinkerFlags; }
    public boolean getTinkerLoadVerifyFlag() { return tinkerLoadVerifyFlag; }
    public long getApplicationStartElapsedTime() { return applicationStartElapsedTime; }
    public long getApplicationStartMillisTime() { return applicationStartMillisTime; }
    public Intent getTinkerResultIntent() { return tinkerResultIntent; }

    public void onBaseContextAttached(Context base) { }
    public void onCreate() { }
    public void onTerminate() { }
    public void onLowMemory() { }
    public void onTrimMemory(int level) { }
    public void onConfigurationChanged(Configuration newConfig) { }
}
