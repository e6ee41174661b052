/*
 * Checks the LoL battle list for one area and the path from a match row to its detail. setUp
 * starts the app as user 100 and routes the role list, career info and often-used champion calls
 * under the profile endpoint's wegameapp_lsvr base, all wrapped with result 0. Each test then
 * routes the battle list, plus the detail where it is needed. Activities are opened through open,
 * which records each controller so tearDown can close them all. The helpers lay the window out at
 * a fixed size, collect visible texts and find the list row holding a text; waitFor polls the main
 * looper until a text shows or about five seconds pass.
 */
package com.tencent.wegame.minepage.standings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** The LoL battle list (LOLBattleListActivity) and a match's detail (LOLBattleDetailActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LOLBattleListActivityTest {
    private static StandInServer server;
    private String base;
    /**
     * Holds every controller open creates, so tearDown closes all of them, list and detail alike.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    /** What the app sent last on path (the server lives across the tests of this class). */
    private static JsonObject last(String path) {
        java.util.List<StandInServer.Call> kept = server.kept(path);
        // Throws when nothing was kept on the path, since the last index is then -1.
        return kept.get(kept.size() - 1).json();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        base = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "wegameapp_lsvr/";
        // One role, in area 5 and named Blade.
        server.route(base + "get_role_list", (call, s) -> {
            JsonObject role = new JsonObject();
            role.addProperty("area", 5);
            role.addProperty("area_name", "Ionia");
            role.addProperty("role_name", "Blade");
            JsonArray data = new JsonArray();
            data.add(role);
            return wrap(data);
        });
        // Career info answers with an empty object and often-used champions with an empty array.
        server.route(base + "get_game_career_info", (call, s) -> wrap(new JsonObject()));
        server.route(base + "get_often_used_champion", (call, s) -> wrap(new JsonArray()));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private static JsonObject wrap(com.google.gson.JsonElement data) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("result", 0);
        rsp.add("data", data);
        // total is the array's length, or 0 when data is an object, as for the battle detail.
        rsp.addProperty("total", data.isJsonArray() ? data.getAsJsonArray().size() : 0);
        return rsp;
    }

    private static JsonObject match(long id, int result) {
        JsonObject m = new JsonObject();
        m.addProperty("battle_id", id);
        m.addProperty("kill_num", 5);
        m.addProperty("death_num", 2);
        m.addProperty("assist_num", 9);
        // In the test below, game_result 1 must show the victory text.
        m.addProperty("game_result", result);
        m.addProperty("game_mode_name", "Ranked");
        return m;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static void texts(View view, List<String> out) {
        // Only visible TextViews count, and the search does not go below a TextView; a view that
        // is neither a TextView nor a ViewGroup adds nothing.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> waitFor(Activity activity, String want) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            // Laid out each round so the RecyclerView creates rows for whatever has arrived.
            layout(activity.getWindow().getDecorView());
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
            // An exact match, so want must be a whole text, not part of one.
            if (shown.contains(want)) break;
            Thread.sleep(25);
        }
        return shown;
    }

    private static void layout(View root) {
        // Measures and lays out the tree at an exact 1080 by 1920, so list rows get a size and are
        // created.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static View rowWith(View v, String text) {
        // Returns the first direct child of a RecyclerView whose visible texts include text. Rows
        // are not searched further down, other ViewGroups are searched depth first, and null means
        // no row holds the text.
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> t = new ArrayList<>();
                texts(list.getChildAt(i), t);
                if (t.contains(text)) return list.getChildAt(i);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = rowWith(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void theAreaMatchesShowAndAMatchOpensItsDetail() throws Exception {
        server.route(base + "get_player_battle_list", (call, s) -> {
            JsonArray data = new JsonArray();
            // Match 777 with 5 kills, 2 deaths and 9 assists, expected to show as "5/2/9".
            data.add(match(777, 1));
            return wrap(data);
        });
        server.route(base + "get_battle_detail", (call, s) -> {
            JsonObject own = new JsonObject();
            own.addProperty("is_win", 1);
            own.addProperty("kill_num", 30);
            JsonObject player = new JsonObject();
            player.addProperty("role_name", "Blade");
            // suid "100" matches the user the app was started as.
            player.addProperty("suid", "100");
            JsonArray players = new JsonArray();
            players.add(player);
            own.add("battle_player_record", players);
            // The opposing team has no players.
            JsonObject opp = new JsonObject();
            opp.addProperty("is_win", 2);
            opp.addProperty("kill_num", 12);
            JsonObject info = new JsonObject();
            info.addProperty("battle_id", 777);
            info.addProperty("game_mode_name", "Ranked");
            info.add("team_data_own", own);
            info.add("team_data_opp", opp);
            return wrap(info);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LOLBattleListActivity.class);
        // Opens the list on area 5 with role Blade; the empty-page test leaves the roleName extra
        // out.
        intent.putExtra("areaId", 5);
        intent.putExtra("roleName", "Blade");
        LOLBattleListActivity list = open(LOLBattleListActivity.class, intent);

        List<String> shown = waitFor(list, "5/2/9");
        assertTrue(shown.toString(), shown.contains("5/2/9"));
        assertTrue(shown.toString(), shown.contains(list.getString(com.tencent.wegame.R.string.victory)));
        JsonObject asked = last(base + "get_player_battle_list");
        assertEquals(5, asked.get("area_id").getAsInt());
        // area_id comes from the intent's areaId; game_id 26 is sent even though the intent gives
        // none.
        assertEquals(26, asked.get("game_id").getAsInt());

        // Throws a NullPointerException if no row shows the text.
        rowWith(list.getWindow().getDecorView(), "5/2/9").performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The detail start is read from the application's shadow, not from the list activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LOLBattleDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row's battle id is passed along as the battleId extra.
        assertEquals(777L, next.getLongExtra("battleId", 0));

        LOLBattleDetailActivity detail = open(LOLBattleDetailActivity.class, next);
        shown = waitFor(detail, "Blade");
        assertTrue(shown.toString(), shown.contains("Blade"));
        assertTrue(shown.toString(), shown.contains(detail.getString(com.tencent.wegame.R.string.team_win)));
        // The own team's kill_num of 30 must show.
        assertTrue(shown.toString(), shown.contains("30"));
        JsonObject sent = last(base + "get_battle_detail");
        assertEquals(777L, sent.get("battle_id").getAsLong());
        assertEquals(5, sent.get("area_id").getAsInt());
    }

    @Test
    public void anEmptyFirstPageShowsTheHalfYearTip() throws Exception {
        // The battle list answers with an empty array and a total of 0.
        server.route(base + "get_player_battle_list", (call, s) -> wrap(new JsonArray()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LOLBattleListActivity.class);
        intent.putExtra("areaId", 5);
        LOLBattleListActivity list = open(LOLBattleListActivity.class, intent);

        String tip = list.getString(com.tencent.wegame.R.string.just_show_halfyear_data);
        List<String> shown = waitFor(list, tip);
        assertTrue(shown.toString(), shown.contains(tip));
    }
}
