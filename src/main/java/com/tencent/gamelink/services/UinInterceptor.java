/*
 * OkHttp interceptor that adds a fixed uin query parameter to every request.
 */
package com.tencent.gamelink.services;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the signed-in user's uin to every request as the "uin" query parameter.
 */
class UinInterceptor implements Interceptor {
    private final String uin;

    UinInterceptor(String uin) {
        this.uin = uin;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // addQueryParameter appends, so a URL that already carries uin ends up with two; OkHttp
        // encodes the value.
        return chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().addQueryParameter("uin", uin).build()).build());
    }
}
