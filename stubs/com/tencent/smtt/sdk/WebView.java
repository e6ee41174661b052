// Stand-in for Tencent X5's WebView, running as X5 does without its core: a FrameLayout holding a
// system WebView, with X5's client, settings and callback-client types adapted onto it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

public class WebView extends FrameLayout {

    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = 0;
        public static final int PHONE_TYPE = 2;
        public static final int GEO_TYPE = 3;
        public static final int EMAIL_TYPE = 4;
        public static final int IMAGE_TYPE = 5;
        public static final int SRC_ANCHOR_TYPE = 7;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;
        public static final int EDIT_TEXT_TYPE = 9;

        private final int type;
        private final String extra;

        HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() { return type; }
        public String getExtra() { return extra; }
    }

    private final SystemWebView sys;
    private final WebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private WebViewCallbackClient callbackClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sys = new SystemWebView(context);
        addView(sys, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(sys.getSettings());
    }

    android.webkit.WebView sysWebView() { return sys; }

    public View getView() { return sys; }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public IX5WebViewExtension getX5WebViewExtension() { return null; }

    public WebSettings getSettings() { return settings; }

    public void setWebViewCallbackClient(WebViewCallbackClient client) { this.callbackClient = client; }

    public WebViewClient getWebViewClient() { return webViewClient; }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        sys.setWebViewClient(client == null ? null : new ClientAdapter());
    }

    public WebChromeClient getWebChromeClient() { return webChromeClient; }

    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
        sys.setWebChromeClient(client == null ? null : new ChromeAdapter());
    }

    public void loadUrl(String url) { sys.loadUrl(url); }
    public void loadUrl(String url, Map<String, String> headers) { sys.loadUrl(url, headers); }
    public void loadData(String data, String mimeType, String encoding) { sys.loadData(data, mimeType, encoding); }
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        sys.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
    public void evaluateJavascript(String script, ValueCallback<String> callback) { sys.evaluateJavascript(script, callback); }
    public void addJavascriptInterface(Object object, String name) { sys.addJavascriptInterface(object, name); }
    public void removeJavascriptInterface(String name) { sys.removeJavascriptInterface(name); }
    public boolean canGoBack() { return sys.canGoBack(); }
    public void goBack() { sys.goBack(); }
    public void reload() { sys.reload(); }
    public void stopLoading() { sys.stopLoading(); }
    public String getUrl() { return sys.getUrl(); }
    public String getTitle() { return sys.getTitle(); }
    public int getProgress() { return sys.getProgress(); }
    public void onResume() { sys.onResume(); }
    public void onPause() { sys.onPause(); }
    public int getWebScrollY() { return sys.getScrollY(); }
    public int getWebScrollX() { return sys.getScrollX(); }

    public void destroy() {
        removeView(sys);
        sys.destroy();
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult r = sys.getHitTestResult();
        return r == null ? null : new HitTestResult(r.getType(), r.getExtra());
    }

    // The default handling that a WebViewCallbackClient may call back into.
    public boolean super_onTouchEvent(MotionEvent event) { return sys.superOnTouchEvent(event); }
    public boolean super_dispatchTouchEvent(MotionEvent event) { return sys.superDispatchTouchEvent(event); }
    public boolean super_onInterceptTouchEvent(MotionEvent event) { return sys.superOnInterceptTouchEvent(event); }
    public void super_computeScroll() { sys.superComputeScroll(); }
    public void super_onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        sys.superOnOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
    public void super_onScrollChanged(int l, int t, int oldl, int oldt) { sys.superOnScrollChanged(l, t, oldl, oldt); }
    public boolean super_overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                      int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return sys.superOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    private class SystemWebView extends android.webkit.WebView {
        SystemWebView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return callbackClient != null ? callbackClient.onTouchEvent(event, this) : super.onTouchEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            return callbackClient != null ? callbackClient.dispatchTouchEvent(event, this) : super.dispatchTouchEvent(event);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return callbackClient != null ? callbackClient.onInterceptTouchEvent(event, this) : super.onInterceptTouchEvent(event);
        }

        @Override
        public void computeScroll() {
            if (callbackClient != null) callbackClient.computeScroll(this); else super.computeScroll();
        }

        @Override
        protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            if (callbackClient != null) callbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, this);
            else super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (callbackClient != null) callbackClient.onScrollChanged(l, t, oldl, oldt, this);
            WebView.this.onScrollChanged(l, t, oldl, oldt);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return callbackClient != null
                    ? callbackClient.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, this)
                    : super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        boolean superOnTouchEvent(MotionEvent e) { return super.onTouchEvent(e); }
        boolean superDispatchTouchEvent(MotionEvent e) { return super.dispatchTouchEvent(e); }
        boolean superOnInterceptTouchEvent(MotionEvent e) { return super.onInterceptTouchEvent(e); }
        void superComputeScroll() { super.computeScroll(); }
        void superOnOverScrolled(int x, int y, boolean cx, boolean cy) { super.onOverScrolled(x, y, cx, cy); }
        void superOnScrollChanged(int l, int t, int ol, int ot) { super.onScrollChanged(l, t, ol, ot); }
        boolean superOverScrollBy(int dx, int dy, int sx, int sy, int rx, int ry, int mx, int my, boolean touch) {
            return super.overScrollBy(dx, dy, sx, sy, rx, ry, mx, my, touch);
        }
    }

    private static WebResourceRequest wrap(final android.webkit.WebResourceRequest r) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return r.getUrl(); }
            @Override public boolean isForMainFrame() { return r.isForMainFrame(); }
            @Override public boolean isRedirect() { return r.isRedirect(); }
            @Override public boolean hasGesture() { return r.hasGesture(); }
            @Override public String getMethod() { return r.getMethod(); }
            @Override public Map<String, String> getRequestHeaders() { return r.getRequestHeaders(); }
        };
    }

    private static android.webkit.WebResourceResponse unwrap(WebResourceResponse r) {
        if (r == null) return null;
        android.webkit.WebResourceResponse out = new android.webkit.WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getData());
        if (r.getResponseHeaders() != null) out.setResponseHeaders(r.getResponseHeaders());
        return out;
    }

    /**
     * Only these callbacks reach the X5 client; the system client's other calls, such as HTTP
     * errors or resource loads, get the system defaults here, whereas X5's WebViewClient receives
     * them too.
     */
    private class ClientAdapter extends android.webkit.WebViewClient {
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return webViewClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return webViewClient.shouldOverrideUrlLoading(WebView.this, wrap(request));
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            webViewClient.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            webViewClient.onPageFinished(WebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return unwrap(webViewClient.shouldInterceptRequest(WebView.this, wrap(request)));
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, final android.webkit.WebResourceRequest request, final android.webkit.WebResourceError error) {
            webViewClient.onReceivedError(WebView.this, wrap(request), new WebResourceError() {
                @Override public int getErrorCode() { return error.getErrorCode(); }
                @Override public CharSequence getDescription() { return error.getDescription(); }
            });
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final SslErrorHandler handler, final SslError error) {
            webViewClient.onReceivedSslError(WebView.this, new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
                @Override public void proceed() { handler.proceed(); }
                @Override public void cancel() { handler.cancel(); }
            }, new com.tencent.smtt.export.external.interfaces.SslError() {
                @Override public int getPrimaryError() { return error.getPrimaryError(); }
                @Override public String getUrl() { return error.getUrl(); }
            });
        }
    }

    /**
     * Only progress, title and custom-view hiding reach the X5 client; alerts, file choosers,
     * permission requests and other system calls fall back to the system defaults, whereas X5's
     * WebChromeClient can handle them.
     */
    private class ChromeAdapter extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            webChromeClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            webChromeClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onHideCustomView() {
            webChromeClient.onHideCustomView();
        }
    }
}
