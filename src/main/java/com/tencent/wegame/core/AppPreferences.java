/*
 * Wraps the "core_app_preference" ConfigPreference store with typed getters and setters for
 * app-wide switches: traffic policy, notifications, policy consent and registration. Each getter
 * supplies its own default for a key that was never written.
 */
package com.tencent.wegame.core;

import app.preference.ConfigPreference;

public class AppPreferences {
    private ConfigPreference prefs = null;

    public AppPreferences() {
        prefs = CoreContext.getDataCache().getPreference("core_app_preference");
    }

    /**
     * Keys are stored by name(), so renaming a constant orphans its saved value.
     */
    private enum PreferenceKey {
        Notification,    // 允许显示通知消息
        TrafficType,     // 显示流量提醒
        Cellular,        // 允许使用非wifi网络
        AgreePolicy, //是否同意包括联联盟登入在内的登入协议
    }

    //流量使用策略
    public void setTrafficType(int trafficType) {
        prefs.putInt2(PreferenceKey.TrafficType.name(), trafficType);
    }

    public void setRegistered(boolean flag){
        prefs.putBoolean2("register",flag);
    }

    public int getTrafficType() {
        return prefs.getInt(PreferenceKey.TrafficType.name(), 0);
    }

    //是否允许消息推送
    public boolean isNotificationEnabled() {
        // A key that was never written counts as disabled here.
        return prefs.getBoolean(PreferenceKey.Notification.name(), false);
    }

    /** Pushes show unless the notification switch was turned off. */
    public boolean isAppPushDisabled() {
        // With no stored value this returns false, as isNotificationEnabled does; once a value is
        // stored the two return exact opposites.
        return !prefs.getBoolean(PreferenceKey.Notification.name(), true);
    }

    //是否同意包括联联盟登入在内的登入协议
    public boolean isAgreePolicy() {
        return  prefs.getBoolean(PreferenceKey.AgreePolicy.name(), false);
    }

    public boolean isRegistered(){
        // Defaults to true, so the app counts as registered until setRegistered(false) stores a
        // value.
        return prefs.getBoolean("register",true);
    }

    public void setAgreePolicy(boolean flag) {
         prefs.putBoolean2(PreferenceKey.AgreePolicy.name(), flag);
    }
}
