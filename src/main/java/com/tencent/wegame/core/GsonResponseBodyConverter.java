/*
 * Reads each response body fully as text, logs it verbosely, then hands the string and target type
 * to the shared response parser.
 */
package com.tencent.wegame.core;

import java.io.IOException;
import java.lang.reflect.Type;

import app.log3.AppLog;
import com.google.gson.Gson;
import okhttp3.ResponseBody;

final class GsonResponseBodyConverter<T> implements retrofit2.Converter<ResponseBody, T> {

    private final Gson gson;
    private final java.lang.reflect.Type type;

    GsonResponseBodyConverter(Gson gson, java.lang.reflect.Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody body) throws IOException {
        // The body is read into memory once because its stream can't be replayed, so the same
        // string serves both logging and parsing.
        String httpString = body.string();
        AppLog.logVerbose("HttpLogging", String.format("%s", httpString));
        body.close();
        return HttpResponseParser.INSTANCE.parseResponse(httpString, gson, type);
    }
}
