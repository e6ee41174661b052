/*
 * No-op ApiHandler, so subclasses override only the methods they need.
 */
package com.tencent.web_extension.handler;

import android.content.Intent;

import com.tencent.web_extension.api.ApiHandler;
import com.tencent.web_extension.api.ResponseCallback;

import org.json.JSONObject;

/**
 * 不处理任何api的空handler
 */
public class DefaultHandler implements ApiHandler {
    @Override
    public String[] getApiNames() {
        // Returns null rather than an empty array, so code that reads api names must allow null
        // for handlers that do not override this method.
        return null;
    }

    /**
     * Never calls the callback, so a call routed here gets no response of any kind.
     */
    @Override
    public void handle(String apiName, JSONObject params, ResponseCallback callback) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ResponseCallback callback) {
    }
}
