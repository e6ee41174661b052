/*
 * Keeps string values across app starts in a private SharedPreferences file, behind one
 * process-wide instance made from the first non-null context and then returned for any context,
 * null included. get gives null for a key never stored, and put skips null values, so put never
 * erases an entry.
 */
package com.tencent.qqlive.multimedia.tvkcommon.thirdparties;

import android.content.Context;
import android.content.SharedPreferences;

/** The dynamic logo configs fetched before, kept across starts under their video and url key. */
public class LogoCache {
    private static LogoCache instance;
    private final SharedPreferences prefs;

    private LogoCache(Context context) {
        prefs = context.getSharedPreferences("tvk_logo_cache", Context.MODE_PRIVATE);
    }

    /** Null without a context. */
    public static synchronized LogoCache getInstance(Context context) {
        if (instance == null && context != null) {
            // The application context is kept when there is one, so the long-lived instance does
            // not hold on to an activity.
            instance = new LogoCache(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        if (value != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
