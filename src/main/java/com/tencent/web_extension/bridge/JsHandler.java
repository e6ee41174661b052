/*
 * Calls from page script: invoke is asynchronous and answered later through invokeCallback with
 * the same callbackId, invokeSync blocks and returns a string, and publish sends to views.
 */
package com.tencent.web_extension.bridge;

/**
 * 接收页面脚本的调用：invoke调用api并按callbackId回调(invokeCallback)，invokeSync同步调用，publish向其他视图发布事件
 */
public interface JsHandler {
    void invoke(String event, String params, String callbackId);

    void publish(String event, String params, String viewIds);

    String invokeSync(String event, String params);

    void invokeCallback(String callbackId, String response);
}
