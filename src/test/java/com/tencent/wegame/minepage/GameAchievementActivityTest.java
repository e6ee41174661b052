/*
 * Checks the achievements screen of one game. It must page through the achievement list until the
 * server's total is reached or a page comes back empty, then show unlocked achievements ahead of
 * locked ones. Each test starts the app as user 100 with a licence held, clears the calls kept on
 * the achievement path so counts are per test, routes an answer, opens the activity with a gameId
 * extra and idles until an expected text is laid out. tearDown closes the activity and drops the
 * licence.
 */
package com.tencent.wegame.minepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** A game's achievements (GameAchievementActivity, started with the game's id): every page is asked, then shown unlocked first. */
@RunWith(RobolectricTestRunner.class)
public class GameAchievementActivityTest {
    private static StandInServer server;
    private String path;
    /**
     * Kept so tearDown can pause, stop and destroy the activity a test opened; it stays null if
     * the test never opens one.
     */
    private ActivityController<GameAchievementActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        MeTestSupport.holdLicence("100");
        path = CoreContext.resolveRoute(ApiConfig.Endpoint.RAIL).baseUrl().encodedPath()
                + "rpc/rail.AchievementServer.QueryUserAndGameAchievement";
        // The server is shared by the class, so without this clear the call counts asserted below
        // would include earlier tests.
        server.kept(path).clear();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        MeTestSupport.dropLicence();
    }

    private GameAchievementActivity open(int gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameAchievementActivity.class);
        intent.putExtra("gameId", gameId);
        controller = Robolectric.buildActivity(GameAchievementActivity.class, intent).setup();
        return controller.get();
    }

    private static JsonObject achievement(String name, long unlockTime) {
        JsonObject a = new JsonObject();
        a.addProperty("display_name", name);
        a.addProperty("description", "Do " + name);
        // Every entry gets the same percentage; no test asserts it.
        a.addProperty("achieved_percent", 1250);
        a.addProperty("unlock_time", unlockTime);
        return a;
    }

    @Test
    public void allPagesAreAskedThenShownUnlockedFirst() throws Exception {
        server.route(path, (call, s) -> {
            JsonArray list = new JsonArray();
            // Answers by start: start 0 gives two entries and any other start gives Marathon
            // alone. With a total of 3, the next request after the first two entries starts at 2.
            if (call.json().get("start").getAsInt() == 0) {
                list.add(achievement("First Steps", 0));
                list.add(achievement("Sharpshooter", 1700000000));
            } else {
                list.add(achievement("Marathon", 0));
            }
            JsonObject o = new JsonObject();
            o.addProperty("total_count", 3);
            o.addProperty("unlocked_count", 1);
            o.add("achievements", list);
            return o;
        });
        GameAchievementActivity activity = open(2001);
        View root = activity.getWindow().getDecorView();
        // Lays the tree out each round so list rows are bound before the last page's entry is
        // looked for.
        TestViews.idleUntil(() -> {
            TestViews.layout(root);
            return TestViews.findText(root, "Marathon") != null;
        });

        List<StandInServer.Call> calls = server.kept(path);
        // Exactly two requests: start 0 returns two entries, then start 2 returns the third. Since
        // 2 + 1 reaches the total of 3, loading stops.
        assertEquals(2, calls.size());
        assertEquals(2001, calls.get(0).json().get("game_id").getAsInt());
        assertEquals("100", calls.get(0).json().get("tgp_id").getAsString());
        assertEquals(2, calls.get(1).json().get("start").getAsInt());
        List<String> names = new ArrayList<>();
        for (String t : shownTexts(root)) {
            if (t.equals("First Steps") || t.equals("Sharpshooter") || t.equals("Marathon")) names.add(t);
        }
        // Sharpshooter, the only entry with a non-zero unlock_time, comes first; the two locked
        // entries keep the server's order.
        assertEquals("[Sharpshooter, First Steps, Marathon]", names.toString());
        assertNotNull(TestViews.findText(root, "Do Sharpshooter"));
        // unlocked_count over total_count, here 1 of 3.
        assertNotNull(TestViews.findText(root, "1/3"));
    }

    @Test
    public void anEmptyPageBeforeTheTotalEndsTheLoading() throws Exception {
        server.route(path, (call, s) -> {
            JsonArray list = new JsonArray();
            // Only the first page has an entry. After one of three entries, the next request
            // (start 1) gets an empty list.
            if (call.json().get("start").getAsInt() == 0) {
                list.add(achievement("First Steps", 0));
            }
            JsonObject o = new JsonObject();
            o.addProperty("total_count", 3);
            o.addProperty("unlocked_count", 0);
            o.add("achievements", list);
            return o;
        });
        GameAchievementActivity activity = open(2001);
        View root = activity.getWindow().getDecorView();
        TestViews.idleUntil(() -> {
            TestViews.layout(root);
            return TestViews.findText(root, "First Steps") != null;
        });

        assertNotNull(TestViews.findText(root, "First Steps"));
        // Two requests and no more: the empty page ends loading even though the total has not been
        // reached.
        assertEquals(2, server.kept(path).size());
    }

    @Test
    public void anAnswerWithoutAchievementsToastsTheFailure() throws Exception {
        // An empty object, with no achievements field at all.
        server.route(path, (call, s) -> new JsonObject());
        GameAchievementActivity activity = open(2001);
        TestViews.idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView told = ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast_message);
        assertEquals(activity.getString(R.string.retrieve_achievement_data_error), told.getText().toString());
        // A single request; the failure is not retried.
        assertTrue(server.kept(path).size() == 1);
    }

    private static List<String> shownTexts(View root) {
        List<String> out = new ArrayList<>();
        TestViews.shownTexts(root, out);
        return out;
    }
}
