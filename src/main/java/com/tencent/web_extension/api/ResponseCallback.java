/*
 * Receives the outcome of one api call: success, cancel, fail or error. Its startActivity lets a
 * handler launch a screen and get a result back.
 */
package com.tencent.web_extension.api;

import android.content.Intent;

import org.json.JSONObject;

/**
 * 单个api请求的结果回调
 */
public interface ResponseCallback {
    void onSuccess(JSONObject result);

    void onCancel();

    void onFail();

    void startActivity(Intent intent, int requestCode);

    void onError(JSONObject result, String eventName);
}
