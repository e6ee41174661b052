/*
 * Abstract plugin base that gives onActivityResult, onCreate and destroy empty bodies, so
 * subclasses need to supply only getActions and execute.
 */
package com.tencent.web_extension.plugin;

import android.content.Intent;

import com.tencent.web_extension.api.Plugin;
import com.tencent.web_extension.api.PluginCallback;

/**
 * 插件基类
 */

public abstract class ApiBase implements Plugin {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent, PluginCallback callback) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void destroy() {

    }
}
