/*
 * Copies extra request params into a config map without overwriting anything, skipping null keys
 * and null values; if either map is null, nothing happens.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import java.util.Map;

/**
 * Merges a video's extra request parameters into its config map before the manager reads the
 * config. A key the caller already set in the config map keeps its value.
 */
public class PlayParamMerger {

    public static void merge(Map<String, String> configMap, Map<String, String> extraParams) {
        if (configMap == null || extraParams == null) {
            return;
        }
        for (Map.Entry<String, String> e : extraParams.entrySet()) {
            // containsKey, not get: a key already present wins even when it maps to null. Example:
            // config {a=1} and extra {a=2, b=3} give {a=1, b=3}.
            if (e.getKey() != null && e.getValue() != null && !configMap.containsKey(e.getKey())) {
                configMap.put(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Does exactly what merge does.
     */
    public static void mergeParams(Map<String, String> configMap, Map<String, String> extraParams) {
        merge(configMap, extraParams);
    }
}
