/*
 * Stores and reads single values in named private SharedPreferences files, choosing the typed
 * getter or setter from the runtime class name of the value passed in. Only String, Integer,
 * Boolean, Float and Long are handled.
 */
package com.tencent.wegame.framework.common.url;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: PreferenceUtils
 */
public class PreferenceUtils {

    public static Object getPreference(Context context, String table, String key, Object defValue) {
        // defValue must not be null, since its class selects the getter; e.g. passing 5 autoboxes
        // to Integer and reads with getInt.
        String xType = defValue.getClass().getSimpleName();
        SharedPreferences prefs = context.getSharedPreferences(table, Context.MODE_PRIVATE);

        if ("String".equals(xType)) {
            return prefs.getString(key, (String) defValue);
        } else if ("Integer".equals(xType)) {
            return prefs.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(xType)) {
            return prefs.getBoolean(key, (Boolean) defValue);
        } else if ("Float".equals(xType)) {
            return prefs.getFloat(key, (Float) defValue);
        } else if ("Long".equals(xType)) {
            return prefs.getLong(key, (Long) defValue);
        }
        // Any other type of defValue returns null without reading.
        return null;
    }

    public static void putPreference(Context context, String table, String key, Object value) {
        String xType = value.getClass().getSimpleName();
        SharedPreferences prefs = context.getSharedPreferences(table, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if ("String".equals(xType)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(xType)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(xType)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(xType)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(xType)) {
            editor.putLong(key, (Long) value);
        }
        // Reached even for an unsupported type, in which case nothing changes; apply saves
        // asynchronously.
        editor.apply();
    }

}
