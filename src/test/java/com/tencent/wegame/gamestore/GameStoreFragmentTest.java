/*
 * Checks GameStoreFragment, hosted in a bare FragmentActivity, against its own answers on the
 * pull-down and discount paths taken from GameContainerFragmentTest. The first test waits until
 * the featured and discounted game names show. The second adds a daily recommend route whose only
 * entry has just a title, and waits for that title. Each test ends its host through pause, stop
 * and destroy, and the static pull-down cache is cleared afterwards by reflection.
 */
package com.tencent.wegame.gamestore;

import static com.tencent.wegame.TestViews.findText;
import static com.tencent.wegame.TestViews.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.bootuphelper.BoosterServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.StandInServer;

/**
 * The old store page (GameStoreFragment: the pull-down featured game over the daily recommend,
 * price and game list sections in one scroll view) shows the server's featured and discounted games.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStoreFragmentTest {
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = BoosterServer.start();
        // A pull-down entry with only id, type and type_mobile; game 401's name is the text the
        // first test waits for.
        server.route(GameContainerFragmentTest.PULL_DOWN, (call, s) -> {
            JsonObject mobile = new JsonObject();
            mobile.addProperty("game_id", "401");
            mobile.addProperty("game_name", "Orbit Rally");
            mobile.addProperty("game_state", 1);
            JsonObject item = new JsonObject();
            item.addProperty("id", "p2");
            item.addProperty("type", 1);
            item.add("type_mobile", mobile);
            JsonArray data = new JsonArray();
            data.add(item);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", data);
            return o;
        });
        // Unlike the container test's answer, data carries no svr_time; the page is still expected
        // to show Harbor Siege.
        server.route(GameContainerFragmentTest.DISCOUNTS, (call, s) -> {
            JsonObject game = new JsonObject();
            game.addProperty("game_id", "402");
            game.addProperty("game_name", "Harbor Siege");
            game.addProperty("cur_price", 3000);
            game.addProperty("original_price", 6000);
            JsonArray list = new JsonArray();
            list.add(game);
            JsonObject data = new JsonObject();
            data.addProperty("result", 0);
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
        // Static field, so the value is set with a null target.
        java.lang.reflect.Field cached = PullDownGameController.class.getDeclaredField("cachedData");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void theStorePageShowsTheFeaturedAndDiscountedGames() throws Exception {
        BoosterServer.startApp();
        // Clearing the kept pull-down calls first means the non-empty check below proves this
        // test's fragment made the request, not an earlier one.
        server.kept(GameContainerFragmentTest.PULL_DOWN).clear();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        GameStoreFragment fragment = new GameStoreFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        idleUntil(() -> findText(fragment.getView(), "Orbit Rally") != null
                && findText(fragment.getView(), "Harbor Siege") != null);
        assertFalse(server.kept(GameContainerFragmentTest.PULL_DOWN).isEmpty());
        assertNotNull(findText(fragment.getView(), "Orbit Rally"));
        assertNotNull(findText(fragment.getView(), "Harbor Siege"));
        // Running the host through the rest of its lifecycle ends it, so the next test starts from
        // a fresh activity.
        host.pause().stop().destroy();
    }

    @Test
    public void aDailyRecommendWithoutBannerOrGameIdStillShows() throws Exception {
        // Added inside the test, this route stays on the shared server for any later test. Its
        // entry has a title only, with no banner or game id, and "Quiet Valley" must still appear.
        server.route("/api/10048/web/TodayRecommend/getListDataV2", (call, s) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("title", "Quiet Valley");
            JsonArray list = new JsonArray();
            list.add(entry);
            JsonObject data = new JsonObject();
            data.add("list", list);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", data);
            return o;
        });
        BoosterServer.startApp();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        GameStoreFragment fragment = new GameStoreFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        idleUntil(() -> findText(fragment.getView(), "Quiet Valley") != null);
        assertNotNull(findText(fragment.getView(), "Quiet Valley"));
        host.pause().stop().destroy();
    }
}
