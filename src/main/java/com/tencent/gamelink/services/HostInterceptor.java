/*
 * OkHttp interceptor that sets a fixed Host header on every request.
 */
package com.tencent.gamelink.services;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the endpoint's own host name in the Host header, whatever address the base URL names.
 */
class HostInterceptor implements Interceptor {
    private final String host;

    HostInterceptor(String host) {
        this.host = host;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any Host value already on the request rather than adding a second one.
        return chain.proceed(chain.request().newBuilder().header("Host", host).build());
    }
}
