package com.tencent.wegame.gamestore;

import static com.tencent.wegame.TestViews.idleUntil;
import static com.tencent.wegame.TestViews.findText;
import static com.tencent.wegame.TestViews.findTextContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.bootuphelper.BoosterServer;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.main.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import backend.StandInServer;
import kotlin.jvm.JvmClassMappingKt;

/**
 * The Game tab's store home (GameContainerFragment, MainActivity's game tab class): the pull-down
 * featured game from the server over the recommend / PC pages, the recommend page's price section.
 */
@RunWith(RobolectricTestRunner.class)
public class GameContainerFragmentTest {
    static final String PULL_DOWN = "/api/web/StoreDiscounts/pull_down_gameinfo";
    static final String DISCOUNTS = "/api/web/StoreDiscounts/discountList";
    /**
     * Started once for the class, so routes added by one test stay on it for the tests that run
     * after it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = BoosterServer.start();
        // Answers with one pull-down item whose type_mobile block holds the featured mobile game;
        // the tests look for its game_name and thumbnail_text on screen.
        server.route(PULL_DOWN, (call, s) -> {
            JsonObject mobile = new JsonObject();
            mobile.addProperty("game_id", "301");
            mobile.addProperty("game_name", "Gamma Racers");
            mobile.addProperty("game_state", 1);
            mobile.addProperty("download_num", 52000);
            mobile.addProperty("large_pic_video_text", "Race the world");
            JsonObject item = new JsonObject();
            item.addProperty("id", "p1");
            item.addProperty("type", 1);
            item.addProperty("thumbnail_text", "New this week");
            item.add("type_mobile", mobile);
            JsonArray data = new JsonArray();
            data.add(item);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", data);
            return o;
        });
        // Answers with one discounted game for the recommend page's price section; its game_id of
        // 302 is what the store-page test expects in the intent and the URL.
        server.route(DISCOUNTS, (call, s) -> {
            JsonObject game = new JsonObject();
            game.addProperty("game_id", "302");
            game.addProperty("game_name", "Delta Tactics");
            game.addProperty("cur_price", 4800);
            game.addProperty("original_price", 9600);
            JsonArray list = new JsonArray();
            list.add(game);
            JsonObject data = new JsonObject();
            data.addProperty("result", 0);
            data.addProperty("svr_time", 1700000000);
            data.add("game_list", list);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", data);
            return o;
        });
    }

    /** The pull-down's answer is kept process-wide (PullDownGameController.cachedData): a later test's first ask must reach the server. */
    @After
    public void dropThePullDownAnswer() throws Exception {
        java.lang.reflect.Field cached = PullDownGameController.class.getDeclaredField("cachedData");
        cached.setAccessible(true);
        // The null receiver works because cachedData is static.
        cached.set(null, null);
    }

