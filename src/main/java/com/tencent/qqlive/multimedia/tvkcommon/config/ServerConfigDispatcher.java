/*
 * The public static String fields are the address table. useServer fills every one of them from a
 * single base, and the static block does this with the default server before any other use.
 * dispatch then overrides single fields by name through reflection, so a newly added public static
 * String field becomes overridable with no other change. Nothing is synchronized, so another
 * thread may read a mix of old and new addresses while an update runs.
 */
package com.tencent.qqlive.multimedia.tvkcommon.config;

import android.content.Context;
import android.net.Uri;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * The addresses of the video servers the SDK calls: the player and ad config, the video info, key
 * and time CGIs. They all stand under one server, the video server by default; the app's
 * environment switch (a chosen server, environment 3) points them at that server instead, when the
 * SDK starts (useSetting). A player config that names an address (a key of the field's name)
 * replaces it (dispatch).
 */
public class ServerConfigDispatcher {
    private static final String TAG = "MediaPlayerMgr[ServerConfigDispatcher.java]";
    private static final String DEFAULT_SERVER = "https://vv.video.example";

    public static String playerConfigUrl;
    public static String adConfigUrl;
    public static String vinfoServer;
    public static String vinfoBkServer;
    public static String vinfoIpv6Server;
    public static String vinfoHost;
    public static String vinfoBkHost;
    public static String vinfoIpv6Host;
    public static String vkeyServer;
    public static String vkeyBkServer;
    public static String checkTimeServer;
    public static String checkTimeBkServer;
    public static String vbkeyServerNew;
    public static String vbkeyBkServerNew;
    public static String vbkeyV6ServerNew;

    static {
        // Runs on class load, so the address fields are never null when read, even before
        // useSetting.
        useServer(DEFAULT_SERVER);
    }

    /** Reads the environment switch: with a chosen server (environment 3) every address is under it. */
    public static void useSetting(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE);
        String server = sp.getString("key_evn_server", null);
        // Both conditions are needed: environment 3 without a stored server, or a stored server
        // under another environment, falls back to the default.
        useServer(sp.getInt("key_evn_type", 0) == 3 && server != null ? server : DEFAULT_SERVER);
    }

    private static void useServer(String server) {
        // Strips one trailing slash; otherwise a server ending in a slash would give a double
        // slash before each path.
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        // Uri.getHost gives null when the base has no host part, and the host fields then hold
        // null.
        String host = Uri.parse(base).getHost();
        playerConfigUrl = base + "/getmfomat";
        adConfigUrl = base + "/getadconfig";
        // The main, backup and IPv6 entries all share one address until dispatch replaces one of
        // them.
        vinfoServer = vinfoBkServer = vinfoIpv6Server = base + "/getvinfo";
        vinfoHost = vinfoBkHost = vinfoIpv6Host = host;
        vkeyServer = vkeyBkServer = base + "/getvkey";
        checkTimeServer = checkTimeBkServer = base + "/checktime";
        vbkeyServerNew = vbkeyBkServerNew = vbkeyV6ServerNew = base + "/getvbkey";
    }

    /** Takes the addresses the player config names; a config that is not JSON changes nothing. */
    public static void dispatch(String config) {
        try {
            // A parse error is thrown here, before the loop, so malformed JSON leaves every
            // address as it was.
            JSONObject json = new JSONObject(config);
            // getFields lists public fields only, so the private TAG and DEFAULT_SERVER can never
            // be overridden.
            for (Field field : ServerConfigDispatcher.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class
                        && json.optString(field.getName(), "").length() > 0) {
                    field.set(null, json.getString(field.getName()));
                }
            }
        } catch (Exception e) {
            TVKLog.e(TAG, "dispatch: " + e);
        }
    }
}
