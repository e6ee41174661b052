/*
 * Drives DNFDataFragment inside a bare FragmentActivity against a StandInServer that is started
 * once per class. Routes under PALLAS answer the role list, the career card
 * (fighting_capacity_get) and the copy list (gamecopy_list_stat). Each test checks the requests
 * the fragment sent and the text it shows. Before each test the app is started, the kept calls for
 * the three paths are cleared and a MomentServiceProtocol proxy is registered. Request checks read
 * server.kept, whose last entry is the newest call.
 */
package com.tencent.wegame.gamepage;

import static com.tencent.wegame.TestViews.findText;
import static com.tencent.wegame.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.bootuphelper.BoosterServer;
import com.tencent.wegame.gamepage.dnf.DNFGameCopyDetailActivity;
import com.tencent.wegame.service.business.MomentServiceProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.List;

import app.service2.ServiceLocator;
import backend.StandInServer;

/**
 * DNF stats (the game page's data tab for game 1): the player's recent roles are asked of the
 * server, the first one is chosen, and its career card and game copy list are loaded for it.
 */
@RunWith(RobolectricTestRunner.class)
public class DNFDataFragmentTest {
    /**
     * This path prefix is shared by all three endpoints. GameDetailActivityTest also uses it to
     * route the role list.
     */
    static final String PALLAS = "/api/10048/pallas/wgapp/";
    private static StandInServer server;
    /**
     * open() sets this. close() tears it down only when a test actually opened the page.
     */
    private ActivityController<FragmentActivity> host;

    @BeforeClass
    public static void server() throws Exception {
        server = BoosterServer.start();
    }

