/*
 * OkHttp interceptor that logs each call once the answer arrives.
 */
package com.tencent.gamelink.services;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import zennorio.log.LogFacade;

/**
 * Logs each request's method and URL and the answer's code.
 */
class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logging follows proceed, so a call that throws, such as on a network failure, is never
        // logged.
        Response response = chain.proceed(request);
        LogFacade.info("ZennoRio Api", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
