/*
 * Follows a live_tag_detail link through OpenSDK the way the app does, then builds the screen from
 * the intent that produced. The list request path is built from the PROFILE endpoint's base path
 * and routed to a reply with one live. The link is rewritten off the main thread, so the test
 * polls for the started intent and checks that the manifest maps it to LiveTagDetailActivity. It
 * then waits for the list request, whose body must carry the link's channel and label.
 */
package com.tencent.wegame.livestream.home;

import static com.tencent.wegame.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveStreamInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;

/** A label's live list opened by its live_tag_detail link: titled by the label, filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class LiveTagDetailActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        java.lang.reflect.Field cache = ApiConfig.class.getDeclaredField("clientCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        com.tencent.wegame.livestream.LiveTestSupport.forgetCalls(server);
    }

    @After
    public void tearDown() {
        com.tencent.wegame.livestream.LiveTestSupport.closeAll();
    }

    @Test
    public void labelLinkOpensTheLabelsLiveList() throws Exception {
        // The route key is the endpoint's encoded base path plus the method name, the path the
        // app's client requests.
        String listPath = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath()
                + "mwg_live_svr/get_recommend_live_list";
        server.route(listPath, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            JsonArray lists = new JsonArray();
            JsonObject live = new JsonObject();
            // A one-item reply; the test later expects exactly one list request for it.
            live.addProperty("item_type", 0);
            live.addProperty("live_id", 31);
            live.addProperty("room_name", "Mid lane talk");
            live.addProperty("owner_name", "Anchor");
            lists.add(live);
            rsp.add("lists", lists);
            rsp.addProperty("finished", 1);
            return rsp;
        });
        Application app = RuntimeEnvironment.getApplication();
        // handle returning true only means the link was accepted; the screen starts later.
        assertTrue(OpenSDK.getInstance().handle(app, "wegame://live_tag_detail?tab_id=3_26&tag_id=9&tag_name=Mid"));
        // the link passes the app's link rewriters (off the main thread) before it starts the screen
        Intent started = null;
        // Polls up to 200 times, idling the main looper each round and sleeping 25 ms while
        // nothing has started, about 5 s in all.
        for (int i = 0; i < 200 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) Thread.sleep(25);
        }
        assertNotNull(started);
        // the link's intent is resolved by the manifest's live_tag_detail entry
        android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
        assertNotNull(target);
        assertEquals(LiveTagDetailActivity.class.getName(), target.activityInfo.name);

        // Built from the captured intent, so the activity receives the link's extras exactly as
        // rewritten; setup runs it through to resume.
        LiveTagDetailActivity activity = com.tencent.wegame.livestream.LiveTestSupport.track(Robolectric.buildActivity(LiveTagDetailActivity.class, started)).setup().get();
        // Waits up to about 2.5 s for the list request to be recorded.
        for (int i = 0; i < 100 && server.kept(listPath).isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("titled by the label", findText(activity.getWindow().getDecorView(), "Mid"));
        // Exactly one list request: opening the screen must not ask twice.
        assertEquals(1, server.kept(listPath).size());
        JsonObject req = server.kept(listPath).get(0).json();
        assertEquals("3_26", req.get("tab_id").getAsString());
        // The link's tag_id arrives as sec_tab_id, read as a string.
        assertEquals("9", req.get("sec_tab_id").getAsString());
    }
}
