/*
 * A single shared instance that forwards login queries to WGAuthManager's current instance.
 * Nothing is cached, so each call reads the login state at the moment it is made.
 */
package com.tencent.web_extension;

import com.tencent.wglogin.wgauth.WGAuthManager;

/**
 * 页面取登录票据的来源：当前登录态的userId与web票据
 */
public class WupTokenProvider {
    private static final WupTokenProvider INSTANCE = new WupTokenProvider();

    public static WupTokenProvider get() {
        return INSTANCE;
    }

    public boolean isAuthorized() {
        return WGAuthManager.getInstance().isAuthorized();
    }

    public String getUserId() {
        return WGAuthManager.getInstance().getUserId();
    }

    public String getToken() {
        // Calls requestWT again on every call.
        return WGAuthManager.getInstance().requestWT();
    }
}
