/*
 * Puts GameFeedsFragment into a FragmentActivity started with the moment_news link, then checks
 * its first request and its card. answers() starts the app as user 1001 and routes the game config
 * and the game feed list to fixed answers. The test adds the fragment with gameId 42 and from 2 as
 * arguments and waits for the feed request. It then checks the request's game_id, tgpid and empty
 * start_idx, and that the news title is among the shown texts.
 */
package com.tencent.wegame.main.feeds.gamenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.individual.MeTestSupport;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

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
 * A game's news list. The game zone page (GameSwitchFragment) loads GameFeedsFragment by its class
 * name for a moment_news link, but that page does not start here yet (its page helper is used before
 * it is set), so the list is put into an activity of that link as GameSwitchFragment puts it; it asks
 * the server for that game's feeds and shows them as cards.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFeedsListTest {
    /**
     * Config endpoint, answered with game name "Arena" and a background colour.
     */
    private static final String CONFIG = "/api/10048/mobile/lua/proxy/index/wegameapp_gamesvr/get_game_config_new";
    private static final String FEEDS = "/api/10048/mobile/lua/proxy/index/feeds_list_svr/get_game_feeds_list";
    private static StandInServer server;
    /**
     * The fragment's host; a plain FragmentActivity carrying the link's intent.
     */
    private ActivityController<FragmentActivity> controller;

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void answers() {
        MeTestSupport.startApp("1001");
        // Drops feed calls from earlier tests, since the test asserts there is exactly one.
        server.kept(FEEDS).clear();
        server.route(CONFIG, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("game_name", "Arena");
            rsp.addProperty("background_color", "#2d2d2d");
            return rsp;
        });
        // One news item, c1 "Season 4 begins" with layout_type 1, on a finished page with an empty
        // next_idx.
        server.route(FEEDS, (call, s) -> {
            JsonObject feedBase = new JsonObject();
            feedBase.addProperty("content_id", "c1");
            feedBase.addProperty("content_type", 1);
            JsonObject news = new JsonObject();
            news.addProperty("title", "Season 4 begins");
            news.addProperty("game_name", "Arena");
            JsonObject item = new JsonObject();
            item.addProperty("layout_type", "1");
            item.add("feed_base", feedBase);
            item.add("feed_news", news);
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("next_idx", "");
            rsp.addProperty("is_finish", 1);
            rsp.add("feeds_info", list);
            return rsp;
        });
    }

    @After
    public void close() {
        // controller is null only when the test failed before building the activity.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void theGamesNewsPageAsksForThatGamesFeedsAndShowsThem() throws Exception {
        // The host activity carries the link the fragment would see in its real host; the ids
        // themselves reach the fragment through the arguments below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wegame://moment_news?gameId=42&from=2"));
        controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        // Created by class name through reflection, as the game zone page loads it; newInstance
        // needs the fragment's public no-argument constructor.
        Fragment list = (Fragment) Class.forName("com.tencent.wegame.main.feeds.gamenews.GameFeedsFragment").newInstance();
        Bundle args = new Bundle();
        // gameId 42 and from 2 match the link's query; the request's game_id is expected to be 42.
        args.putInt("gameId", 42);
        args.putInt("from", 2);
        list.setArguments(args);
        // commitNow attaches the fragment to the activity's content view at once.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Waits until the feed request is recorded; idle() then lets its answer reach the list.
        TestViews.idleUntil(() -> !server.kept(FEEDS).isEmpty());
        MeTestSupport.idle();

        assertEquals(1, server.kept(FEEDS).size());
        JsonObject asked = server.kept(FEEDS).get(0).json();
        assertEquals(42, asked.get("game_id").getAsLong());
        assertEquals(1001, asked.get("tgpid").getAsLong());
        // An empty start_idx marks the request for the first page.
        assertEquals("", asked.get("start_idx").getAsString());

        View root = controller.get().getWindow().getDecorView();
        TestViews.layout(root);
        List<String> shown = new ArrayList<>();
        TestViews.shownTexts(root, shown);
        assertTrue(shown.toString(), shown.contains("Season 4 begins"));
    }
}
