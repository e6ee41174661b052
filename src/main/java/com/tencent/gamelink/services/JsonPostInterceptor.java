/*
 * Rewrites JSON POST requests so the server receives the body as p=<original JSON>, and keeps the
 * JSON content type; every other request passes through unchanged.
 */
package com.tencent.gamelink.services;

import java.io.IOException;

import okio.Buffer;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 拦截器，postjson数据增加 p=数据
 */
class JsonPostInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean post = request.method().equals("POST");
        RequestBody body = request.body();
        // Bodies of two bytes or fewer, such as "{}", and bodies of unknown length (-1) are left
        // as they are.
        if (post && body != null && body.contentLength() > 2 && body.contentType() != null
                && body.contentType().subtype() != null && body
                .contentType().subtype().equals("json")) {
            final Buffer buffer = new Buffer();
            buffer.writeUtf8("p=");
            body.writeTo(buffer);

            // Example: a body of {"a":1} is sent as p={"a":1}.
            request = request.newBuilder().post(RequestBody.create(body.contentType(), buffer.readByteString())).build();
        }

        return chain.proceed(request);
    }

}
