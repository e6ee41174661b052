/*
 * Sets up shared state once at startup by initialising the record manager, storing a tag for later
 * lookup and registering the install receiver. injectBridge then hands the bridge script to a
 * given WebView.
 */
package com.tencent.web_extension;

import android.app.Application;

import com.tencent.smtt.sdk.WebView;
import com.tencent.web_extension.script.ScriptInjector;

/**
 * web伪全局注入
 */
public class BridgeInjector {
    /**
     * Set only by init, so getAppTag returns null until init has run.
     */
    private static String appTag;

    public static void init(Application context, String tag) {
        ext.audio.record.manager.RecordManager.getInstance().init(context, false);
        appTag = tag;
        InstallReceiver.register(context);
    }

    public static String getAppTag() {
        return appTag;
    }
    /**
     * 注入js脚本：wgwebbridge.js
     */
    public static void injectBridge(WebView webView) {
        ScriptInjector.inject("wgwebbridge.js",webView);
    }
}
