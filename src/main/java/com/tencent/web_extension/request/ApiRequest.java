/*
 * Parses a page api call's parameters once, at construction, so handlers receive a ready
 * JSONObject together with the name and callback id.
 */
package com.tencent.web_extension.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面发来的一次api调用：api名、JSON参数串、页面回调id
 */
public class ApiRequest {
    private final String apiName;
    private final JSONObject params;
    private final String callbackId;

    /**
     * 参数不是JSON时抛出JSONException；空参数视为{}
     */
    public ApiRequest(String apiName, String params, String callbackId) throws JSONException {
        this.apiName = apiName;
        // Null or empty params become an empty object. Any other text must be a JSON object: an
        // array string such as [1] throws JSONException.
        this.params = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        this.callbackId = callbackId;
    }

    public String getApiName() {
        return apiName;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
