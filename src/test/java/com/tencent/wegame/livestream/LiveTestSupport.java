/*
 * Static helpers shared by the live tests. They route answers for the live tab list and the
 * recommend list on StandInServer, and forget the calls kept under those paths. They also mark the
 * session signed in, open a link through OpenSDK and start the activity it resolves to, and wait
 * for loopback answers. Activities started through open or track stay in a static list until
 * closeAll destroys them, so tests that open activities call closeAll in tearDown. The wait
 * helpers alternate short real sleeps with main-looper idling, so answers can arrive and then be
 * handled on the main thread.
 */
package com.tencent.wegame.livestream;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.service2.ServiceLocator;
import java.time.Duration;

import backend.StandInServer;

/** What the live tests share: the live tab list on the server, opening a link, finding a text. */
public final class LiveTestSupport {
    private LiveTestSupport() {
    }

    /** The server path of a PROFILE endpoint call. */
    public static String path(String api) {
        // Same rule as the service test: the PROFILE base path plus the relative api, matching the
        // paths the client requests.
        return CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + api;
    }

    /**
     * Relative paths; pass them through path before routing or reading kept calls.
     */
    public static final String TABS = "proxy/index/mwg_live_svr/get_user_common_and_other_tab";
    public static final String SET_TABS = "proxy/index/mwg_live_svr/mgr_user_live_tab";
    public static final String LIST = "mwg_live_svr/get_recommend_live_list";

    /**
     * A tab in the shape the tab-list call returns. In the service test, type 1 with id "1_1" came
     * out as a recommend tab and type 3 with "3_26" as a game tab.
     */
    public static JsonObject tab(int type, String id, String name) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tab_type", type);
        tab.addProperty("tab_id", id);
        tab.addProperty("tab_name", name);
        return tab;
    }

    /** The user's tabs (mine) and the others, as the tab list call answers them. */
    public static void tabs(StandInServer server, JsonArray mine, JsonArray others) {
        // The same array objects go into every answer, so changing them after routing changes
        // later answers too.
        server.route(path(TABS), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("common_tab_list", mine);
            rsp.add("other_tab_list", others);
            return rsp;
        });
    }

    /** One live card in every tab's list. */
    public static void lives(StandInServer server, String roomName) {
        // Every request gets the same single card (live_id 41, item_type 0), whatever tab it asks
        // for, and is marked finished.
        server.route(path(LIST), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            JsonArray lists = new JsonArray();
            JsonObject live = new JsonObject();
            live.addProperty("item_type", 0);
            live.addProperty("live_id", 41);
            live.addProperty("room_name", roomName);
            live.addProperty("owner_name", "Anchor");
            lists.add(live);
            rsp.add("lists", lists);
            rsp.addProperty("finished", 1);
            return rsp;
        });
    }

    /** Forgets the calls kept under the live paths, so a test sees only its own (one server serves all tests). */
    public static void forgetCalls(StandInServer server) {
        // Only these three paths are cleared; calls kept under other paths stay.
        for (String api : new String[]{TABS, SET_TABS, LIST}) {
            server.kept(path(api)).clear();
        }
    }

    /**
     * The session state is cast to MutableLiveData and set directly, skipping a real login.
     * setValue runs on the test's thread, which Robolectric runs as the main thread.
     */
    @SuppressWarnings("unchecked")
    public static void signIn() {
        ((MutableLiveData<SessionServiceProtocol.SessionState>) ServiceLocator.get(SessionServiceProtocol.class)
                .getSessionState()).setValue(SessionServiceProtocol.SessionState.LOGIN_SUCCESS);
    }

    /**
     * Opens the link as the app does (OpenSDK, through its link rewriters) and starts the activity
     * its intent resolves to, as the manifest names it.
     */
    public static <T extends Activity> T open(String link, Class<T> expected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // false means no handler took the link, so nothing would start.
        if (!OpenSDK.getInstance().handle(app, link)) throw new AssertionError("not handled: " + link);
        Intent started = null;
        // Up to 200 rounds of 25 ms (about five seconds) for an activity to start, since a link
        // rewriter may answer only after a server call.
        for (int i = 0; i < 200 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) Thread.sleep(25);
        }
        if (started == null) throw new AssertionError("nothing started for " + link);
        // Resolves the started intent through the manifest and requires the expected class. A null
        // or different target fails with the name it found.
        android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
        if (target == null || !expected.getName().equals(target.activityInfo.name)) {
            throw new AssertionError(link + " resolves to " + (target == null ? null : target.activityInfo.name));
        }
        // Built from the started intent itself, so the activity sees the link's extras and data,
        // and tracked for closeAll.
        return track(Robolectric.buildActivity(expected, started)).setup().get();
    }

    /**
     * Static and shared across tests; only closeAll empties it.
     */
    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Keeps the activity to close after the test. */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        opened.add(controller);
        return controller;
    }

    /**
     * Closes the activities a test opened, so their pages leave the app-wide topic bus and session
     * observers (the app's singletons outlive a test).
     */
    public static void closeAll() {
        // One activity failing to close does not stop the rest from closing.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
        opened.clear();
    }

    /** Lets the loopback calls answer until the server has got the path (or a few seconds pass). */
    public static void waitFor(StandInServer server, String path) throws InterruptedException {
        // Stops once the path has at least one kept call, or after 200 rounds. It never fails by
        // itself; a timeout only shows up in the caller's assertions.
        for (int i = 0; i < 200 && server.kept(path).isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Ten more rounds let the answer reach the views after the request was kept.
        idle(10);
    }

    /** Lets a few frames pass (lists lay out their rows again) and the loopback calls answer. */
    public static void idle(int rounds) throws InterruptedException {
        // Each round sleeps 25 ms of real time, then moves the main looper's clock 20 ms and runs
        // whatever became due.
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static TextView find(View v, String text) {
        return com.tencent.wegame.TestViews.findText(v, text);
    }
}
