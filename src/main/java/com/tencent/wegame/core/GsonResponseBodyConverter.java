package com.tencent.wegame.core;

import java.io.IOException;
import java.lang.reflect.Type;

import e.platform.log.core.AppLog;
import e.j.c.f_2;
import okhttp3.ResponseBody;

/**
 * Reads the whole body as text, logs it, then hands it to HttpResponseParser for decoding into the
 * target type.
 */
final class GsonResponseBodyConverter<T> implements o.e_2<ResponseBody, T> {

    private final f_2 gson;
    private final java.lang.reflect.Type type;

    GsonResponseBodyConverter(f_2 gson, java.lang.reflect.Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T a(ResponseBody body) throws IOException {
        // The full body is buffered in memory, so large responses are held entirely as one string.
        String httpString = body.string();
        AppLog.verbose("HttpLogging", String.format("%s", httpString));
        // The body is closed only after it was read successfully; if string() throws, this line is
        // skipped.
        body.close();
        return HttpResponseParser.INSTANCE.parseResponse(httpString, gson, type);
    }
}
