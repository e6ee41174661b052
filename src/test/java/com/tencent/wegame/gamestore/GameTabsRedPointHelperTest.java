/*
 * Drives GameTabsRedPointHelper against a pull-down answer whose single entry id the test changes
 * between steps, and reads the Game tab's dot count from the red-point tree. An entry id already
 * stored as seen under the pull-down cache key leaves the count at 0. A new id raises it to 1, and
 * selecting a tab titled "Game" brings it back to 0. Each step calls initTabTree with a context
 * and a new tab bar, which makes the helper ask the server again.
 */
package com.tencent.wegame.gamestore;

import static com.tencent.wegame.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.bootuphelper.BoosterServer;
import com.tencent.gpframework.tabbar.TabBarView;
import com.tencent.wegame.framework.common.url.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;
import lib.ui.redpoint.WGTreeInfoxMgr;

/** The Game tab's red dot: shown for a pull-down entry not seen yet, cleared when the Game tab opens. */
@RunWith(RobolectricTestRunner.class)
public class GameTabsRedPointHelperTest {
    static final String PULL_DOWN = "/api/web/StoreDiscounts/pull_down_gameinfo";

    /**
     * Each call replaces the pull-down route, so the next request gets the given entry id; the
     * game id stays 7.
     */
    static void serve(StandInServer server, String id) {
        server.route(PULL_DOWN, (call, s) -> {
            JsonObject mobile = new JsonObject();
            mobile.addProperty("game_id", "7");
            JsonObject entry = new JsonObject();
            entry.addProperty("id", id);
            entry.addProperty("type", 1);
            entry.add("type_mobile", mobile);
            JsonArray data = new JsonArray();
            data.add(entry);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", data);
            return o;
        });
    }

    /**
     * Reads the count of the game_tab_point node in the game_tab_tree tree, both named by string
     * resources.
     */
    static int dot(Context context) {
        return WGTreeInfoxMgr.Companion.getInstance().getTree(context.getString(R.string.game_tab_tree))
                .getNode(context.getString(R.string.game_tab_point)).getCount();
    }

    @Test
    public void unseenEntryShowsTheDotUntilTheGameTabOpens() throws Exception {
        StandInServer server = BoosterServer.start();
        BoosterServer.startApp();
        Context context = RuntimeEnvironment.getApplication();
        GameTabsRedPointHelper helper = new GameTabsRedPointHelper();

        // an entry the pull-down has already shown gets no dot
        serve(server, "entry-seen");
        // Stores the entry id under the pull-down cache key with true, marking it as shown, so the
        // first pass must leave the dot at 0.
        PreferenceUtils.putPreference(context, PullDownGameController.INSTANCE.getCacheKey(), "entry-seen", true);
        // The count taken before the call lets the next wait tell a new request from older ones.
        int before = server.kept(PULL_DOWN).size();
        helper.initTabTree(context, new TabBarView(context));
        idleUntil(() -> server.kept(PULL_DOWN).size() > before);
        // After the request lands, this wait lets the answer's handling finish before the dot is
        // read, so a late dot would still be caught.
        idleUntil(() -> false);
        assertEquals(0, dot(context));

        // a new one does, until the Game tab is opened
        serve(server, "entry-new");
        helper.initTabTree(context, new TabBarView(context));
        idleUntil(() -> dot(context) == 1);
        assertEquals(1, dot(context));
        TabBarView.TabItem game = new TabBarView.TabItem();
        game.setTitle("Game");
        // The item carries only the title "Game". No idling follows, so the dot must drop to 0
        // during the call itself.
        helper.onTabSelected(game);
        assertEquals(0, dot(context));
    }
}
