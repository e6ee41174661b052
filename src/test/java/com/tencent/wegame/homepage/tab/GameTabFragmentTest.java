package com.tencent.wegame.homepage.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/**
 * The game-zone tab (GameTabFragment): its feed is asked of the stand-in server when the page shows,
 * the rows show, and a row opens its article or video detail the way the tab's click listener does.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTabFragmentTest {
    /**
     * Shared by every test in the class; each test registers the feed route again before it shows
     * the tab.
     */
    private static StandInServer server;
    private ActivityController<FragmentActivity> host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @After
    public void close() {
        // Guarded because a test that fails before building its host leaves host null.
        if (host != null) host.pause().stop().destroy();
    }

    /**
     * Builds one feed row; its two comment counts, 2 and 3, are expected to show as 5 in the first
     * row's comment_total.
     */
    private static JsonObject item(int type, String iid, String sid, String title, String ext) {
        JsonObject feeds = new JsonObject();
        // Two minutes before the current time, taken when the answer is built.
        feeds.addProperty("time", System.currentTimeMillis() - 120_000);
        feeds.addProperty("in_comm_num", 2);
        feeds.addProperty("hot_comm_num", 3);
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("iid", iid);
        o.addProperty("sid", sid);
        o.addProperty("title", title);
        o.addProperty("image", "//img.example/a.png");
        // ext_info is a JSON string; the video row carries vid v9 in it, which its click passes on
        // as the vid extra.
        if (ext != null) o.addProperty("ext_info", ext);
        o.add("feeds_data", feeds);
        return o;
    }

    private String feedPath() {
        // Built from the PROFILE endpoint's base path, so the route and the kept-request lookups
        // use the same path the app asks for.
        return CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "wegameapp_lsvr/get_game_infoflow";
    }

    private GameTabFragment fragment;
    /**
     * Sent back as the answer's next field: 0 by default, and 20 in the reload test so that the
     * answer points past the first page.
     */
    private int next = 0;

    private RecyclerView showTab() throws Exception {
        MeTestSupport.startApp("100");
        String path = feedPath();
        server.route(path, (call, s) -> {
            JsonArray list = new JsonArray();
            list.add(item(11, "g1", "s1", "Season guide", null));
            list.add(item(8, "g2", "s2", "Boss fight", "{\"vid\":\"v9\",\"duration\":\"60\"}"));
            JsonObject rsp = StandInServer.result(list);
            // Read each time an answer is built, so a value set before showTab applies to every
            // feed answer.
            rsp.addProperty("next", next);
            return rsp;
        });
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new GameTabFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = null;
        // Polls up to 200 times with 25 ms sleeps, about 5 seconds, draining the main looper each
        // round so that work coming back from the request can reach the list.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            list = findList(fragment.getView());
            if (list != null && list.getChildCount() >= 2) break;
            Thread.sleep(25);
        }
        assertNotNull(list);
        return list;
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void feedIsLoadedShownAndOpensTheDetails() throws Exception {
        RecyclerView list = showTab();
        assertEquals(2, list.getChildCount());
        assertEquals("Season guide", ((TextView) list.getChildAt(0).findViewById(R.id.des_content)).getText().toString());
        assertEquals("5", ((TextView) list.getChildAt(0).findViewById(R.id.comment_total)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.play_icon).getVisibility());

        // The last kept request is the one that filled the list, and it asked for the first page:
        // begin 0, count 20.
        JsonObject sent = server.kept(feedPath()).get(server.kept(feedPath()).size() - 1).json();
        assertEquals(0, sent.get("begin").getAsInt());
        assertEquals(20, sent.get("count").getAsInt());

        Application app = RuntimeEnvironment.getApplication();
        list.getChildAt(0).performClick();
        Intent article = shadowOf(host.get()).getNextStartedActivity();
        assertNotNull(article);
        assertEquals(GameTabArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("g1", article.getStringExtra("iid"));

        list.getChildAt(1).performClick();
        Intent video = shadowOf(host.get()).getNextStartedActivity();
        assertNotNull(video);
        // The started intent is resolved through the package manager instead of being read from
        // its component, so the check also holds for an intent that only matches
        // GameTabVideoActivity by filter.
        assertEquals(GameTabVideoActivity.class.getName(), app.getPackageManager().resolveActivity(video, 0).activityInfo.name);
        assertEquals("v9", video.getStringExtra("vid"));
        assertEquals("g2", video.getStringExtra("iid"));
    }

    @Test
    public void selectingTheTabReloadsFromTheFirstPage() throws Exception {
        next = 20;
        showTab();
        // Requests made so far; the request at this index is the first one sent after the tab is
        // selected.
        int asked = server.kept(feedPath()).size();
        fragment.onTabSelected(0, null);
        // Waits until the kept count grows past asked, for up to about 5 seconds.
        for (int i = 0; i < 200 && server.kept(feedPath()).size() == asked; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(server.kept(feedPath()).size() > asked);
        JsonObject sent = server.kept(feedPath()).get(asked).json();
        // Even with next at 20, selecting the tab asks again from begin 0.
        assertEquals(0, sent.get("begin").getAsInt());
        assertEquals(20, sent.get("count").getAsInt());
    }

    @Test
    public void theFooterShowsWhileMorePagesAreLeftAndGoesAtTheLastPage() throws Exception {
        RecyclerView list = showTab();
        int rows = list.getAdapter().getItemCount();
        // Driven directly: a true second argument adds one row to the adapter and false takes it
        // away, and repeating the pair shows that the row is not added twice.
        fragment.onLoadComplete(true, false);
        assertEquals(rows, list.getAdapter().getItemCount());
        fragment.onLoadComplete(true, true);
        assertEquals(rows + 1, list.getAdapter().getItemCount());
        fragment.onLoadComplete(true, false);
        assertEquals(rows, list.getAdapter().getItemCount());
        fragment.onLoadComplete(true, true);
        assertEquals(rows + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void failedFeedShowsTheLoadFailedHint() throws Exception {
        MeTestSupport.startApp("100");
        server.route(feedPath(), (call, s) -> {
            JsonObject rsp = new JsonObject();
            // A non-zero result with an error message is the failure the fragment must show as the
            // load-failed hint.
            rsp.addProperty("result", 5);
            rsp.addProperty("errmsg", "busy");
            return rsp;
        });
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        GameTabFragment fragment = new GameTabFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView hint = null;
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            hint = fragment.getView().findViewById(R.id.empty_hint_view);
            if (hint != null && hint.getText().length() > 0) break;
            Thread.sleep(25);
        }
        assertNotNull(hint);
        // Compares against the app's load_content_fail string, so changing the hint's text
        // resource keeps the test passing.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_content_fail), hint.getText().toString());
        assertTrue(hint.isShown());
    }
}
