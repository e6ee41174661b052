/*
 * Host contract for pages served through JsCoreBridge: requests, extra-param lookups and web
 * events come in, and results go out.
 */
package com.tencent.web_extension.bridge;

import com.tencent.web_extension.api.ResultCallback;

/**
 * 页面宿主：接收JsCoreBridge转来的页面调用，并把api结果送回页面
 */
public interface JsBridge extends ResultCallback {
    void dispatchRequest(String methodName, String arguments, String callbackId);

    String getExtraParam(String key, String value);

    void dispatchJsEvent(String eventName, String data);

    void onWebEvent(String eventType, String eventName, String data);

    /**
     * By default a result is sent as a JS event named by the callbackId, so implementations get
     * respond without writing it.
     */
    @Override
    default void respond(String callbackId, String result) {
        dispatchJsEvent(callbackId, result);
    }
}
