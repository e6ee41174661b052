/*
 * Object exposed to page script. Its JavascriptInterface methods are called on a WebView
 * background thread, and every method except getExtraParam re-posts the call to the main looper. A
 * posted call is dropped if callback.isFragmentInvalid() returns true when it runs.
 */
package com.tencent.web_extension.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.tencent.web_extension.callback.WebCallback;

/**
 * 页面里的WGWebJSCore对象：宿主仍有效时，页面调用在主线程交给WebCallback
 */
public class JsBridgeObject {
    private final WebCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsBridgeObject(WebCallback callback) {
        this.callback = callback;
    }

    /**
     * The validity check happens when the posted task runs, not when it is queued, so a call made
     * just before the host becomes invalid is still skipped.
     */
    private void post(final Runnable action) {
        mainHandler.post(() -> {
            if (!callback.isFragmentInvalid()) {
                action.run();
            }
        });
    }

    @JavascriptInterface
    public void invokeHandler(final String event, final String params, final String callbackId) {
        // Api calls from the page are routed to onShareResult, with the event, params and
        // callbackId unchanged.
        post(() -> callback.onShareResult(event, params, callbackId));
    }

    @JavascriptInterface
    public void publishHandler(final String event, final String params, final String type) {
        post(() -> callback.onJsEvent(event, params, type));
    }

    @JavascriptInterface
    public void pageEvent(final String action, final String eventInfoJson) {
        post(() -> callback.onPageEvent(action, eventInfoJson));
    }

    @JavascriptInterface
    public void pageReady() {
        post(callback::onPageReady);
    }

    /**
     * Runs on the calling bridge thread, with no main-thread hop and no validity check, because
     * the script is blocked waiting for the returned string.
     */
    @JavascriptInterface
    public String getExtraParam(String key, String value) {
        return callback.getBridgeResult(key, value);
    }
}
