/*
 * Plugin-level counterpart of ApiHandler: actions are run by name, results come back through
 * PluginCallback, and there are lifecycle and activity-result hooks.
 */
package com.tencent.web_extension.api;

import android.content.Intent;

import org.json.JSONObject;

/**
 * JS插件：按action名执行，结果经PluginCallback返回
 */
public interface Plugin {
    String[] getActions();

    void execute(String action, JSONObject params, PluginCallback callback);

    void onCreate();

    void destroy();

    void onActivityResult(int requestCode, int resultCode, Intent intent, PluginCallback callback);
}