    @Test
    public void storeHomeShowsTheFeaturedGameAndTheRecommendPage() throws Exception {
        // Called in every test before the host is built, since Robolectric gives each test a fresh
        // application.
        BoosterServer.startApp();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        // MainActivity makes its tab pages from their classes: its game tab's
        Fragment fragment = JvmClassMappingKt.getJavaClass(MainActivity.Companion.getGameFragmentClass()).newInstance();
        // Guards that the class MainActivity hands out is the store home under test.
        assertEquals(GameContainerFragment.class, fragment.getClass());
        // commitNow attaches the fragment synchronously, so its view exists before the wait
        // starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Waits for both names because the featured game and the price section come from separate
        // requests that may finish in either order.
        idleUntil(() -> findText(fragment.getView(), "Gamma Racers") != null
                && findText(fragment.getView(), "Delta Tactics") != null);
        // the pull-down's featured game, asked of the server when the tab opens
        assertFalse(server.kept(PULL_DOWN).isEmpty());
        // Both texts come from the same pull-down item: game_name from its type_mobile block and
        // thumbnail_text from the item itself.
        assertNotNull(findText(fragment.getView(), "Gamma Racers"));
        assertNotNull(findText(fragment.getView(), "New this week"));
        // the recommend page (first) with its price section's games; the PC page after it
        // (the mobile pages show only when the server's config turns them on)
        ViewPager pager = fragment.getView().findViewById(
                com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(findText(fragment.getView(), "Delta Tactics"));
        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
        // leaving the tab frees the pull-down's video player
        host.pause();
    }

    @Test
    public void aDiscountedGameOpensItsStorePageOnTheServer() throws Exception {
        BoosterServer.startApp();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        Fragment fragment = JvmClassMappingKt.getJavaClass(MainActivity.Companion.getGameFragmentClass()).newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idleUntil(() -> findText(fragment.getView(), "Delta Tactics") != null);

        // the game's row in the price section opens the game category host with the game
        ((View) findText(fragment.getView(), "Delta Tactics").getParent()).performClick();
        // The intent was recorded by the row click just above, which finds the name's TextView and
        // clicks its parent, the row view.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GameCategoryActivity.class.getName(), next.getComponent().getClassName());
        // The game_id from the discount answer reaches the intent unchanged as the gameId extra.
        assertEquals("302", next.getStringExtra("gameId"));

        // which shows the game's store page (GameShopFragment) from the server's web pages
        GameCategoryActivity category = Robolectric.buildActivity(GameCategoryActivity.class, next).setup().get();
        // The store page loads asynchronously, so the window's view tree is polled until a WebView
        // appears anywhere in it.
        idleUntil(() -> webView(category.getWindow().getDecorView()) != null);
        WebView web = webView(category.getWindow().getDecorView());
        assertNotNull(web);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // Only the prefix is fixed: the trailing & shows that more query parameters follow, and
        // passing url as the message prints the actual address on failure.
        assertTrue(url, url.startsWith(server.baseUrl() + "/app/game/detail/index.html?game_id=302&app_from=2&"));
        host.pause();
    }

    @Test
    public void aNewMobileGameShowsItsFirstTwoTags() throws Exception {
        // Registered before startApp and before the fragment is built, so the recommend page's
        // first new-game request already finds the route.
        server.route("/api/mobile/lua/proxy/index/mwg_game_store_ext/get_new_game_list", (call, s) -> {
            JsonObject release = new JsonObject();
            release.addProperty("release_timestamp", 1700000000);
            JsonObject game = new JsonObject();
            game.addProperty("game_id", "303");
            game.addProperty("game_name", "Echo Drift");
            game.addProperty("game_type", 1);
            // Three slash-separated tags are sent, and the test expects only the first two,
            // Racing/Sports, to be shown.
            game.addProperty("game_tags", "Racing/Sports/Arcade");
            game.add("release_time", release);
            JsonArray list = new JsonArray();
            list.add(game);
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("is_finish", 1);
            o.add("new_game_info_list", list);
            return o;
        });
        BoosterServer.startApp();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment fragment = JvmClassMappingKt.getJavaClass(MainActivity.Companion.getGameFragmentClass()).newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // the recommend page's new games: the game's tags up to the second "/"
        idleUntil(() -> findText(fragment.getView(), "Echo Drift") != null);
        TextView tags = findTextContaining(fragment.getView(), "Racing/Sports");
        // Pausing before the assertions means a failing assertion does not leave the host running.
        host.pause();
        assertNotNull(tags);
        assertFalse(tags.getText().toString(), tags.getText().toString().contains("Arcade"));
    }

    @Test
    public void aGameOnThePcPagesFirstTabOpensWithThatTabsCategory() throws Exception {
        BoosterServer.startApp();
        // The path is built from the STORE_MAIN endpoint's base path, so the route matches
        // wherever that endpoint is configured to point.
        server.route(CoreContext.resolveRoute(ApiConfig.Endpoint.STORE_MAIN).baseUrl().encodedPath()
                + "proxy/index/wegameapp_store_main/get_game_list", (call, s) -> {
            JsonObject game = new JsonObject();
            game.addProperty("game_id", "304");
            game.addProperty("game_name", "Foxtrot Legends");
            game.addProperty("top_class", "2");
            game.addProperty("publish_time", "2024-05-01 10:00:00");
            JsonArray list = new JsonArray();
            list.add(game);
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("count_per_page", 20);
            o.addProperty("total_count", 1);
            o.add("game_list", list);
            return o;
        });
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        Fragment fragment = JvmClassMappingKt.getJavaClass(MainActivity.Companion.getGameFragmentClass()).newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewPager pager = fragment.getView().findViewById(
                com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R.id.viewPager);
        // Moves the pager to index 1, the PC page; index 0 is the recommend page.
        pager.setCurrentItem(1);

        // the PC page's first tab (its second tab's list is made beside it) lists the game, which
        // opens with the first tab's category
        idleUntil(() -> findText(fragment.getView(), "Foxtrot Legends") != null);
        ((View) findText(fragment.getView(), "Foxtrot Legends").getParent()).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // Paused ahead of the checks so that the host is released even when an assertion fails.
        host.pause();
        assertEquals(GameCategoryActivity.class.getName(), next.getComponent().getClassName());
        // 3 differs from the row's own top_class of 2, so this extra shows that the category comes
        // from the tab, not from the game's field.
        assertEquals(3, next.getIntExtra("gameType", 0));
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when there
     * is none; the store-page test polls it until the page is built.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
