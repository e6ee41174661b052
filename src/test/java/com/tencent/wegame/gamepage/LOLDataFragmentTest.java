/*
 * Hosts LOLDataFragment for game 26 in a bare FragmentActivity, signed in through MeTestSupport,
 * and serves its wegameapp_lsvr requests from StandInServer. The endpoint paths are not constants.
 * base is rebuilt in @Before, after the app starts, from the encoded path of the PROFILE route
 * that CoreContext resolves. Tests check the area that each stats request carries, and what the
 * page shows for the chosen role or when there are no roles.
 */
package com.tencent.wegame.gamepage;

import static com.tencent.wegame.TestViews.findText;
import static com.tencent.wegame.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.bootuphelper.BoosterServer;
import com.tencent.wegame.WeGameResourceIds;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.service.business.MomentServiceProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.List;

import app.service2.ServiceLocator;
import backend.StandInServer;

/**
 * LoL stats (the game page's data tab for game 26): the player's LoL roles are asked of the
 * server, the first is chosen, and its career, recent champions and matches are asked for its area.
 */
@RunWith(RobolectricTestRunner.class)
public class LOLDataFragmentTest {
    private static StandInServer server;
    /**
     * Static but reassigned before every test. It ends in a slash, so endpoint names are appended
     * directly.
     */
    private static String base;
    private ActivityController<FragmentActivity> host;

    @BeforeClass
    public static void server() throws Exception {
        server = BoosterServer.start();
    }

    @Before
    public void app() {
        BoosterServer.startApp();
        MeTestSupport.startApp("100");
        // Computed only after startApp, so it uses the started app's route. Kept calls are keyed
        // by path, so only the base URL's path is used.
        base = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "wegameapp_lsvr/";
        for (String p : new String[]{"get_role_list", "get_game_career_info", "get_often_used_champion", "get_player_battle_list"}) {
            // Clearing keeps the counts and last() lookups to this test's own requests on the
            // shared server.
            server.kept(base + p).clear();
        }
        Object moments = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{MomentServiceProtocol.class},
                (proxy, method, args) -> method.getName().equals("getScrollRange") ? 300 : null);
        // Only getScrollRange answers, with 300, and the rest return null.
        ServiceLocator.getInstance().register(MomentServiceProtocol.class, (MomentServiceProtocol) moments);
    }

    @After
    public void close() {
        if (host != null) host.pause().stop().destroy();
    }

    private LOLDataFragment open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        LOLDataFragment fragment = new LOLDataFragment();
        Bundle args = new Bundle();
        args.putInt("gameId", 26);
        args.putInt("tabId", 1);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView() works as soon as open
        // returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void theFirstRoleIsChosenAndItsAreasStatsAreAsked() throws Exception {
        // One role: area 7, named Ionia, role Mid Lane Ann. It is handed to result as a bare
        // array, not wrapped in an object as DNF's RoleList is.
        server.route(base + "get_role_list", (call, s) -> {
            JsonArray roles = new JsonArray();
            JsonObject r = new JsonObject();
            r.addProperty("area", 7);
            r.addProperty("area_name", "Ionia");
            r.addProperty("role_name", "Mid Lane Ann");
            r.addProperty("role_id", 3);
            roles.add(r);
            return StandInServer.result(roles);
        });
        LOLDataFragment fragment = open();

        // The chosen role triggers the battle list and career requests separately, so both are
        // awaited.
        idleUntil(() -> !server.kept(base + "get_player_battle_list").isEmpty()
                && !server.kept(base + "get_game_career_info").isEmpty());
        assertEquals("Mid Lane Ann", ((TextView) fragment.getView().findViewById(WeGameResourceIds.nameView)).getText().toString());
        assertEquals("Ionia", ((TextView) fragment.getView().findViewById(WeGameResourceIds.areaView)).getText().toString());
        // The app bar holding the role header shows once a role is chosen. The no-role test
        // expects it GONE.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(WeGameResourceIds.appBarLayout).getVisibility());
        // Both stats requests carry the role's area 7 as area_id in their JSON body.
        assertEquals(7, last(base + "get_game_career_info").json().get("area_id").getAsInt());
        assertEquals(7, last(base + "get_player_battle_list").json().get("area_id").getAsInt());
        // The role list request carries zone_id 26, the fragment's gameId.
        assertEquals(26, last(base + "get_role_list").json().get("zone_id").getAsInt());
    }

    @Test
    public void pickingAnotherRoleAsksForItsArea() throws Exception {
        // Two roles built from areas 7 and 9, each named "Area n" and "Role n", with no role_id.
        server.route(base + "get_role_list", (call, s) -> {
            JsonArray roles = new JsonArray();
            for (int area : new int[]{7, 9}) {
                JsonObject r = new JsonObject();
                r.addProperty("area", area);
                r.addProperty("area_name", "Area " + area);
                r.addProperty("role_name", "Role " + area);
                roles.add(r);
            }
            return StandInServer.result(roles);
        });
        LOLDataFragment fragment = open();
        // Waits for the first role's career request before picking, so that the later area 9 check
        // must see a new call.
        idleUntil(() -> !server.kept(base + "get_game_career_info").isEmpty());

        fragment.getView().findViewById(WeGameResourceIds.areaView).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(picker);
        // Picker rows read "area name | role name", and index 1 is the second role.
        assertEquals("Area 9 | Role 9", picker.getListView().getAdapter().getItem(1).toString());
        org.robolectric.Shadows.shadowOf(picker.getListView()).performItemClick(1);

        // Waits on the newest calls, because area 7's calls are still kept.
        idleUntil(() -> last(base + "get_game_career_info").json().get("area_id").getAsInt() == 9
                && last(base + "get_player_battle_list").json().get("area_id").getAsInt() == 9);
        assertEquals("Role 9", ((TextView) fragment.getView().findViewById(WeGameResourceIds.nameView)).getText().toString());
    }

    @Test
    public void aPlayerWithoutLolRolesSeesTheEmptyPage() throws Exception {
        // result 0 with no roles: the fixed empty message, no retry, no stats asked
        server.route(base + "get_role_list", (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            return o;
        });
        LOLDataFragment fragment = open();

        // The message shows in the fragment's own view, not in a toast as in DNFDataFragmentTest's
        // failure case.
        idleUntil(() -> findText(fragment.getView(), "Could not load your roles") != null);
        assertNotNull(findText(fragment.getView(), "Could not load your roles"));
        // With no role chosen, the app bar stays hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(WeGameResourceIds.appBarLayout).getVisibility());
        // No career request confirms that no role was chosen.
        assertTrue(server.kept(base + "get_game_career_info").isEmpty());
    }

    /**
     * Returns the newest kept call for path. It fails with the path as the message when none was
     * made, instead of an index error.
     */
    private static StandInServer.Call last(String path) {
        List<StandInServer.Call> calls = server.kept(path);
        assertTrue(path, !calls.isEmpty());
        return calls.get(calls.size() - 1);
    }
}
