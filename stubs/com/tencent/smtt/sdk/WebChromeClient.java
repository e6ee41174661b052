// Stand-in for Tencent X5's WebChromeClient: the same callbacks as the system one, with X5's types.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) { }

    public void onReceivedTitle(WebView view, String title) { }

    public void onHideCustomView() { }
}
