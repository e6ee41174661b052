/*
 * Sends a result string back to the page under the callbackId the caller supplied.
 */
package com.tencent.web_extension.api;

/**
 * 把api结果交回页面：callbackId为页面请求时带来的id
 */
public interface ResultCallback {
    void respond(String callbackId, String result);
}
