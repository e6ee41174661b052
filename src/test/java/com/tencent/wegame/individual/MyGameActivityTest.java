/*
 * Drives MyGameActivity through its deep link while a StandInServer answers the get_my_game call
 * under the profile endpoint, then checks what the screen shows and what request was sent. Each
 * test first routes an answer through answer(). Then openByLink() checks that the link resolves to
 * the activity and builds it, and waitFor() pumps the main looper until an expected text appears.
 * One server is shared by the whole class, so the request checks read the newest kept call rather
 * than the first.
 */
package com.tencent.wegame.individual;

import static com.tencent.wegame.TestViews.openLink;
import static com.tencent.wegame.TestViews.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** My games (mygame_activity link): the user's games and play totals from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyGameActivityTest {
    /**
     * Created once for the class, so calls kept from earlier tests remain in it.
     */
    private static StandInServer server;
    private String path;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        // Built from the profile route's base path so it matches whatever base CoreContext
        // resolves; both the route and the kept-call lookups use it.
        path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath()
                + "proxy/index/wegameapp_gamesvr/get_my_game";
    }

    private void answer(JsonArray games, int total) {
        server.route(path, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("total", total);
            // 21600 seconds; the first test expects this shown as 6 hours, and today_duration 600
            // shown as 10 minutes.
            rsp.addProperty("total_duration", 7200 * 3);
            rsp.addProperty("today_duration", 600);
            rsp.add("games", games);
            return rsp;
        });
    }

    /**
     * Every game gets the same game_time of 5400; only the achievement counts vary, so a game
     * built with 0 and 0 covers the case of no achievements.
     */
    private static JsonObject game(int id, String name, int unlocked, int total) {
        JsonObject g = new JsonObject();
        g.addProperty("game_id", id);
        g.addProperty("game_name", name);
        g.addProperty("game_time", 5400);
        g.addProperty("unlocked_count", unlocked);
        g.addProperty("total_count", total);
        return g;
    }

    private MyGameActivity openByLink(String link) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = openLink(app, link);
        // Fails early if the link does not resolve to MyGameActivity, so a broken route is
        // reported separately from a broken screen.
        assertEquals(MyGameActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(MyGameActivity.class, intent).setup().get();
    }

    /**
     * Pumps the main looper up to 200 times with 25 ms sleeps, about 5 seconds, because the answer
     * is not on screen after the first pass. It returns the last texts collected even when want
     * never appeared, so the callers' assertions print what was actually shown.
     */
    private static List<String> waitFor(MyGameActivity activity, String want) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            // Cleared on each pass so the list holds only texts from the current view tree.
            shown.clear();
            shownTexts(activity.getWindow().getDecorView(), shown);
            if (shown.contains(want)) break;
            Thread.sleep(25);
        }
        return shown;
    }

    @Test
    public void myGamesLinkShowsTheGamesAndTotalsFromTheServer() throws Exception {
        JsonArray games = new JsonArray();
        games.add(game(26, "Hero Arena", 3, 10));
        games.add(game(27, "Sky Racer", 0, 0));
        answer(games, 2);

        MyGameActivity activity = openByLink("wegame://mygame_activity?guestId=200&userId=100");
        List<String> shown = waitFor(activity, "Sky Racer");
        assertTrue(shown.toString(), shown.contains("Hero Arena"));
        assertTrue(shown.toString(), shown.contains("Sky Racer"));
        // the achievements fraction of a game with achievements; none for the other
        assertTrue(shown.toString(), shown.contains("3/10"));
        // whose games were asked for, from the first index
        JsonObject asked = server.kept(path).get(server.kept(path).size() - 1).json();
        // guestId=200 from the link is sent as other_tgpid, not the signed-in userId of 100.
        assertEquals(200, asked.get("other_tgpid").getAsLong());
        assertEquals(0, asked.get("start_index").getAsInt());
        // The count shown comes from the answer's total field; here it equals the size of the
        // games array, which is 2.
        assertEquals("2", ((TextView) activity.findViewById(R.id.total)).getText().toString());
        assertEquals(activity.getString(R.string.hour, 6), ((TextView) activity.findViewById(R.id.total_hours)).getText().toString());
        assertEquals(activity.getString(R.string.minute, 10), ((TextView) activity.findViewById(R.id.today_hours)).getText().toString());
    }

    @Test
    public void noGamesShowsTheEmptyPage() throws Exception {
        answer(new JsonArray(), 0);
        MyGameActivity activity = openByLink("wegame://mygame_activity?guestId=100&userId=100");
        List<String> shown = waitFor(activity, activity.getString(R.string.no_data_info));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.no_data_info)));
        // The refresh layout is hidden while the empty page shows.
        assertEquals(View.GONE, activity.findViewById(R.id.refreshLayout).getVisibility());
    }
}
