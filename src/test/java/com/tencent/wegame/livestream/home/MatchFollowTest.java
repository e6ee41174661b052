/*
 * Shows the Live tab's match schedule inside a plain FragmentActivity and taps the alarm of an
 * upcoming match. The test server returns one game, then one season (id 7) holding one program (id
 * 501) dated a minute after the server's clock, then success for any follow. The fragment is
 * placed through FragmentSwitchPresenter with a match_page link. The test waits for the season
 * request, polls until the alarm view is visible, taps it, and checks that the follow request
 * names both the program and its season.
 */
package com.tencent.wegame.livestream.home;

import static com.tencent.wegame.livestream.LiveTestSupport.path;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.FragmentSwitchPresenter;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;
import com.tencent.wegame.livestream.LivestreamViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.StandInServer;
import kotlin.jvm.JvmClassMappingKt;

/**
 * Following a match from the Live tab's match schedule (put in an activity the way MainActivity puts
 * its tabs): an upcoming match's alarm tells the server which program of which season to follow.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchFollowTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        java.lang.reflect.Field cache = ApiConfig.class.getDeclaredField("clientCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        LiveTestSupport.forgetCalls(server);
    }

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
    }

    @Test
    public void anUpcomingMatchsAlarmFollowsItOnTheServer() throws Exception {
        String followPath = path("mwg_match_proxy/sub_match_program");
        String seasonsPath = path("mwg_match_proxy/get_match_info");
        // Both recording lists are cleared so that get(0) on them is this test's own call.
        server.kept(followPath).clear();
        server.kept(seasonsPath).clear();
        server.route(path("mwg_match_proxy/get_match_tab_list"), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            JsonArray games = new JsonArray();
            JsonObject game = new JsonObject();
            // One game in the tab list; the schedule then asks get_match_info for its seasons.
            game.addProperty("game_id", 26);
            game.addProperty("game_name", "Summoner Cup");
            games.add(game);
            rsp.add("game_list", games);
            return rsp;
        });
        // Current time in whole seconds, the unit of the match_date and server_timestamp fields
        // below.
        int now = (int) (System.currentTimeMillis() / 1000);
        server.route(seasonsPath, (call, s) -> {
            JsonObject program = new JsonObject();
            program.addProperty("program_id", 501);
            program.addProperty("status", 1);
            // Sixty seconds after server_timestamp, so by the server's clock the match has not
            // started yet, which is what gives it an alarm.
            program.addProperty("match_date", now + 60);
            JsonArray teams = new JsonArray();
            for (String name : new String[]{"Red", "Blue"}) {
                JsonObject team = new JsonObject();
                team.addProperty("team_name", name);
                teams.add(team);
            }
            program.add("team_list", teams);
            JsonArray programs = new JsonArray();
            programs.add(program);
            JsonObject season = new JsonObject();
            season.addProperty("season_id", 7);
            season.addProperty("season_name", "Spring");
            season.add("program_list", programs);
            JsonArray seasons = new JsonArray();
            seasons.add(season);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            // server_timestamp uses the same now as match_date, keeping the gap at exactly 60 s.
            rsp.addProperty("server_timestamp", now);
            rsp.add("season_list", seasons);
            return rsp;
        });
        server.route(followPath, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            return rsp;
        });
        // Signed in before the fragment is created, so the schedule is built for a signed-in user.
        LiveTestSupport.signIn();
        FragmentActivity activity = LiveTestSupport.track(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        // Arguments: a no-op switch callback, the "MainActivity" tag, android.R.id.content as
        // container and a one-element list holding LiveAndMatchFragment as a Kotlin class;
        // switchTo(0, ...) shows that only fragment with the match_page link.
        new FragmentSwitchPresenter(index -> { }, "MainActivity", android.R.id.content, activity.getSupportFragmentManager(),
                Collections.singletonList(JvmClassMappingKt.getKotlinClass(LiveAndMatchFragment.class)), null)
                .switchTo(0, android.net.Uri.parse("wegame://wg_homepage/match_page"));
        LiveTestSupport.waitFor(server, seasonsPath);
        View alarm = null;
        // Polls up to 100 rounds of LiveTestSupport.idle(1) and checks both conditions, since a
        // view that has been found may still be hidden.
        for (int i = 0; i < 100 && (alarm == null || alarm.getVisibility() != View.VISIBLE); i++) {
            LiveTestSupport.idle(1);
            alarm = activity.findViewById(LivestreamViewIds.match_alarm_icon_view);
        }
        assertNotNull("the upcoming match shows its alarm", alarm);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        alarm.performClick();
        LiveTestSupport.waitFor(server, followPath);
        assertFalse(server.kept(followPath).isEmpty());
        JsonObject sent = server.kept(followPath).get(0).json();
        // 501 and 7 are the program and season ids from the seasons reply, so the follow pairs the
        // program with the season that lists it.
        assertEquals(501, sent.get("program_id").getAsLong());
        assertEquals(7, sent.get("season_id").getAsLong());
    }
}
