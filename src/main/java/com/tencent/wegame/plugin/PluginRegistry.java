/*
 * Runs a new GsonBuilder through the json package's same-named PluginRegistry.registerAdapters and
 * installs the resulting Gson on the given bus.
 */
package com.tencent.wegame.plugin;

import com.google.gson.GsonBuilder;

import lib.messaging.bus.EventBus;

/**
 * Gives the bus a Gson with the app's null-safe type adapters.
 */
public class PluginRegistry {

    public static void init(EventBus eventBus) {
        eventBus.setGson(com.tencent.wegame.json.PluginRegistry.registerAdapters(new GsonBuilder()).create());
    }
}
