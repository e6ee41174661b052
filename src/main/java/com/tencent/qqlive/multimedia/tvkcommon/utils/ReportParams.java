/*
 * Collects one report's fields as string properties. put converts each value with String.valueOf
 * and returns this for chaining. toProperties and build hand out a snapshot, while getParams
 * exposes the live set.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import java.util.Map;
import java.util.Properties;

/**
 * The fields of one player report, in the form the report channel takes (Properties of strings).
 * A null value is sent as "".
 */
public class ReportParams {

    private final Properties params = new Properties();

    public ReportParams() {
    }

    public ReportParams(Map<?, ?> initial) {
        if (initial != null) {
            for (Map.Entry<?, ?> e : initial.entrySet()) {
                // A null map key is not skipped here: String.valueOf turns it into the key "null".
                put(String.valueOf(e.getKey()), e.getValue());
            }
        }
    }

    public ReportParams put(String key, Object value) {
        if (key != null) {
            // Properties rejects null values, so a null value is stored as "".
            params.setProperty(key, value == null ? "" : String.valueOf(value));
        }
        return this;
    }

    public void remove(String key) {
        params.remove(key);
    }

    public Properties getParams() {
        return params;
    }

    /** A copy, so later puts do not change what was sent. */
    public Properties toProperties() {
        Properties copy = new Properties();
        // The copy is shallow, but every stored value is a String, so later puts on this object do
        // not reach it.
        copy.putAll(params);
        return copy;
    }

    public Properties build() {
        return toProperties();
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
