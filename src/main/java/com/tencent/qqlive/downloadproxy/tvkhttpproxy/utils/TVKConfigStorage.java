/*
 * Reads and writes string settings in Android SharedPreferences, each group in its own file named
 * from the package name plus a suffix such as _AdCfg, _DownCfg, _GenCfg, _PlayerChoice or
 * _PlayerCfg. Every access goes through getSharedPreferences, which logs the file name and ORs
 * MODE_SPEC into the mode. Getters return null, "" or "auto" when a key is absent; setters write
 * synchronously with commit, except setDownProxyConfig, which uses apply where the platform has
 * it.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

public class TVKConfigStorage {
    /**
     * Matches the suffix that getAppSharedPreferences spells out literally when it builds the file
     * name.
     */
    private static final String PREFERENCE = "_downloadProxyPreferences";
    private static final int MODE_SPEC;
    public static final String AD_CONFIG = "AD_CONFIG";
    public static final String DOWBLOAD_CONFIG = "DOWBLOAD_CONFIG";
    public static final String PLAYER_CONFIG = "PLAYER_CONFIG";
    public static final String PREF_DOWNPROXY_CONFIG = "DOWNPROXY_CONFIG";
    public static final String PROXY_RETRY_TIMES = "proxy_retry_times";
    public static final String SELF_PLAYER_RETRY_TIMES = "self_player_retry_times";

    /**
     * Filled from the first Context passed to getAppSharedPreferences and never reset, so later
     * calls reuse that package name whatever Context they pass.
     */
    private static String sharedPreferencesName = null;

    public TVKConfigStorage() {
    }

    public static String getAdConfig(Context ctx) {
        String key = "AD_CONFIG";
        String adConfigSpName = ctx.getPackageName() + "_AdCfg";
        SharedPreferences sp = getSharedPreferences(ctx, adConfigSpName, Context.MODE_PRIVATE);
        String value = sp.getString(key, (String)null);
        return value;
    }

    public static SharedPreferences getAppSharedPreferences(Context ct) {
        if(sharedPreferencesName == null) {
            sharedPreferencesName = ct.getPackageName() + "_downloadProxyPreferences";
        }

        return getSharedPreferences(ct, sharedPreferencesName, Context.MODE_PRIVATE);
    }

    public static String getDownProxyConfig(Context ct) {
        String key = "DOWNPROXY_CONFIG";
        SharedPreferences sp = getAppSharedPreferences(ct);
        String value = sp.getString(key, (String)null);
        return value;
    }

    public static String getDownloadConfig(Context ctx) {
        String key = "DOWBLOAD_CONFIG";
        String downloadConfigSpName = ctx.getPackageName() + "_DownCfg";
        SharedPreferences sp = getSharedPreferences(ctx, downloadConfigSpName, Context.MODE_PRIVATE);
        String value = sp.getString(key, (String)null);
        return value;
    }

    public static String getGerenalConfig(Context ctx, String key) {
        String fileName = ctx.getPackageName() + "_GenCfg";
        SharedPreferences sp = getSharedPreferences(ctx, fileName, Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        return value;
    }

    public static String getPlayerChoiceConfig(Context ctx, String key) {
        // A null context gives "auto" without touching storage, the same value returned when the
        // key is missing.
        if(ctx == null) {
            return "auto";
        } else {
            String playerChoiceSpName = ctx.getPackageName() + "_PlayerChoice";
            SharedPreferences sp = getSharedPreferences(ctx, playerChoiceSpName, Context.MODE_PRIVATE);
            String value = sp.getString(key, "auto");
            return value;
        }
    }

    public static String getPlayerConfig(Context ctx) {
        String key = "PLAYER_CONFIG";
        String playerConfigSpName = ctx.getPackageName() + "_PlayerCfg";
        SharedPreferences sp = getSharedPreferences(ctx, playerConfigSpName, Context.MODE_PRIVATE);
        String value = sp.getString(key, (String)null);
        return value;
    }

    public static SharedPreferences getSharedPreferences(Context ctx, String fileName, int mode) {
        Log.i("utils_ConfigStorage", "getSharedPreferences, name = " + fileName);
        return ctx.getSharedPreferences(fileName, MODE_SPEC | mode);
    }

    public static void setDownProxyConfig(Context context, String property) {
        String key = "DOWNPROXY_CONFIG";
        // apply, available from API 9, queues the disk write in the background; on older systems
        // commit blocks until the write finishes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getAppSharedPreferences(context).edit().putString(key, property).apply();
        } else {
            getAppSharedPreferences(context).edit().putString(key, property).commit();
        }

    }

    /** Keeps the ad config reply under the key getAdConfig reads. */
    public static void setAdConfig(Context context, String value) {
        // Mode 0 is Context.MODE_PRIVATE, so this opens the same file as the MODE_PRIVATE calls in
        // getAdConfig.
        getSharedPreferences(context, context.getPackageName() + "_AdCfg", 0).edit().putString(AD_CONFIG, value).commit();
    }

    /** Keeps the player config reply under the key getPlayerConfig reads. */
    public static void setPlayerConfig(Context context, String value) {
        getSharedPreferences(context, context.getPackageName() + "_PlayerCfg", 0).edit().putString(PLAYER_CONFIG, value).commit();
    }

    public static void setGeneralConfig(Context context, String key, String value) {
        String fileName = context.getPackageName() + "_GenCfg";
        getSharedPreferences(context, fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void setPlayerChoiceConfig(Context context, String key, String value) {
        String fileName = context.getPackageName() + "_PlayerChoice";
        getSharedPreferences(context, fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    static {
        // Above API 10 every access ORs in 4, the value of Context.MODE_MULTI_PROCESS, so
        // preferences are reloaded when another process has changed the file; older systems get 0.
        MODE_SPEC = Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1?0:4;
    }
}
