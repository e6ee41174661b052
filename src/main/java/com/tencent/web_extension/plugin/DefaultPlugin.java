/*
 * A Plugin whose every method does nothing. getActions returns null rather than an empty array, so
 * code that reads its actions has to allow for null.
 */
package com.tencent.web_extension.plugin;

import android.content.Intent;

import com.tencent.web_extension.api.Plugin;
import com.tencent.web_extension.api.PluginCallback;

import org.json.JSONObject;

/**
 * default为空的插件
 */

public class DefaultPlugin implements Plugin{
    @Override
    public String[] getActions() {
        return null;
    }

    /**
     * Never calls the callback, so a caller waiting on it gets no reply.
     */
    @Override
    public void execute(String action, JSONObject params, PluginCallback callback) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent, PluginCallback callback) {

    }
}
