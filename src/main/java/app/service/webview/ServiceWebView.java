/*
 * A BaseWebView subclass whose only addition is reporting the name ServiceWebView.
 */
package app.service.webview;

import android.content.Context;

import app.hera.runtime.webview.BaseWebView;

/**
 * 小程序的appService，用于执行js代码
 */
public class ServiceWebView extends BaseWebView {

    public ServiceWebView(Context context) {
        super(context);
    }

    @Override
    public String getWebViewName() {
        return "ServiceWebView";
    }
}
