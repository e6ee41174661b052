package com.tencent.wegame.core;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import e.j.c.f_2;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Turns a request object into a JSON body in UTF-8, writing through the Gson type adapter picked
 * by the factory for the declared parameter type.
 */
final class GsonRequestBodyConverter<T> implements o.e_2<T, RequestBody> {


    /**
     * The charset in this media type has to agree with the writer charset below, or the server
     * decodes the bytes with a different encoding than they were written in.
     */
    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    private final f_2 gson;
    private final e.j.c.w<T> typeAdapter;

    GsonRequestBodyConverter(f_2 gson, e.j.c.w<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public RequestBody a(T value) throws IOException {
        l.c_2 buffer = new l.c_2();
        Writer writer = new OutputStreamWriter(buffer.e(), utf8Charset);
        e.j.c.b0.c_2 jsonWriter = gson.a(writer);
        typeAdapter.a(jsonWriter, value);
        // Closing flushes the writer chain into the buffer; reading the buffer before this can
        // give a truncated body.
        jsonWriter.close();
        return RequestBody.create(mediaType, buffer.q());
    }

}
