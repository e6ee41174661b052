package com.tencent.wegame.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StandInServer;

/**
 * The older search screen (SearchActivity; no link opens it, so it is started directly): hot words show, a
 * searched keyword's games and posts come from the stand-in server, a game opens its page, and the more-games
 * footer opens SearchResultGameActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private static StandInServer server;
    /**
     * controller and more hold whichever activities a test opened, so tearDown closes only those
     * that were created.
     */
    private ActivityController<SearchActivity> controller;
    private ActivityController<SearchResultGameActivity> more;
    private String gamePath;
    private String feedsPath;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        String profile = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath();
        gamePath = CoreContext.resolveRoute(ApiConfig.Endpoint.STORE_MAIN).baseUrl().encodedPath() + "app_game_search";
        feedsPath = profile + "wegameapp_lsvr/do_infoflow_search";
        server.route(profile + "wegameapp_lsvr/get_hot_search", (call, s) -> {
            JsonObject word = new JsonObject();
            word.addProperty("keyword", "Arena");
            JsonArray words = new JsonArray();
            words.add(word);
            JsonObject answer = new JsonObject();
            answer.addProperty("result", 0);
            answer.add("data", words);
            return answer;
        });
        // game_id is sent as the string "26", yet the opened page must carry it as int extra 26,
        // so the screen converts it along the way.
        server.route(gamePath, (call, s) -> {
            JsonObject game = new JsonObject();
            game.addProperty("game_id", "26");
            game.addProperty("game_name", "Arena of Legends");
            JsonArray games = new JsonArray();
            games.add(game);
            JsonObject answer = new JsonObject();
            answer.addProperty("result", 0);
            // total_count is 5 while only one game is listed; the footer test relies on this same
            // answer to reach its more-games link.
            answer.addProperty("total_count", 5);
            answer.add("game_list", games);
            return answer;
        });
        server.route(feedsPath, (call, s) -> {
            JsonObject feed = new JsonObject();
            feed.addProperty("iid", "9");
            feed.addProperty("title", "Arena patch notes");
            feed.addProperty("type", 1);
            feed.addProperty("svrtime", 1700000000);
            JsonArray feeds = new JsonArray();
            feeds.add(feed);
            JsonObject answer = new JsonObject();
            answer.addProperty("result", 0);
            answer.addProperty("total", 1);
            answer.add("data", feeds);
            return answer;
        });
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (more != null) more.pause().stop().destroy();
    }

    /**
     * Opens a fresh SearchActivity into controller, types the keyword and submits it, then lays
     * out and polls until the scripted game name is shown, returning the decor view for further
     * lookups.
     */
    private View searchFor(String keyword) throws Exception {
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        EditText text = root.findViewById(R.id.searchText);
        text.setText(keyword);
        // IME_ACTION_SEARCH stands for pressing the keyboard's search key, which is what submits
        // the keyword here.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestViews.idleUntil(() -> {
            TestViews.layout(root);
            return TestViews.findText(root, "Arena of Legends") != null;
        });
        return root;
    }

    @Test
    public void searchShowsHotWordsThenTheServersGamesAndPosts() throws Exception {
        // Counted before any search, so get(asked) picks the first game request this test makes.
        int asked = server.kept(gamePath).size();
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        View home = controller.get().getWindow().getDecorView();
        TestViews.idleUntil(() -> TestViews.findText(home, "Arena") != null);
        assertNotNull(TestViews.findText(home, "Arena"));
        // The hot-word screen is closed here because searchFor replaces controller and tearDown
        // would only close the last one.
        controller.pause().stop().destroy();

        View root = searchFor("arena");
        assertNotNull(TestViews.findText(root, "Arena of Legends"));
        assertNotNull(TestViews.findText(root, "Arena patch notes"));
        assertEquals("arena", server.kept(gamePath).get(asked).json().get("keyword").getAsString());
        View row = TestViews.findText(root, "Arena of Legends");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // The detail page is named by its class string, and gameId must arrive as an int extra of
        // 26.
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.wegame.gamepage.GameDetailActivity", game.getComponent().getClassName());
        assertEquals(26, game.getIntExtra("gameId", 0));
        // The feed request carries its keyword in the URL query as content=arena, unlike the game
        // search, which sends it in the request JSON.
        assertTrue(server.kept(feedsPath).get(server.kept(feedsPath).size() - 1).query.contains("content=arena"));
    }

    @Test
    public void moreGamesOpensTheGamePageForTheKeyword() throws Exception {
        View root = searchFor("arena");
        // The footer is found by its literal label text.
        TestViews.findText(root, "查看更多游戏").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchResultGameActivity.class.getName(), started.getComponent().getClassName());
        // Counted after the footer click, so get(asked) is the request SearchResultGameActivity
        // makes on its own.
        int asked = server.kept(gamePath).size();
        more = Robolectric.buildActivity(SearchResultGameActivity.class, started).setup();
        View page = more.get().getWindow().getDecorView();
        TestViews.idleUntil(() -> {
            TestViews.layout(page);
            return TestViews.findText(page, "Arena of Legends") != null;
        });
        assertNotNull(TestViews.findText(page, "Arena of Legends"));
        assertEquals("arena", server.kept(gamePath).get(asked).json().get("keyword").getAsString());
    }
}
