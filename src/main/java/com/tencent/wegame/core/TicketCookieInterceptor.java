/*
 * An OkHttp interceptor that adds a login cookie, a fixed Host header and, for forum URLs, a
 * Referer to each request. The cookie is built per request from the current auth type and process
 * name. It is placed before any cookie the request already carries.
 */
package com.tencent.wegame.core;

import app.log2.Logger;
import com.tencent.wegame.framework.common.url.CookieUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class TicketCookieInterceptor implements Interceptor {

    private String host;
    Logger.TaggedLogger logger = new Logger.TaggedLogger("WGTicketCookieIntercept");

    public TicketCookieInterceptor(String host) {
        this.host = host;
    }

    private String buildCookie() {
        String processName = CoreInitializer.getProcessName();
        // Uses visit when the auth manager reports no auth type.
        String authType = CoreContext.getAuthManager().getAuthType() == null ? "visit" : CoreContext.getAuthManager().getAuthType().toString();

        String cookie = CookieUtils.buildCookie(AppContextHolder2.onKickOff(), authType, processName);

        // The cookie carries login tickets, so only its presence is logged.
        logger.info("cookie = " + (cookie == null ? null : "<hidden>"));
        return cookie;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String url = chain.request().url().toString();
        // Both the http and https forms of the forum address get the Referer.
        if (url.startsWith("http://forum.community.example") || url.startsWith("https://forum.community.example")) {
            builder.addHeader("Referer", "http://portal.example/index.html");
        }
        String strCookie = buildCookie();
        if (null != strCookie) {
            String oldCookie = chain.request().header("Cookie");
            if (null != oldCookie) {
                // The generated cookie comes first, joined by a semicolon with no space; for
                // example, a=1 and an old b=2 give a=1;b=2.
                strCookie = strCookie + ";";
                strCookie = strCookie + oldCookie;
            }
            // header replaces the existing Cookie, so the original value survives only inside the
            // merged string.
            builder.header("Cookie", strCookie);
        }
        // Host comes from the constructor value, not from the request URL.
        builder.addHeader("Host", host);
        Request request = builder.build();
        return chain.proceed(request);
    }
}
