/*
 * Drives GameRoleManagerActivity against routes on a StandInServer. It checks the first list
 * request, that each game's roles and section names show, that a row's switch sends a hide
 * operation for that role, that a load-more tap asks for the next page, and that a failed answer
 * shows the empty page. The list and set paths are derived from the PROFILE route in setUp, so
 * they follow wherever ApiConfig points. Each test installs its own list route before opening the
 * screen. The server lives across tests, so assertions read the newest recorded call or compare
 * counts taken beforehand.
 */
package com.tencent.wegame.individual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** The game role manager (GameRoleManagerActivity): each game's roles from the stand-in server, shown or hidden on the profile. */
@RunWith(RobolectricTestRunner.class)
public class GameRoleManagerActivityTest {
    /**
     * Shared by every test in the class; each test replaces its routes.
     */
    private static StandInServer server;
    /**
     * Full server path of get_role_mgr_list, set in setUp.
     */
    private String list;
    /**
     * Full server path of set_role_card_list, set in setUp.
     */
    private String set;
    /**
     * Kept so tearDown can end the activity's lifecycle. It stays null if a test never calls
     * open().
     */
    private ActivityController<GameRoleManagerActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    /** What the app sent last on path (the server lives across the tests of this class). */
    private static JsonObject last(String path) {
        java.util.List<StandInServer.Call> kept = server.kept(path);
        // Throws if the app never called the path, because kept() is then empty and the index is
        // -1.
        return kept.get(kept.size() - 1).json();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        // The PROFILE route's encoded path plus "wegameapp_lsvr/", so the paths match whatever
        // base the endpoints were pointed at.
        String base = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "wegameapp_lsvr/";
        list = base + "get_role_mgr_list";
        set = base + "set_role_card_list";
        // Every set request is accepted with result 0, whatever it contains.
        server.route(set, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            return rsp;
        });
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs pause, stop and destroy in that order so the screen does not outlive the test.
            controller.pause().stop().destroy();
        }
    }

    private GameRoleManagerActivity open() {
        controller = Robolectric.buildActivity(GameRoleManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameRoleManagerActivity.class)).setup();
        return controller.get();
    }

    /**
     * One role entry with fixed area (area_id 5), tier and level 30. hidden goes into hide_status
     * exactly as passed.
     */
    private static JsonObject lolRole(String name, String slolId, int hidden) {
        JsonObject r = new JsonObject();
        r.addProperty("role_name", name);
        r.addProperty("area_name", "Ionia");
        r.addProperty("area_id", 5);
        r.addProperty("tier_name", "Gold");
        r.addProperty("game_level", 30);
        r.addProperty("slol_id", slolId);
        r.addProperty("hide_status", hidden);
        return r;
    }

    /**
     * finished becomes is_finish and next becomes the paging cursor. game_id is always 26 and
     * total is always 2, whatever the number of roles given.
     */
    private static JsonObject lolList(int finished, String next, JsonObject... roles) {
        JsonArray a = new JsonArray();
        for (JsonObject r : roles) a.add(r);
        JsonObject l = new JsonObject();
        l.addProperty("game_id", 26);
        l.addProperty("total", 2);
        l.addProperty("is_finish", finished);
        l.addProperty("next", next);
        l.add("lol_roles", a);
        return l;
    }

    /**
     * Keeps laying the window out and gathering its visible texts until want is among them. It
     * returns the texts from the last pass.
     */
    private static List<String> shown(GameRoleManagerActivity activity, String want) throws InterruptedException {
        List<String> out = new ArrayList<>();
        TestViews.idleUntil(() -> {
            TestViews.layout(activity.getWindow().getDecorView());
            // Cleared on each pass so the result is one snapshot, not texts from earlier passes
            // added together.
            out.clear();
            TestViews.shownTexts(activity.getWindow().getDecorView(), out);
            return out.contains(want);
        });
        return out;
    }

    @Test
    public void eachGamesRolesShowAndARoleIsHiddenFromTheProfile() throws Exception {
        // The answer lists games 26 and 1 in game_id_order. Each game has one finished page with
        // one role; the role for game 26 has hide_status 1.
        server.route(list, (call, s) -> {
            JsonObject dnfRole = new JsonObject();
            dnfRole.addProperty("role_name", "Slayer");
            dnfRole.addProperty("area_name", "Kyoto");
            dnfRole.addProperty("hide_status", 0);
            JsonArray dnfRoles = new JsonArray();
            dnfRoles.add(dnfRole);
            JsonObject dnf = new JsonObject();
            dnf.addProperty("game_id", 1);
            dnf.addProperty("total", 1);
            dnf.addProperty("is_finish", 1);
            dnf.add("dnf_roles", dnfRoles);
            JsonArray order = new JsonArray();
            order.add(26);
            order.add(1);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("game_id_order", order);
            rsp.add("lol_role_list", lolList(1, "", lolRole("Blade", "s1", 1)));
            rsp.add("dnf_role_list", dnf);
            return rsp;
        });
        GameRoleManagerActivity activity = open();

        // Waits for the role of the second game in the order, then checks that the rest has shown
        // too.
        List<String> texts = shown(activity, "Slayer");
        assertTrue(texts.toString(), texts.contains("Blade"));
        // "Lv30" is built from game_level 30.
        assertTrue(texts.toString(), texts.contains("Lv30"));
        assertTrue(texts.toString(), texts.contains("Slayer"));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.lol_name)));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.dnf_name)));
        JsonObject asked = last(list);
        // The first list request asks for game_id 0 at stage 2.
        assertEquals(0, asked.get("game_id").getAsInt());
        assertEquals(2, asked.get("stage").getAsInt());

        // the LoL role is shown on the profile: its switch hides it
        View row = (View) TestViews.findText(activity.getWindow().getDecorView(), "Blade").getParent().getParent();
        // The count is taken before the tap because the server still holds set calls from earlier
        // tests.
        int before = server.kept(set).size();
        row.findViewById(R.id.open_layout).performClick();
        // Waits until one more set call has arrived after the tap.
        TestViews.idleUntil(() -> server.kept(set).size() > before);
        JsonObject roleSet = last(set).getAsJsonObject("role_set");
        assertEquals(26, roleSet.get("game_id").getAsInt());
        // A role sent with hide_status 1 gets hide_op 0 when its switch is tapped.
        assertEquals(0, roleSet.get("hide_op").getAsInt());
        // The role is identified by the slol_id and area_id it had in the list answer.
        assertEquals("s1", roleSet.getAsJsonObject("lol_role").get("slol_id").getAsString());
        assertEquals(5, roleSet.getAsJsonObject("lol_role").get("area_id").getAsInt());
    }

    @Test
    public void loadMoreAsksForTheNextPageAndAddsItsRoles() throws Exception {
        // Requests for game_id 26 get the second page, which holds one role and is finished. Every
        // other request, including the first one with game_id 0, gets a page with is_finish 0 and
        // cursor "page2".
        server.route(list, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            if (call.json().get("game_id").getAsInt() == 26) {
                rsp.add("lol_role_list", lolList(1, "", lolRole("Arrow", "s2", 0)));
                return rsp;
            }
            JsonArray order = new JsonArray();
            order.add(26);
            rsp.add("game_id_order", order);
            rsp.add("lol_role_list", lolList(0, "page2", lolRole("Blade", "s1", 1)));
            return rsp;
        });
        GameRoleManagerActivity activity = open();
        String more = activity.getString(R.string.load_more);
        // The load-more text only appears because the first page came back with is_finish 0.
        shown(activity, more);

        TestViews.findText(activity.getWindow().getDecorView(), more).performClick();
        List<String> texts = shown(activity, "Arrow");
        // Both roles are on screen: the second page is added to the first, not put in its place.
        assertTrue(texts.toString(), texts.contains("Blade"));
        assertTrue(texts.toString(), texts.contains("Arrow"));
        JsonObject page = last(list);
        // The next-page request sends the earlier cursor back as start, scoped to game 26.
        assertEquals("page2", page.get("start").getAsString());
        assertEquals(26, page.get("game_id").getAsInt());
    }

    @Test
    public void aFailedAnswerShowsTheEmptyPage() throws Exception {
        server.route(list, (call, s) -> {
            JsonObject rsp = new JsonObject();
            // A non-zero result with no lists at all.
            rsp.addProperty("result", 5);
            return rsp;
        });
        GameRoleManagerActivity activity = open();
        String empty = activity.getString(R.string.no_data_info);
        List<String> texts = shown(activity, empty);
        assertTrue(texts.toString(), texts.contains(empty));
        // Confirms the request was really sent, so the empty page comes from the answer and not
        // from a missing call.
        assertNotNull(last(list));
    }
}
