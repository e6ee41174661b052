package com.tencent.wegame.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter factory that delegates request encoding and response decoding to a single shared Gson
 * instance.
 */
public class GsonConverterFactory extends retrofit2.Converter.Factory {


    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory create(Gson gson) {
        // A null argument falls back to a default instance, so the null check in the constructor
        // only guards direct construction.
        return new GsonConverterFactory(gson == null ? new Gson() : gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public retrofit2.Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, retrofit2.Retrofit route) {
        // Responses are not decoded with a type adapter here; the raw string goes to
        // HttpResponseParser along with the target type.
        return new GsonResponseBodyConverter<>(gson, type);
    }

    @Override
    public retrofit2.Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                   Annotation[] methodAnnotations, retrofit2.Retrofit route) {
        // The adapter is resolved once for each declared type when the converter is created, not
        // on every call.
        com.google.gson.TypeAdapter<?> typeAdapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, typeAdapter);
    }
}