    @Before
    public void app() {
        BoosterServer.startApp();
        // Kept calls outlive each test on the shared server. Without this clearing, the counts and
        // last() lookups would see earlier tests' requests.
        for (String p : new String[]{"dnf_roles", "fighting_capacity_get", "gamecopy_list_stat"}) {
            server.kept(PALLAS + p).clear();
        }
        // the moments part's scroll sync, which the page tells its offset when shown
        Object moments = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{MomentServiceProtocol.class},
                (proxy, method, args) -> method.getName().equals("getScrollRange") ? 300 : null);
        // Only getScrollRange answers, with 300, and every other method of the proxy returns null.
        // These tests rely on the page needing nothing else from the moments service.
        ServiceLocator.getInstance().register(MomentServiceProtocol.class, (MomentServiceProtocol) moments);
    }

    @After
    public void close() {
        // Walks the host down through pause, stop and destroy in lifecycle order, so the fragment
        // is released before the next test.
        if (host != null) host.pause().stop().destroy();
    }

    /**
     * Builds one RoleList entry. Zone, zone name, nick name and career differ per role and are
     * what the assertions look for in the header and the queries. Level 95, advance 1 and role id
     * 77 are the same for every role.
     */
    static JsonObject role(int zone, String zoneName, String nick, int career) {
        JsonObject basic = new JsonObject();
        basic.addProperty("Level", 95);
        basic.addProperty("Advance", 1);
        basic.addProperty("Career", career);
        JsonObject r = new JsonObject();
        r.addProperty("ZoneId", zone);
        r.addProperty("ZoneName", zoneName);
        r.addProperty("NickName", nick);
        r.addProperty("RoleId", 77);
        r.add("RoleBasic", basic);
        return r;
    }

    /**
     * Builds one CopyStatList entry whose CopyId and CopyCount both equal count. FastGameTime
     * 125000 is expected on the detail page as "2:5": 125 s split into 2 minutes and 5 seconds,
     * with no zero padding.
     */
    static JsonObject copy(String name, int count) {
        JsonObject c = new JsonObject();
        c.addProperty("CopyId", count);
        c.addProperty("CopyName", name);
        c.addProperty("CopyCount", count);
        c.addProperty("FastGameTime", 125000);
        JsonArray dps = new JsonArray();
        dps.add(1200);
        dps.add(3400);
        c.add("HighDPS", dps);
        return c;
    }

    /**
     * Routes dnf_roles to the given array under RoleList, wrapped by StandInServer.result as the
     * other answers are.
     */
    private void serveRoles(JsonArray roles) {
        server.route(PALLAS + "dnf_roles", (call, s) -> {
            JsonObject d = new JsonObject();
            d.add("RoleList", roles);
            return StandInServer.result(d);
        });
    }

    /** Hosts the page as the game page's data tab does: game 1, opened on the data tab. */
    private DNFDataFragment open() {
        // setup() takes the host activity through create, start and resume before the fragment is
        // added.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        DNFDataFragment fragment = new DNFDataFragment();
        Bundle args = new Bundle();
        args.putInt("gameId", 1);
        args.putInt("tabId", 1);
        fragment.setArguments(args);
        // commitNow runs the transaction synchronously, so getView() is ready when open returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void theFirstRoleIsChosenAndItsCareerAndGameCopiesShow() throws Exception {
        JsonArray roles = new JsonArray();
        roles.add(role(5, "Zone Five", "Blade", 3));
        roles.add(role(8, "Zone Eight", "Healer", 4));
        serveRoles(roles);
        // The career answer carries 43210, which the wait below looks for as text on the card.
        server.route(PALLAS + "fighting_capacity_get", (call, s) -> {
            JsonObject d = new JsonObject();
            d.addProperty("FightingCapacityValue", 43210);
            return StandInServer.result(d);
        });
        server.route(PALLAS + "gamecopy_list_stat", (call, s) -> {
            JsonArray list = new JsonArray();
            list.add(copy("Tower of Ash", 2));
            list.add(copy("Sky Keep", 9));
            JsonObject d = new JsonObject();
            d.add("CopyStatList", list);
            return StandInServer.result(d);
        });
        DNFDataFragment fragment = open();

        // The two sections arrive from separate requests. "Sky Keep" shows that the copy list is
        // drawn, and "43210" shows that the career card is.
        idleUntil(() -> findText(fragment.getView(), "Sky Keep") != null && findText(fragment.getView(), "43210") != null);
        // the header names the chosen role
        assertEquals("Blade", ((TextView) fragment.getView().findViewById(com.tencent.wegame.WeGameResourceIds.nameView)).getText().toString());
        assertEquals("Zone Five", ((TextView) fragment.getView().findViewById(com.tencent.wegame.WeGameResourceIds.areaView)).getText().toString());
        // both sections were asked for that role
        StandInServer.Call career = last(PALLAS + "fighting_capacity_get");
        // The query string is the failure message, so a mismatch prints what was actually sent.
        // The first RoleList entry, zone 5, Blade, career 3, is the one expected.
        assertTrue(career.query, career.query.contains("ZoneId=5") && career.query.contains("NickName=Blade") && career.query.contains("Career=3"));
        StandInServer.Call copies = last(PALLAS + "gamecopy_list_stat");
        assertTrue(copies.query, copies.query.contains("ZoneId=5") && copies.query.contains("NickName=Blade"));

        // a copy opens its detail page (laid out tall enough that the whole list shows)
        View root = host.get().getWindow().getDecorView();
        // Exact specs of 480 by 4000 px give the list room for every row before a row is looked up
        // and clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        TextView row = findText(fragment.getView(), "Sky Keep");
        assertNotNull(row);
        ((View) row.getParent()).performClick();
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        // The start is recorded on whichever context the page used, the host activity or the
        // application, so both are checked.
        if (next == null) next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DNFGameCopyDetailActivity.class.getName(), next.getComponent().getClassName());

        // which shows that copy: its clears and fastest clear (125 s as minutes:seconds)
        ActivityController<DNFGameCopyDetailActivity> detail = Robolectric.buildActivity(DNFGameCopyDetailActivity.class, next).setup();
        View page = detail.get().getWindow().getDecorView();
        idleUntil(() -> findText(page, "Sky Keep") != null);
        // 9 is Sky Keep's CopyCount, so Tower of Ash's count of 2 must not show here.
        assertEquals("9", ((TextView) page.findViewById(com.tencent.wegame.WeGameResourceIds.finishCount)).getText().toString());
        assertEquals("2:5", ((TextView) page.findViewById(com.tencent.wegame.WeGameResourceIds.fastestFinish)).getText().toString());
        // Torn down here because close() only handles the host.
        detail.pause().stop().destroy();
    }

    @Test
    public void pickingAnotherRoleLoadsItsStats() throws Exception {
        JsonArray roles = new JsonArray();
        roles.add(role(5, "Zone Five", "Blade", 3));
        roles.add(role(8, "Zone Eight", "Healer", 4));
        serveRoles(roles);
        // The career route answers empty data, because this test only checks which role the call
        // carries.
        server.route(PALLAS + "fighting_capacity_get", (call, s) -> StandInServer.result(new JsonObject()));
        server.route(PALLAS + "gamecopy_list_stat", (call, s) -> {
            JsonArray list = new JsonArray();
            list.add(copy("Sky Keep", 9));
            JsonObject d = new JsonObject();
            d.add("CopyStatList", list);
            return StandInServer.result(d);
        });
        DNFDataFragment fragment = open();
        // the first role's copies have come back (a pick while they are still on the way is not reloaded)
        idleUntil(() -> findText(fragment.getView(), "Sky Keep") != null);

        // a tap on the area offers the roles as "zone | name"; the second is picked
        fragment.getView().findViewById(com.tencent.wegame.WeGameResourceIds.areaView).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(picker);
        assertEquals("Zone Eight | Healer", picker.getListView().getAdapter().getItem(1).toString());
        // Index 1 is the second role, Healer in Zone Eight.
        shadowOf(picker.getListView()).performItemClick(1);

        // Waits on the newest call of each endpoint, because Blade's earlier calls are still kept.
        idleUntil(() -> last(PALLAS + "gamecopy_list_stat").query.contains("NickName=Healer")
                && last(PALLAS + "fighting_capacity_get").query.contains("NickName=Healer"));
        // Zone 8 is checked on one endpoint and career 4 on the other. Together with the wait,
        // this shows both requests use the second role.
        assertTrue(last(PALLAS + "fighting_capacity_get").query.contains("ZoneId=8"));
        assertTrue(last(PALLAS + "gamecopy_list_stat").query.contains("Career=4"));
        assertEquals("Healer", ((TextView) fragment.getView().findViewById(com.tencent.wegame.WeGameResourceIds.nameView)).getText().toString());
        assertEquals("Zone Eight", ((TextView) fragment.getView().findViewById(com.tencent.wegame.WeGameResourceIds.areaView)).getText().toString());
    }

    @Test
    public void aFailedRoleListSaysSoAndAsksForNoStats() throws Exception {
        // A result of 5 with no data counts as a failure, as the toast and the absent stats
        // requests below show.
        server.route(PALLAS + "dnf_roles", (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 5);
            return o;
        });
        open();

        // The failure is reported as a toast, and its view is searched for the message.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "Could not load your recent roles"));
        // One role request means nothing asked again within the wait. No stats requests means no
        // role was chosen.
        assertEquals(1, server.kept(PALLAS + "dnf_roles").size());
        assertEquals(0, server.kept(PALLAS + "fighting_capacity_get").size());
        assertEquals(0, server.kept(PALLAS + "gamecopy_list_stat").size());
    }

    /**
     * Returns the newest kept call for path. When none was made it fails with the path as the
     * message, instead of an index error.
     */
    private static StandInServer.Call last(String path) {
        List<StandInServer.Call> calls = server.kept(path);
        assertTrue(path, !calls.isEmpty());
        return calls.get(calls.size() - 1);
    }
}
