package com.tencent.qt.apm.util;

import android.text.TextUtils;

import e.j.c.f_2;
import e.j.c.g_2;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;

public class JsonTypeParser {
    
    private transient Type type;

    /**
     * The target type is fixed here, so one parser handles one class.
     */
    public JsonTypeParser(Class<?> clazz) {
        this.type = clazz;
    }

    /**
     * 解析json字符串
     */
    public Object parse(String content) throws Exception {
        // Null or empty input returns null instead of throwing. Callers must handle a null result.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        f_2 gson = createGson();
        StringReader stringReader = null;
        e.j.c.b0.a_2 jsonReader = null;
        try {
            stringReader = new StringReader(content);
            jsonReader = new e.j.c.b0.a_2(stringReader);
            jsonReader.a(true);
            Object value = gson.a(jsonReader, type);
            return value;
        } finally {

            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private f_2 createGson() {
        g_2 gsonBuilder = new g_2();
        gsonBuilder.b();
        return gsonBuilder.a();
    }
}
