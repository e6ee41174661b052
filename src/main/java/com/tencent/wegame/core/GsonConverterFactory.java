package com.tencent.wegame.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import e.j.c.f_2;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter factory that delegates request encoding and response decoding to a single shared Gson
 * instance.
 */
public class GsonConverterFactory extends o.e_2.a_2 {


    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory create(f_2 gson) {
        // A null argument falls back to a default instance, so the null check in the constructor
        // only guards direct construction.
        return new GsonConverterFactory(gson == null ? new f_2() : gson);
    }

    private final f_2 gson;

    private GsonConverterFactory(f_2 gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public o.e_2<ResponseBody, ?> a(Type type, Annotation[] annotations, o.m_2 route) {
        // Responses are not decoded with a type adapter here; the raw string goes to
        // HttpResponseParser along with the target type.
        return new GsonResponseBodyConverter<>(gson, type);
    }

    @Override
    public o.e_2<?, RequestBody> a(Type type, Annotation[] parameterAnnotations,
                                   Annotation[] methodAnnotations, o.m_2 route) {
        // The adapter is resolved once for each declared type when the converter is created, not
        // on every call.
        e.j.c.w<?> typeAdapter = gson.a(e.j.c.a0.a_2.a(type));
        return new GsonRequestBodyConverter<>(gson, typeAdapter);
    }
}
