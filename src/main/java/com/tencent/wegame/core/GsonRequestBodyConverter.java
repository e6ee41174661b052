/*
 * Serializes an outgoing Retrofit request value into a UTF-8 JSON request body, using the type
 * adapter that the factory looked up for the declared parameter type.
 */
package com.tencent.wegame.core;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import com.google.gson.Gson;
import okhttp3.MediaType;
import okhttp3.RequestBody;

final class GsonRequestBodyConverter<T> implements retrofit2.Converter<T, RequestBody> {


    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    private final Gson gson;
    private final com.google.gson.TypeAdapter<T> typeAdapter;

    GsonRequestBodyConverter(Gson gson, com.google.gson.TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), utf8Charset);
        com.google.gson.stream.JsonWriter jsonWriter = gson.newJsonWriter(writer);
        typeAdapter.write(jsonWriter, value);
        // Closing the JSON writer flushes the OutputStreamWriter's pending characters into the
        // buffer, so reading the bytes before this could miss the end of the JSON.
        jsonWriter.close();
        return RequestBody.create(mediaType, buffer.readByteString());
    }

}
