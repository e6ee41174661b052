/*
 * Hosts each home recommend fragment in a plain FragmentActivity and checks its first loads
 * against scripted endpoints: game entries, top feeds, the feed list and, for the older page, the
 * settings. answers() starts the app as user 1001 and routes each endpoint to a fixed answer. Each
 * test adds the fragment, marks it visible to the user and waits until the needed requests are
 * recorded. It then lays the window out and looks for the game's name and the feed's title among
 * the shown texts.
 */
package com.tencent.wegame.main.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/**
 * The home recommend pages (RecommendFragmentV2, and the older NewRecommedFragment, each with its game
 * strip and MainFeedsFragment). No tab,
 * link or registrar of the app opens it (MainActivity's tabs are Post, Booster and Me), so it is put
 * into an activity here: each asks the server for the home game entries and the recommend feeds and shows both.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendPageTest {
    /**
     * Endpoint paths; kept() on each gives the requests recorded there.
     */
    private static final String AREAS = "/api/10048/mobile/lua/proxy/index/wegameapp_gamesvr/get_home_page_icon_entry";
    private static final String TOP = "/api/10048/mobile/lua/proxy/index/feeds_list_svr/get_top_pos_feeds";
    private static final String FEEDS = "/api/10048/mobile/lua/proxy/index/feeds_list_svr/get_feeds_list";
    private static final String SETTING = "/api/10048/web/WegameApp/setting";
    /**
     * Set once for the class; the routes are registered again before each test.
     */
    private static StandInServer server;
    private ActivityController<FragmentActivity> controller;

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void answers() {
        MeTestSupport.startApp("1001");
        // The tests wait until these lists are non-empty, so calls left over from an earlier test
        // would end the wait early. SETTING is cleared only in the test that waits on it.
        server.kept(AREAS).clear();
        server.kept(FEEDS).clear();
        // One game entry, game_id 26 named "Arena", whose name both pages are expected to show.
        server.route(AREAS, (call, s) -> {
            JsonObject area = new JsonObject();
            area.addProperty("game_id", 26);
            area.addProperty("name", "Arena");
            area.addProperty("scheme", "wegame://moment_main?gameId=26");
            JsonArray areas = new JsonArray();
            areas.add(area);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("areas", areas);
            return rsp;
        });
        // Answers top feeds with empty lists, so the only feed item served comes from FEEDS.
        server.route(TOP, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("feeds_info", new JsonArray());
            rsp.add("top_feeds", new JsonArray());
            return rsp;
        });
        // One news item, r1 "Weekend tournament recap" with layout_type 1, on a page marked
        // finished.
        server.route(FEEDS, (call, s) -> {
            JsonObject feedBase = new JsonObject();
            feedBase.addProperty("content_id", "r1");
            feedBase.addProperty("content_type", 1);
            JsonObject news = new JsonObject();
            news.addProperty("title", "Weekend tournament recap");
            news.addProperty("game_name", "Arena");
            JsonObject item = new JsonObject();
            item.addProperty("layout_type", "1");
            item.add("feed_base", feedBase);
            item.add("feed_news", news);
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("is_finish", 1);
            rsp.add("feeds_info", list);
            rsp.add("top_feeds", new JsonArray());
            return rsp;
        });
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void theRecommendPageShowsTheHomeGamesAndTheRecommendFeeds() throws Exception {
        // The empty host activity is already resumed when the fragment is added, so the fragment
        // starts in a live host.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        RecommendFragmentV2 page = new RecommendFragmentV2();
        // commitNow adds the fragment synchronously, so its view exists when the next line runs.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The test marks the fragment visible before waiting, as a page shown in a pager would be.
        page.setUserVisibleHint(true);
        // Waits until both requests are recorded; idle() then lets their answers reach the views.
        TestViews.idleUntil(() -> !server.kept(AREAS).isEmpty() && !server.kept(FEEDS).isEmpty());
        MeTestSupport.idle();

        // Only "at least one" is checked, which allows the entries to be requested more than once.
        assertTrue(server.kept(AREAS).size() >= 1);
        assertEquals(1001, server.kept(AREAS).get(0).json().get("tgpid").getAsLong());
        JsonObject asked = server.kept(FEEDS).get(0).json();
        assertEquals(1001, asked.get("tgpid").getAsLong());
        // page_type 1 is the value this page sends with its feed-list request.
        assertEquals(1, asked.get("page_type").getAsInt());

        View root = controller.get().getWindow().getDecorView();
        TestViews.layout(root);
        List<String> shown = new ArrayList<>();
        TestViews.texts(root, shown);
        assertTrue(shown.toString(), shown.contains("Arena"));
        assertTrue(shown.toString(), shown.contains("Weekend tournament recap"));
    }

    @Test
    public void theOlderRecommendPageShowsTheGamesTheFeedsAndTheSignIconTheSettingsAskFor() throws Exception {
        // Cleared here because this test waits until a settings request has been recorded.
        server.kept(SETTING).clear();
        // Settings answer with code 0 and an icon_clock entry that has open_status 1 and no image
        // field.
        server.route(SETTING, (call, s) -> {
            JsonObject icon = new JsonObject();
            icon.addProperty("open_status", 1);
            JsonObject data = new JsonObject();
            data.add("icon_clock", icon);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("code", 0);
            rsp.add("data", data);
            return rsp;
        });
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NewRecommedFragment page = new NewRecommedFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        // Waits for all three requests, since the older page also reads the settings.
        TestViews.idleUntil(() -> !server.kept(AREAS).isEmpty() && !server.kept(FEEDS).isEmpty() && !server.kept(SETTING).isEmpty());
        MeTestSupport.idle();

        View root = controller.get().getWindow().getDecorView();
        TestViews.layout(root);
        List<String> shown = new ArrayList<>();
        TestViews.texts(root, shown);
        assertTrue(shown.toString(), shown.contains("Arena"));
        assertTrue(shown.toString(), shown.contains("Weekend tournament recap"));
        // the settings name no sign image: the sign button keeps its own icon
        android.widget.ImageView sign = root.findViewById(com.tencent.wegame.core.R.id.signId);
        // The sign button still has a drawable after the settings were applied.
        assertTrue(sign.getDrawable() != null);
    }
}
