/*
 * OkHttp interceptor that rebuilds JSON POST bodies from their buffered bytes and passes every
 * other request through unchanged.
 */
package com.tencent.wegame.core;

import java.io.IOException;

import app.log2.Logger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class JsonRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Logger.info("HttpLogging", "JsonBodyIntercept " + request);
        boolean isPost = request.method().equals("POST");
        RequestBody body = request.body();

        //allow empty body for post method.
        if (!isPost || body == null || body.contentLength() <= 2 ||
                (body.contentType() == null
                        || body.contentType().subtype() == null
                        || !body.contentType().subtype().equals("json"))) {
            // Taken for non-POST requests, a missing body, a body of 2 bytes or fewer (such as {})
            // or of unknown length (-1), and any subtype other than exactly json.
            return chain.proceed(request);
        }

        okio.Buffer bodyBuffer = new okio.Buffer();
        body.writeTo(bodyBuffer);

        // The new body has the same bytes and media type but a known length; newBuilder keeps the
        // URL and headers.
        request = request.newBuilder()
                .post(RequestBody.create(body.contentType(), bodyBuffer.readByteString())).build();

        return chain.proceed(request);
    }
}
