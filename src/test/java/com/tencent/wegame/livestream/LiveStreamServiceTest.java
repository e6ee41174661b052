/*
 * Checks two parts of the live service the app registers. First, pulling the user's live tabs
 * fetches the tab list from StandInServer and publishes it on the topic bus. Second,
 * ChatRoomJumpHandler.fix asks the server whether a pushed room's live is open and rewrites the
 * link when it is not. One server serves the whole class. setUp restarts the app as user "100",
 * empties ApiConfig's client cache and forgets the live calls kept by earlier tests. Counts of
 * kept calls show how often a path was requested.
 */
package com.tencent.wegame.livestream;

import static com.tencent.wegame.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.eventbus.TopicBus;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.protocol.LiveGameTabBean;
import com.tencent.wegame.livestream.protocol.LiveRecommendTabBean;
import com.tencent.wegame.service.business.LiveStreamServiceProtocol;
import com.tencent.wegame.service.business.MyLiveTabListUpdateEventParam;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.service2.ServiceLocator;
import backend.StandInServer;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * The live service as LiveStreamInitializer registers it: the user's live tabs come from the
 * server as typed tabs (recommend / game) and are published to the tab-list topic; chat-room links
 * of a closed live are rewritten to the live page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamServiceTest {
    /**
     * Shared by every test in the class, so calls kept under a path pile up unless cleared.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        // clients built before the live types were registered keep the Gson they were built with
        try {
            // clientCache is a static map, so cache.get(null) reads it without an instance.
            // Clearing it makes the next request build its client again.
            java.lang.reflect.Field cache = ApiConfig.class.getDeclaredField("clientCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        LiveTestSupport.forgetCalls(server);
    }

    private static String path(String relative) {
        // The PROFILE endpoint's encoded base path followed by the relative api, the same path the
        // client requests, so routes and kept-call lookups match.
        return CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + relative;
    }

    @Test
    public void pullLiveTabsPublishesTheServersTypedTabs() throws Exception {
        // The answer lists the user's tabs as one of type 1 and one of type 3, with no others. The
        // test expects them to come out, in order, as LiveRecommendTabBean and LiveGameTabBean.
        server.route(path("proxy/index/mwg_live_svr/get_user_common_and_other_tab"), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            JsonArray mine = new JsonArray();
            JsonObject rec = new JsonObject();
            rec.addProperty("tab_id", "1_1");
            rec.addProperty("tab_type", 1);
            rec.addProperty("tab_name", "Recommended");
            mine.add(rec);
            JsonObject game = new JsonObject();
            game.addProperty("tab_id", "3_26");
            game.addProperty("tab_type", 3);
            game.addProperty("tab_name", "LOL");
            mine.add(game);
            rsp.add("common_tab_list", mine);
            rsp.add("other_tab_list", new JsonArray());
            return rsp;
        });
        TabListener subscriber = new TabListener();
        TopicBus.getInstance().register(subscriber);
        // The one-element array lets the listener hand its event to the idleUntil lambda, which
        // can only read effectively final locals.
        final MyLiveTabListUpdateEventParam[] heard = subscriber.heard;
        ServiceLocator.getService(LiveStreamServiceProtocol.class).pullLiveTabs("test");
        idleUntil(() -> heard[0] != null);

        // Fails here if idleUntil gave up before the event arrived.
        assertTrue(heard[0] != null);
        assertTrue(heard[0].getMyTabList().get(0) instanceof LiveRecommendTabBean);
        assertTrue(heard[0].getMyTabList().get(1) instanceof LiveGameTabBean);
        assertEquals("3_26", heard[0].getMyTabList().get(1).getId());
        // Exactly one request was made for the pull.
        assertEquals(1, server.kept(path("proxy/index/mwg_live_svr/get_user_common_and_other_tab")).size());
    }

    /**
     * Found on the topic bus through the Topic annotation on onTabs.
     */
    public static class TabListener {
        public final MyLiveTabListUpdateEventParam[] heard = new MyLiveTabListUpdateEventParam[1];

        @com.tencent.wegame.eventbus.Topic(topic = "my_live_tab_list_update")
        public void onTabs(MyLiveTabListUpdateEventParam p) {
            // Only a list of exactly two tabs is kept, so any other list published on the topic
            // does not end the wait.
            if (p.getMyTabList().size() == 2) heard[0] = p;
        }
    }

    @Test
    public void chatRoomLinkOfAClosedLiveOpensTheLivePage() throws Exception {
        // is_opened is 1 only when the request's live_id is 7. So videoId 7 counts as an open live
        // and videoId 5 as a closed one.
        server.route(path("mwg_live_svr/get_live_open_status"), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("is_opened", call.json().has("live_id") && call.json().get("live_id").getAsLong() == 7 ? 1 : 0);
            return rsp;
        });
        Context ctx = RuntimeEnvironment.getApplication();
        // The closed room from a push (from=xg) becomes the live page link; the open room 7 comes
        // back unchanged.
        assertEquals("wegame://wg_homepage/live_page", fix(ctx, "wegame://chat_room?videoId=5&from=xg"));
        assertEquals("wegame://chat_room?videoId=7&from=xg", fix(ctx, "wegame://chat_room?videoId=7&from=xg"));
        // not from a push: passed on without asking the server
        int asked = server.kept(path("mwg_live_svr/get_live_open_status")).size();
        assertEquals("wegame://chat_room?videoId=5", fix(ctx, "wegame://chat_room?videoId=5"));
        assertEquals(asked, server.kept(path("mwg_live_svr/get_live_open_status")).size());
    }

    /**
     * fix is a suspending Kotlin function. runBlocking runs it on a separate thread while this
     * thread idles the main looper every 25 ms, for up to 200 rounds (about five seconds), so
     * main-thread work it waits on can run. The result is then read with a one-second cap, and an
     * error thrown inside surfaces from get as an ExecutionException.
     */
    private static String fix(Context ctx, String url) throws Exception {
        java.util.concurrent.CompletableFuture<String> out = new java.util.concurrent.CompletableFuture<>();
        Thread t = new Thread(() -> {
            try {
                // The lambda is the block runBlocking calls; it passes its continuation on to fix.
                out.complete((String) kotlinx.coroutines.BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, cont) -> new ChatRoomJumpHandler().fix(ctx, url, cont)));
            } catch (Throwable e) {
                out.completeExceptionally(e);
            }
        });
        t.start();
        for (int i = 0; i < 200 && !out.isDone(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return out.get(1, TimeUnit.SECONDS);
    }
}
