// Stand-in for Tencent X5's CookieManager: the system CookieManager under X5's name.
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager instance = new CookieManager();

    public static CookieManager getInstance() { return instance; }

    private android.webkit.CookieManager sys() { return android.webkit.CookieManager.getInstance(); }

    public void setAcceptCookie(boolean accept) { sys().setAcceptCookie(accept); }
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) { sys().setAcceptThirdPartyCookies(webView.sysWebView(), accept); }
    public void setCookie(String url, String value) { sys().setCookie(url, value); }
    public String getCookie(String url) { return sys().getCookie(url); }
    public void removeAllCookie() { sys().removeAllCookies(null); }
    public void flush() { sys().flush(); }
}
