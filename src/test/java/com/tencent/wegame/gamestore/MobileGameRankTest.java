/*
 * Hosts GameMobileFragment on tab 0 and checks the ranking rows built from a route that answers
 * according to the request's rank_type. Rank type 0 yields a game whose download URL points at the
 * test server; any other type yields a status-2 game with an empty URL. The test then clicks the
 * second tab button, waits for that tab's game, and clicks its row's progress button, expecting a
 * subscribe request. rowOf and buttonIn find a list row and the WGProgressButton inside it.
 */
package com.tencent.wegame.gamestore;

import static com.tencent.wegame.TestViews.idleUntil;
import static com.tencent.wegame.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.bootuphelper.BoosterServer;
import com.tencent.wegame.framework.common.view.progressbutton.WGProgressButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** The Game tab's mobile ranking: one list per rank type, each row with its download or reserve button. */
@RunWith(RobolectricTestRunner.class)
public class MobileGameRankTest {
    /**
     * No route is set for SUBSCRIBE; the test only reads the request the server kept.
     */
    static final String RANK = "/api/10048/mobile/lua/proxy/index/wegameapp_store_main/get_mobile_game_rank";
    static final String SUBSCRIBE = "/api/mobile/lua/proxy/index/mwg_game_store_ext/subscribe_game";
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = BoosterServer.start();
        server.route(RANK, (call, s) -> {
            // The request body is JSON, and its rank_type picks the answer, so one route serves
            // both tabs.
            int rankType = call.json().get("rank_type").getAsInt();
            JsonArray games = new JsonArray();
            if (rankType == 0) {
                games.add(game(101, "Alpha Legends", 1, s.baseUrl() + "/files/alpha.apk"));
            } else {
                games.add(game(102, "Beta Quest", 2, ""));
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("next_page", -1);
            o.add("game_info_list", games);
            return o;
        });
    }

    /**
     * Builds one ranking entry. The tags RPG and MMO are what the row is expected to join as
     * "RPG/MMO", and the size and count fields fill the row's details.
     */
    static JsonObject game(int id, String name, int status, String url) {
        JsonObject g = new JsonObject();
        g.addProperty("game_id", id);
        g.addProperty("name", name);
        g.addProperty("status", status);
        g.addProperty("apk_name", "com.example.game" + id);
        g.addProperty("download_number", 25000);
        g.addProperty("pre_order_number", 300);
        JsonArray tags = new JsonArray();
        tags.add("RPG");
        tags.add("MMO");
        g.add("tags", tags);
        JsonObject info = new JsonObject();
        info.addProperty("download_url", url);
        info.addProperty("file_size_str", "12MB");
        info.addProperty("file_size", 12000000);
        g.add("download_info", info);
        return g;
    }

    @Test
    public void rankingShowsEachRankTypesGamesWithTheirButton() throws Exception {
        BoosterServer.startApp();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameMobileFragment fragment = new GameMobileFragment();
        // Tab 0 is set before the commit, so the first rank request carries rank_type 0, as
        // checked below.
        fragment.setCurrentTab(0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        idleUntil(() -> findText(fragment.getView(), "Alpha Legends") != null);
        TextView alpha = findText(fragment.getView(), "Alpha Legends");
        assertNotNull(alpha);
        // Only the first kept request is checked, so this relies on it being the fragment's first
        // rank request.
        assertEquals(0, server.kept(RANK).get(0).json().get("rank_type").getAsInt());
        View row = rowOf(alpha);
        // a downloadable game shows its size and download count, and its button
        assertNotNull(findText(row, "RPG/MMO"));
        WGProgressButton button = buttonIn(row);
        assertEquals(View.VISIBLE, button.getVisibility());

        // the second tab lists the games to reserve
        Button second = fragment.getView().findViewById(com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R.id.button2);
        second.performClick();
        idleUntil(() -> findText(fragment.getView(), "Beta Quest") != null);
        assertNotNull(findText(fragment.getView(), "Beta Quest"));
        // Any kept request with rank_type 1 is enough, since the order of requests is not pinned.
        assertTrue(server.kept(RANK).stream().anyMatch(c -> c.json().get("rank_type").getAsInt() == 1));

        // a game to come is reserved through the subscribe service
        buttonIn(rowOf(findText(fragment.getView(), "Beta Quest"))).performClick();
        idleUntil(() -> !server.kept(SUBSCRIBE).isEmpty());
        assertEquals("102", server.kept(SUBSCRIBE).get(0).json().get("game_id").getAsString());
        // The key is spelled subscrible_type in the request and must match exactly; the reserve is
        // expected to send 1.
        assertEquals(1, server.kept(SUBSCRIBE).get(0).json().get("subscrible_type").getAsInt());
    }

    /**
     * Climbs parents until the next one up is the RecyclerView and returns that list item. With no
     * RecyclerView above, it returns the root of the tree.
     */
    static View rowOf(View v) {
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Depth-first search that returns the first WGProgressButton found, or null if there is none.
     */
    static WGProgressButton buttonIn(View v) {
        if (v instanceof WGProgressButton) return (WGProgressButton) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WGProgressButton b = buttonIn(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

}
