/*
 * Routes page loads and script calls to a WebView set through setWebView. Every call does nothing
 * while no WebView is set, and destroyWebView destroys and clears it, so later calls also do
 * nothing.
 */
package com.tencent.wegame.core.h5;

import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

import e.t.x.a.n_2;

import java.util.HashMap;

public class WebViewSonicSession
        extends n_2 {
    private WebView webView;

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void destroyWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public void evaluateJavascript(String script) {
        if (webView != null) {
            // The result callback is null, so the script's return value is discarded.
            webView.evaluateJavascript(script, null);
        }
    }

    @Override
    public void a(String url, Bundle headers) {
        if (webView != null) {
            // The headers bundle is not forwarded; only the URL is loaded.
            webView.loadUrl(url);
        }
    }

    public void loadDataWithBaseUrl(String url, String data, String mimeType, String encoding, String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(url, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void a(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
        if (webView != null) {
            // headers is not forwarded; the other arguments go through unchanged.
            loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }
}
