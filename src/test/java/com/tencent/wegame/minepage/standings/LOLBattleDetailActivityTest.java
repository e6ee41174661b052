/*
 * Checks the LoL match detail screen as reached through LOLBattleDetailActivity.launch. The test's
 * launch starts it from a plain activity, captures the started intent and builds the detail
 * activity from it, so the extras come from launch itself. The server answers with a data object
 * holding the own and opposing teams, each built from team and player. Tests idle until a text
 * appears, then check what the screen shows, the request it sent, and the toast on a failed
 * result. The licence held in setUp is dropped in tearDown.
 */
package com.tencent.wegame.minepage.standings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.R;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** A LoL match's detail (LOLBattleDetailActivity, started by its launch()) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LOLBattleDetailActivityTest {
    private static StandInServer server;
    private String detail;
    private ActivityController<LOLBattleDetailActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        MeTestSupport.holdLicence("100");
        detail = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "wegameapp_lsvr/get_battle_detail";
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        MeTestSupport.dropLicence();
    }

    private LOLBattleDetailActivity launch(long battleId) {
        // started from a screen, as the battle list and the game page's LoL data tab do
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // Passes user "100", area 5 and the match id; the request asserted later carries them as
        // dst_uid, area_id and battle_id.
        LOLBattleDetailActivity.launch(from.get(), "100", 5, battleId);
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        // The starter is needed only to capture the intent, so it is closed before the detail
        // activity is built.
        from.pause().stop().destroy();
        assertNotNull(intent);
        assertEquals(LOLBattleDetailActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(LOLBattleDetailActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * suid is set to the role name. Kills 7, deaths 1 and assists 4 are expected to show as
     * "7/1/4".
     */
    private static JsonObject player(String name, int score) {
        JsonObject p = new JsonObject();
        p.addProperty("role_name", name);
        p.addProperty("suid", name);
        p.addProperty("game_score", score);
        p.addProperty("kill_champion_num", 7);
        p.addProperty("death_num", 1);
        p.addProperty("assists_num", 4);
        return p;
    }

    /**
     * win is the team's is_win value. In the test, 1 shows as a win for the own team and 2 shows
     * as a loss for the opponents.
     */
    private static JsonObject team(int win, int kills, JsonObject... players) {
        JsonArray a = new JsonArray();
        for (JsonObject p : players) a.add(p);
        JsonObject t = new JsonObject();
        t.addProperty("is_win", win);
        t.addProperty("kill_num", kills);
        t.add("battle_player_record", a);
        return t;
    }

    @Test
    public void theMatchShowsBothTeamsAndAPlayerOpensHisStats() throws Exception {
        server.route(detail, (call, s) -> {
            JsonObject info = new JsonObject();
            info.addProperty("battle_id", 777);
            info.addProperty("game_mode_name", "Ranked");
            // 1530 seconds is 25.5 minutes, and the screen must show 26 in the game_time text.
            info.addProperty("duration", 1530);
            info.add("team_data_own", team(1, 30, player("Blade", 1234)));
            info.add("team_data_opp", team(2, 12, player("Arrow", 800)));
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("data", info);
            return rsp;
        });
        LOLBattleDetailActivity activity = launch(777L);
        View root = activity.getWindow().getDecorView();
        TestViews.idleUntil(() -> TestViews.findText(root, "Arrow") != null);

        List<String> shown = new ArrayList<>();
        TestViews.layout(root);
        TestViews.shownTexts(root, shown);
        assertTrue(shown.toString(), shown.contains("Blade"));
        assertTrue(shown.toString(), shown.contains("Arrow"));
        // is_win 1 on the own team must produce the team_win text, and is_win 2 on the opposing
        // team the enemy_fail text.
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.team_win)));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.enemy_fail)));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.game_time, 26)));
        // Blade's score of 1234 must show as 12.3, that is, divided by 100 and kept to one
        // decimal.
        assertTrue(shown.toString(), shown.contains("12.3"));
        assertTrue(shown.toString(), shown.contains("7/1/4"));
        JsonObject sent = server.kept(detail).get(server.kept(detail).size() - 1).json();
        assertEquals(777L, sent.get("battle_id").getAsLong());
        assertEquals(5, sent.get("area_id").getAsInt());
        assertEquals("100", sent.get("dst_uid").getAsString());

        // a player's row opens the stats below it
        ((View) TestViews.findText(root, "Blade").getParent().getParent()).performClick();
        TestViews.idleUntil(() -> activity.findViewById(R.id.tv_battle_detail_inteam) != null);
        assertNotNull(activity.findViewById(R.id.tv_battle_detail_inteam));
    }

    @Test
    public void aMatchTheServerCannotGiveToastsTheFailure() throws Exception {
        server.route(detail, (call, s) -> {
            JsonObject rsp = new JsonObject();
            // A non-zero result with no data.
            rsp.addProperty("result", 1);
            return rsp;
        });
        LOLBattleDetailActivity activity = launch(9L);
        String fail = activity.getString(R.string.get_battle_detail_info_fail);
        TestViews.idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView told = ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast_message);
        assertEquals(fail, told.getText().toString());
    }
}
