/*
 * Support shared by the Booster tab tests. It starts the backend test server through MeTestSupport
 * and gives Robolectric's device an ANDROID_ID and a version name before each test. It also builds
 * the JSON the helper API returns. A test calls start once per class and startApp before each
 * test. It then calls serve with buttons made by button and a record made by version; serve
 * registers the two helper routes, each answering inside the ok envelope.
 */
package com.tencent.bootuphelper;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.hotfix.BaseHotFixApplicationLike;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import app.service2.ServiceLocator;

import backend.StandInServer;

/** The Booster tab's answers on the stand-in server, and the app's start against it. */
public final class BoosterServer {
    /**
     * Path prefix of the helper API; tests use it both to register routes and to look up the
     * requests the server kept.
     */
    public static final String HELPER = "/api/10048/helper/";

    private BoosterServer() {
    }

    /** Starts the stand-in server and names it, as the start command does (call before the app starts). */
    public static StandInServer start() throws Exception {
        // the Me tests' start also points ApiConfig at the server when an earlier test loaded it
        return com.tencent.wegame.individual.MeTestSupport.server();
    }

    /**
     * What a device has that Robolectric's does not (the Application itself starts the app, with
     * the server stored as environment 3).
     */
    public static void startApp() {
        // a device always has its ANDROID_ID (the report service sends it)
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // and an installed app its version (the manifest names none yet)
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Writes into the shadow package manager's own PackageInfo for this app, so later package
        // lookups report versionName 1.0.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
    }

    private static Object guest(Class<?> type) {
        if (type == String.class) return "";
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == Map.class) return new HashMap<>();
        if (type == LiveData.class) return new MutableLiveData<>();
        return null;
    }

    /** The helper API's envelope: code 0, msg and the data. */
    public static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    /**
     * One tile of the button grid. The tests pass a web URL, patch_note or CleanFileActivity as
     * uri, and LauncherFragmentTest expects these to give different tile kinds.
     */
    public static JsonObject button(String name, String uri, String subName) {
        JsonObject b = new JsonObject();
        b.addProperty("name", name);
        b.addProperty("uri", uri);
        b.addProperty("subName", subName);
        return b;
    }

    /** Serves the button grid and the game's version record the Booster tab asks for. */
    public static void serve(StandInServer server, JsonArray buttons, JsonObject version) {
        // Each request gets a fresh envelope around the same buttons array, so changes made to
        // that array after serve show up in later answers.
        server.route(HELPER + "conf/button/getList", (call, s) -> {
            JsonObject data = new JsonObject();
            data.add("list", buttons);
            return ok(data);
        });
        server.route(HELPER + "conf/bizVersion/top", (call, s) -> {
            JsonObject data = new JsonObject();
            data.add("version", version);
            return ok(data);
        });
    }

    /**
     * Only pkg, name and url vary between callers; the other fields are fixed.
     * LauncherFragmentTest expects url to be the page that the patch notes tile opens.
     */
    public static JsonObject version(String pkg, String name, String url) {
        JsonObject v = new JsonObject();
        v.addProperty("gameId", 26);
        v.addProperty("gameName", "Soccer Stars");
        v.addProperty("name", name);
        v.addProperty("pkg", pkg);
        v.addProperty("url", url);
        v.addProperty("versionCode", 7);
        v.addProperty("versionName", "1.7");
        v.addProperty("storage", 100);
        v.addProperty("memory", 200);
        return v;
    }
}
