/*
 * Turns WebView remote content debugging on or off at the page's request, and reports failure
 * before KitKat, where that call does not exist.
 */
package com.tencent.web_extension.plugin.debug;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.WebView;
import com.tencent.web_extension.api.PluginCallback;
import com.tencent.web_extension.plugin.ContextPlugin;

import org.json.JSONObject;

/**
 * 开启或关闭H5远程调试
 */
public class DebugPlugin extends ContextPlugin {

    public DebugPlugin(Context context) {
        super(context);
    }

    /**
     * The action is ignored because setEnableDebug is the only one this plugin lists.
     */
    @Override
    public void execute(String action, JSONObject params, PluginCallback callback) {
        // A missing or unparseable enableDebug key reads as false, so such a request switches
        // debugging off.
        boolean enable = params.optBoolean("enableDebug");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(enable);
            callback.onSuccess(null);
        } else {
            callback.onFailure();
        }
    }

    @Override
    public String[] getActions() {
        return new String[]{"setEnableDebug"};
    }
}
