/*
 * Fills in the base class's hooks for the app: fixed strings, a thread starter, network state,
 * logging and cookie access through the web SDK's CookieManager. It also wraps streamed data into
 * a WebResourceResponse with headers where the platform supports them. Cookies set through the
 * list method and read through the URL method share the same CookieManager instance.
 */
package com.tencent.wegame.core.h5;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.log2.Logger;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;

import com.tencent.wegame.framework.common.netstate.NetworkUtils;
import e.t.x.a.j_2;
import e.t.x.a.n_2;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SonicRuntimeImpl
        extends j_2 {

    protected Logger.TaggedLogger logger =
            new Logger.TaggedLogger("sonic", "SonicRuntimeImpl");

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public String g() {
        return "app";
    }

    @Override
    public String b() {
        return "WeGame";
    }

    @Override
    public void b(Runnable runnable, long delay) {
        // Starts each runnable on a new thread named SonicThread right away; delay is not read.
        new Thread(runnable, "SonicThread").start();
    }

    @Override
    public File d() {
        return super.d();
    }

    @Override
    public boolean c(String url) {
        // Returns true for every URL.
        return true;
    }

    @Override
    public boolean h() {
        return NetworkUtils.isNetworkConnected(a);
    }

    @Override
    public String a(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }

    @Override
    public void a(String url, int errorCode, String message) {
        // Only code 6 logs at error level; 4 and every other code log at info.
        switch (errorCode) {
            case 4:
                logger.info(message);
                break;
            case 6:
                logger.error(message);
                break;
            default:
                logger.info(message);
                break;
        }
    }

    @Override
    public void a(CharSequence code, int type) {

    }

    @Override
    public void a(n_2 session, String eventId, int sessionResultCode) {
    }

    @Override
    public Object a(String mimeType, String encoding, InputStream stream, Map<String, String> headers) {
        // Headers are attached only from API 21 on; older versions get a response without them.
        WebResourceResponse resourceResponse = new WebResourceResponse(mimeType, encoding, stream);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resourceResponse.setResponseHeaders(headers);
        }
        return resourceResponse;
    }

    @Override
    public String b(String url) {
        // Returns null for every URL.
        return null;
    }

    @Override
    public boolean a(String sessionId, List<String> cookies) {
        // Rejects an empty session id or a null or empty list before touching the cookie manager.
        if (TextUtils.isEmpty(sessionId) || cookies == null || cookies.size() <= 0) {
            return false;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : cookies) {
            // Each cookie string is set with sessionId as the key passed to setCookie.
            cookieManager.setCookie(sessionId, cookie);
        }
        return true;
    }


}
