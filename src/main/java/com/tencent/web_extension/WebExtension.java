/*
 * Holds static, process-wide state that init sets: an application context and a map of plugins
 * keyed by name.
 */
package com.tencent.web_extension;

import android.content.Context;

import com.tencent.web_extension.api.Plugin;

import java.util.Collections;
import java.util.Map;

/**
 * The web extension as the mini-app host starts it: the application context and the JS APIs the
 * host adds, by API name.
 */
public class WebExtension {

    private static Context appContext;
    /**
     * Starts as an empty map, so this field never holds null, whether before or after init.
     */
    private static Map<String, Plugin> handlers = Collections.emptyMap();

    public static void init(Context context, Map<String, Plugin> config) {
        // Keeps the application context rather than the context passed in, so an Activity given to
        // init is not retained.
        appContext = context.getApplicationContext();
        // A null config falls back to the empty map.
        handlers = config == null ? Collections.<String, Plugin>emptyMap() : config;
    }
}
