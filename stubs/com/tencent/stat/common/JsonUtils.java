// Stand-in for Tencent MTA's com.tencent.stat.common.JsonUtils: puts a value unless it is null.
package com.tencent.stat.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static void put(JSONObject json, String key, Object value) throws JSONException {
        if (value != null) {
            json.put(key, value);
        }
    }
}
