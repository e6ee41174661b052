/*
 * Builds four plugins at construction and indexes them by action name, then routes each api call
 * to the plugin that owns that name. Lifecycle calls and activity results go to each distinct
 * plugin once, and PluginCallback answers are adapted to the ResponseCallback.
 */
package com.tencent.web_extension.handler.general;

import android.app.Activity;
import android.content.Intent;

import com.tencent.web_extension.api.Plugin;
import com.tencent.web_extension.api.PluginCallback;
import com.tencent.web_extension.api.ResponseCallback;
import com.tencent.web_extension.handler.BaseHandler;
import com.tencent.web_extension.plugin.debug.DebugPlugin;
import com.tencent.web_extension.plugin.record.RecordPlugin;
import com.tencent.web_extension.plugin.system.AppPlugin;
import com.tencent.web_extension.plugin.system.ClipboardPlugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用插件(App、剪贴板、录音、调试)的api入口：按action名交给对应插件
 */
public class GeneralHandler extends BaseHandler {
    /**
     * LinkedHashMap keeps registration order, so getApiNames and the lifecycle fan-out follow the
     * order in which plugins were added.
     */
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    public GeneralHandler(Activity activity) {
        super(activity);
        addPlugin(new AppPlugin(activity, activity.getPackageName() + ".provider"));
        addPlugin(new ClipboardPlugin(activity));
        addPlugin(new RecordPlugin(activity, activity.getCacheDir().getAbsolutePath()));
        addPlugin(new DebugPlugin(activity));
    }

    private void addPlugin(Plugin plugin) {
        // A later plugin that claims an action already taken replaces the earlier plugin for that
        // action.
        for (String action : plugin.getActions()) {
            plugins.put(action, plugin);
        }
    }

    @Override
    public String[] getApiNames() {
        // Names come from the map keys, so each action appears once even when several plugins
        // claimed it.
        return plugins.keySet().toArray(new String[0]);
    }

    @Override
    public void handle(String apiName, JSONObject params, ResponseCallback callback) {
        Plugin plugin = plugins.get(apiName);
        // Unknown names fail at once instead of reaching a plugin.
        if (plugin == null) {
            callback.onFail();
            return;
        }
        plugin.execute(apiName, params, new CallbackAdapter(callback));
    }

    @Override
    public void onCreate() {
        for (Plugin plugin : distinctPlugins()) {
            plugin.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        for (Plugin plugin : distinctPlugins()) {
            plugin.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ResponseCallback callback) {
        // Every plugin sees every result, each through its own adapter around the same callback,
        // so each plugin must filter by requestCode itself.
        for (Plugin plugin : distinctPlugins()) {
            plugin.onActivityResult(requestCode, resultCode, data, new CallbackAdapter(callback));
        }
    }

    /**
     * A plugin registered under several actions appears once here, in first-seen order. contains
     * uses equals, which compares identity unless a plugin overrides it.
     */
    private List<Plugin> distinctPlugins() {
        List<Plugin> list = new ArrayList<>();
        for (Plugin plugin : plugins.values()) {
            if (!list.contains(plugin)) {
                list.add(plugin);
            }
        }
        return list;
    }

    /**
     * Passes onSuccess straight through and maps onFailure to onFail. Plugins cannot reach cancel,
     * error or startActivity through this adapter.
     */
    private static class CallbackAdapter implements PluginCallback {
        private final ResponseCallback callback;

        CallbackAdapter(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject result) {
            callback.onSuccess(result);
        }

        @Override
        public void onFailure() {
            callback.onFail();
        }
    }
}
