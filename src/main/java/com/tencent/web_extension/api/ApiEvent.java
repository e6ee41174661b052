/*
 * Immutable record of one call from page script: the api name, its parameters as raw JSON text
 * that has not been parsed, and the id used to send the answer back.
 */
package com.tencent.web_extension.api;

/**
 * 页面脚本的一次api调用：api名、参数(JSON文本)与回调id
 */
public class ApiEvent {
    private final String name;
    private final String params;
    private final String callbackId;

    public ApiEvent(String name, String params, String callbackId) {
        this.name = name;
        this.params = params;
        this.callbackId = callbackId;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
