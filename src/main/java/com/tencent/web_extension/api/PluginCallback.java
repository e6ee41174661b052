/*
 * A plugin action ends in one of two ways: a JSON result, or a failure with no detail.
 */
package com.tencent.web_extension.api;

import org.json.JSONObject;

/**
 * 插件执行结果回调
 */
public interface PluginCallback {
    void onSuccess(JSONObject result);

    void onFailure();
}
