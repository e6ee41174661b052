/*
 * Turns a JSON string into an instance of the class given at construction, building a fresh Gson
 * for each call and reading leniently.
 */
package com.tencent.qt.apm.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;

public class JsonTypeParser {
    
    private transient Type type;

    public JsonTypeParser(Class<?> clazz) {
        this.type = clazz;
    }

    /**
     * 解析json字符串
     */
    public Object parse(String content) throws Exception {
        // Null or empty input gives null rather than an exception; any other parse error is thrown
        // to the caller.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Gson gson = createGson();
        StringReader stringReader = null;
        JsonReader jsonReader = null;
        try {
            stringReader = new StringReader(content);
            jsonReader = new JsonReader(stringReader);
            // Lenient mode lets through JSON that Gson's strict reader would reject.
            jsonReader.setLenient(true);
            Object value = gson.fromJson(jsonReader, type);
            return value;
        } finally {

            if (jsonReader != null) {
                try {
                    // Closing the JsonReader also closes the StringReader it wraps.
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        return gsonBuilder.create();
    }
}
