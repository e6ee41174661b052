/*
 * Gathers named values in a HashMap, which accepts null keys and values. build returns that same
 * map, not a copy, so puts made afterwards show up in it.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The extra values of one player event handed to the plugins (reports, ads, logo), keyed by name.
 */
public class ReportParamsBuilder {

    private final Map<String, Object> values = new HashMap<>();

    public ReportParamsBuilder put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        return values;
    }
}
