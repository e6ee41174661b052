/*
 * Hosts GameAchievementFragment, made through Companion.newInstance with a callback that appends
 * to shown, and answers QueryUserAndGameAchievement from StandInServer. The route reads each
 * request's JSON start to decide which page to return. Tests check the paging requests sent, the
 * order and text of the list, and the true or false the fragment reports to its host. Kept calls
 * for the path are cleared before each test so call counts start from zero.
 */
package com.tencent.wegame.gamepage;

import static com.tencent.wegame.TestViews.idleUntil;
import static com.tencent.wegame.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.bootuphelper.BoosterServer;
import com.tencent.wegame.service.business.MomentServiceProtocol;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.service2.ServiceLocator;
import backend.StandInServer;

/**
 * Other games' achievements (the game page's data tab for a game without its own stats page):
 * every page of the player's achievements is asked of the server, then shown unlocked first.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAchievementFragmentTest {
    static final String ACHIEVEMENTS = "/api/10048/rail/rpc/rail.AchievementServer.QueryUserAndGameAchievement";
    private static StandInServer server;
    /**
     * Holds every value the fragment hands its callback, in order. JUnit creates a new test
     * instance per test, so each test starts with an empty list.
     */
    private final List<Boolean> shown = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        server = BoosterServer.start();
    }

    @Before
    public void app() {
        BoosterServer.startApp();
        // Cleared because the server and its kept calls are shared by every test in the class.
        server.kept(ACHIEVEMENTS).clear();
        // the moments part's list scroll helper, which the page hands its list to
        Object moments = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{MomentServiceProtocol.class},
                (proxy, method, args) -> method.getName().equals("getScrollListener") ? new RecyclerView.OnScrollListener() {
                } : null);
        // Only getScrollListener answers, with an empty OnScrollListener, and every other method
        // returns null.
        ServiceLocator.getInstance().register(MomentServiceProtocol.class, (MomentServiceProtocol) moments);
    }

    /**
     * Builds one achievement with the same name and display name. unlock_time 0 marks it as still
     * locked for the order check. achieved_percent 1250 is expected as "12.5%", that is, in
     * hundredths of a percent.
     */
    static JsonObject achievement(String name, int unlockTime) {
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("display_name", name);
        a.addProperty("description", "Do " + name);
        a.addProperty("achieved_percent", 1250);
        a.addProperty("unlock_time", unlockTime);
        return a;
    }

    /** Hosts the page as the game page's data tab does: its callback, the game id in its arguments. */
    private GameAchievementFragment open(int gameId) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // shown::add receives each value the fragment reports. The second argument is true in
        // every test here.
        GameAchievementFragment fragment = GameAchievementFragment.Companion.newInstance(shown::add, true);
        Bundle args = new Bundle();
        args.putInt("gameId", gameId);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView() works as soon as open
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void allPagesAreAskedThenShownUnlockedFirst() throws Exception {
        // start 0 answers First Steps and Sharpshooter, and any other start answers Marathon.
        // total_count stays 3 and unlocked_count stays 1 on every page.
        server.route(ACHIEVEMENTS, (call, s) -> {
            int start = call.json().get("start").getAsInt();
            JsonArray list = new JsonArray();
            if (start == 0) {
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
        GameAchievementFragment fragment = open(2001);

        // Marathon only comes from the second page, so seeing it means both pages were fetched and
        // drawn.
        idleUntil(() -> findText(fragment.getView(), "Marathon") != null);
        List<StandInServer.Call> calls = server.kept(ACHIEVEMENTS);
        // Paging trace: the first call, start 0, returns 2 items. 2 is below total_count 3, so the
        // second call asks start 2. That returns 1 item and reaches 3, which ends the paging at
        // exactly two calls.
        assertEquals(2, calls.size());
        assertEquals(2001, calls.get(0).json().get("game_id").getAsInt());
        assertEquals(0, calls.get(0).json().get("start").getAsInt());
        assertEquals(2, calls.get(1).json().get("start").getAsInt());
        // 50 is the page size the fragment asks for, even though the server returns fewer.
        assertEquals(50, calls.get(0).json().get("limit").getAsInt());

        // the unlocked one first, with its date; then the locked ones in the server's order
        List<String> names = new ArrayList<>();
        collectNames(fragment.getView(), names);
        // Sharpshooter is the only one with a nonzero unlock_time, so it moves ahead. First Steps
        // and Marathon keep the server's order.
        assertEquals("[Sharpshooter, First Steps, Marathon]", names.toString());
        assertNotNull(findText(fragment.getView(), "Do Sharpshooter"));
        assertNotNull(findText(fragment.getView(), "12.5% of players unlocked it"));
        // the list's header: unlocked of all
        assertNotNull(findText(fragment.getView(), "1/3"));
        // the host is told the data tab has something to show
        assertEquals(Boolean.TRUE, shown.get(shown.size() - 1));
    }

    @Test
    public void anAnswerWithoutAchievementsShowsTheEmptyPageAndHidesTheTab() throws Exception {
        // The answer has total_count 0 and no achievements array at all.
        server.route(ACHIEVEMENTS, (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("total_count", 0);
            return o;
        });
        GameAchievementFragment fragment = open(2002);

        // Waits for the fragment's first report to its host, not for any text.
        idleUntil(() -> !shown.isEmpty());
        assertEquals(Boolean.FALSE, shown.get(0));
        assertNotNull(findText(fragment.getView(), "No content yet"));
        assertNull(findText(fragment.getView(), "First Steps"));
        // A total of 0 ends the paging after the first request.
        assertTrue(server.kept(ACHIEVEMENTS).size() == 1);
    }

    @Test
    public void anEmptyPageBeforeTheTotalEndsThePaging() throws Exception {
        // start 0 returns one item against a total of 5, and every later start returns an empty
        // list.
        server.route(ACHIEVEMENTS, (call, s) -> {
            JsonArray list = new JsonArray();
            if (call.json().get("start").getAsInt() == 0) list.add(achievement("First Steps", 0));
            JsonObject o = new JsonObject();
            o.addProperty("total_count", 5);
            o.add("achievements", list);
            return o;
        });
        GameAchievementFragment fragment = open(2003);

        idleUntil(() -> findText(fragment.getView(), "First Steps") != null);
        assertNotNull(findText(fragment.getView(), "First Steps"));
        // Paging trace: the first page gives 1 of 5, so a second request follows. It returns
        // nothing, and that empty page stops the paging at two calls instead of repeating.
        assertEquals(2, server.kept(ACHIEVEMENTS).size());
    }

    /**
     * Walks the view tree depth-first and collects the text of each TextView whose id is roleName,
     * in child order. That order is what the row-order check compares.
     */
    private static void collectNames(View v, List<String> names) {
        if (v instanceof TextView && v.getId() == com.tencent.wegame.WeGameResourceIds.roleName) {
            names.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectNames(((ViewGroup) v).getChildAt(i), names);
            }
        }
    }

}
