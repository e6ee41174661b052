/*
 * Object exposed to page script whose asynchronous calls hop from the WebView's bridge thread to
 * the main looper before reaching JsBridge. Unlike JsBridgeObject, it makes no validity check
 * before running them.
 */
package com.tencent.web_extension.jscore;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.tencent.web_extension.bridge.JsBridge;

/**
 * 页面里的WGWebJSCore对象：页面调用在主线程交给JsBridge
 */
public class JsCoreBridge {
    private final JsBridge bridge;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsCoreBridge(JsBridge bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void invokeHandler(final String event, final String params, final String callbackId) {
        mainHandler.post(() -> bridge.dispatchRequest(event, params, callbackId));
    }

    @JavascriptInterface
    public void publishHandler(final String event, final String params, final String type) {
        // The argument order changes here: type becomes the first argument of onWebEvent.
        mainHandler.post(() -> bridge.onWebEvent(type, event, params));
    }

    @JavascriptInterface
    public String getExtraParam(String key, String value) {
        return bridge.getExtraParam(key, value);
    }
}
