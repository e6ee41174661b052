/*
 * OkHttp interceptor that puts the text p= in front of POST bodies whose content subtype is json,
 * so the server receives p= followed by the original JSON bytes. All other requests pass through
 * unchanged.
 */
package com.tencent.wegame.core;

import java.io.IOException;

import app.log2.Logger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 给 json POST body 前加上 p=
 */
class JsonParamInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logger.info("HttpLogging", "SickJsonBodyIntercept " + request);

        boolean isPost = request.method().equals("POST");
        RequestBody requestBody = request.body();

        //判断是 post method & json body
        if (isPost && requestBody != null
                && requestBody.contentLength() > 2
                && requestBody.contentType() != null
                && requestBody.contentType().subtype() != null
                && requestBody.contentType().subtype().equals("json")) {
            // Only bodies longer than two bytes qualify, so an empty object {} (length 2) or an
            // unknown length of -1 is sent as is; for example {"a":1} becomes p={"a":1}, still
            // labeled with the JSON content type.
            okio.Buffer buffer = new okio.Buffer();
            buffer.writeUtf8("p=");
            requestBody.writeTo(buffer);
            //重新包装request
            request = request.newBuilder()
                    .post(RequestBody.create(requestBody.contentType(), buffer.readByteString()))
                    .build();
        }
        return chain.proceed(request);
    }

}
