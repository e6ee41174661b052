/*
 * Contract for a handler that claims api names, serves calls by name, follows create and destroy,
 * and sees activity results to filter by request code.
 */
package com.tencent.web_extension.api;

import android.content.Intent;

import org.json.JSONObject;

/**
 * JsApiDispatcher按api名分发的处理者
 */
public interface ApiHandler {
    String[] getApiNames();

    void handle(String apiName, JSONObject params, ResponseCallback callback);

    void onCreate();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data, ResponseCallback callback);
}
