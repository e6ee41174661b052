package com.tencent.wegame.recommendpage.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.service2.ServiceLocator;
import backend.StandInServer;
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/** The game-zone manager opened by its link (game_zone_entrance_list): the zones are asked of the stand-in server and shown as tabs over the grid. */
@RunWith(RobolectricTestRunner.class)
public class GameAreaManagerActivityTest {
    private static StandInServer server;
    /**
     * The manager screen a test opened, or null; close() pauses, stops and destroys it after each
     * test so it does not outlive that test.
     */
    private ActivityController<GameAreaManagerActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server comes from MeTestSupport and is shared, so kept(path) can hold requests from
        // earlier tests; the checks below only compare sizes or read the last entry.
        server = MeTestSupport.server();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /**
     * Builds one zone-type group holding a single game, with area_id derived as type*10:
     * area("FPS", 1, ...) gives area_id 10 and area("Card", 2, ...) gives 20; each group carries
     * is_end true.
     */
    private static JsonObject area(String name, int type, String game, int gameId) {
        JsonObject item = new JsonObject();
        item.addProperty("name", game);
        item.addProperty("area_id", type * 10);
        item.addProperty("game_id", gameId);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject a = new JsonObject();
        a.addProperty("area_type_name", name);
        a.addProperty("area_type", type);
        a.addProperty("is_end", true);
        a.add("area_items", items);
        return a;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void zoneLinkShowsTheZonesAsTabsAndTheirGames() throws Exception {
        // Called first in every test, before CoreContext resolves the PROFILE route the path is
        // built from.
        MeTestSupport.startApp("100");
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "proxy/index/wegameapp_gamesvr/get_all_games_icon_entry";
        server.route(path, (call, s) -> {
            JsonArray areas = new JsonArray();
            areas.add(area("FPS", 1, "Ace Shooter", 26));
            areas.add(area("Card", 2, "Block Drop", 27));
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("errmsg", "");
            rsp.add("areas", areas);
            return rsp;
        });
        Application app = RuntimeEnvironment.getApplication();
        String link = app.getString(R.string.app_page_scheme) + "://game_zone_entrance_list";
        // handle must accept the link; the activity it starts is read back from the application's
        // shadow.
        assertTrue(OpenSDK.getInstance().handle(app, link));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The start may come after a posted step, so the loop idles and sleeps 25 ms up to 100
        // times before the null check fails the test.
        for (int i = 0; i < 100 && intent == null; i++) {
            TestViews.idleUntil(() -> true);
            Thread.sleep(25);
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(intent);
        // Resolving the started intent through the package manager checks that the link maps to
        // GameAreaManagerActivity rather than trusting a component name.
        assertEquals(GameAreaManagerActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        screen = Robolectric.buildActivity(GameAreaManagerActivity.class, intent).setup();
        // the grid loads on the session's state, as a sign-in brings it
        ((MutableLiveData<SessionServiceProtocol.SessionState>) ServiceLocator.getService(SessionServiceProtocol.class).getSessionState())
                .setValue(SessionServiceProtocol.SessionState.LOGIN_SUCCESS);
        View root = screen.get().getWindow().getDecorView();
        // The first wait lets the zones load, the forced layout lets the grid create its rows, and
        // the second wait confirms the game is still found after that layout.
        TestViews.idleUntil(() -> TestViews.findText(root, "Ace Shooter") != null);
        TestViews.layout(root);
        TestViews.idleUntil(() -> TestViews.findText(root, "Ace Shooter") != null);

        assertNotNull(TestViews.findText(root, "FPS"));
        assertNotNull(TestViews.findText(root, "Card"));
        assertNotNull(TestViews.findText(root, "Ace Shooter"));
        // Only size() > 0 is checked, because the other tests here ask the same path on the shared
        // server and an exact count would depend on test order.
        assertTrue(server.kept(path).size() > 0);

        // the search bar opens the zone search by its link
        screen.get().findViewById(R.id.search_layout).performClick();
        Intent search = null;
        // This start comes from the activity, so it is read from the activity's shadow, polled the
        // same way as the first start.
        for (int i = 0; i < 100 && search == null; i++) {
            TestViews.idleUntil(() -> true);
            Thread.sleep(25);
            search = shadowOf(screen.get()).getNextStartedActivity();
        }
        assertNotNull(search);
        assertEquals(GameAreaSearchActivity.class.getName(), app.getPackageManager().resolveActivity(search, 0).activityInfo.name);

        // the zone search holds its grid under the search bar: a typed word lists the matching zones
        String searchPath = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "proxy/index/wegameapp_gamesvr/search_area_list";
        // One group whose only game, Block Drop, is what the typed word should bring up in the
        // search grid.
        server.route(searchPath, (call, s) -> {
            JsonArray areas = new JsonArray();
            areas.add(area("Found", 9, "Block Drop", 27));
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("areas", areas);
            return rsp;
        });
        ActivityController<GameAreaSearchActivity> searching = Robolectric.buildActivity(GameAreaSearchActivity.class, search).setup();
        ((TextView) searching.get().findViewById(R.id.searchText)).setText("Block");
        View found = searching.get().getWindow().getDecorView();
        // Layout runs inside the condition so each poll lays out whatever rows the latest response
        // produced.
        TestViews.idleUntil(() -> {
            TestViews.layout(found);
            return TestViews.findText(found, "Block Drop") != null;
        });
        assertNotNull(TestViews.findText(found, "Block Drop"));
        // Only setText was done, with no editor action, so the text change itself sends the
        // search; the last kept request must carry keyword Block.
        assertEquals("Block", server.kept(searchPath).get(server.kept(searchPath).size() - 1).json().get("keyword").getAsString());
        // The search screen is local to this test, so it is torn down here rather than in close().
        searching.pause().stop().destroy();
    }

    /**
     * Walks up from the view showing the name to the direct child of the nearest RecyclerView,
     * which is the whole row; it returns null when the name is not shown.
     */
    private static View row(View root, String name) {
        View row = TestViews.findText(root, name);
        while (row != null && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLongPressOnAZoneOffersToAddEachZone() throws Exception {
        MeTestSupport.startApp("100");
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "proxy/index/wegameapp_gamesvr/get_all_games_icon_entry";
        server.route(path, (call, s) -> {
            JsonArray areas = new JsonArray();
            areas.add(area("FPS", 1, "Ace Shooter", 26));
            areas.add(area("Card", 2, "Block Drop", 27));
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("areas", areas);
            return rsp;
        });
        Application app = RuntimeEnvironment.getApplication();
        // The link intent is built directly and pinned to this package instead of going through
        // OpenSDK.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(app.getString(R.string.app_page_scheme) + "://game_zone_entrance_list"));
        intent.setPackage(app.getPackageName());
        screen = Robolectric.buildActivity(GameAreaManagerActivity.class, intent).setup();
        ((MutableLiveData<SessionServiceProtocol.SessionState>) ServiceLocator.getService(SessionServiceProtocol.class).getSessionState())
                .setValue(SessionServiceProtocol.SessionState.LOGIN_SUCCESS);
        View root = screen.get().getWindow().getDecorView();
        TestViews.idleUntil(() -> {
            TestViews.layout(root);
            return row(root, "Ace Shooter") != null;
        });
        // Before the long press no row is in edit mode, so the add button is INVISIBLE, keeping
        // its space but not drawn.
        assertEquals(View.INVISIBLE, row(root, "Ace Shooter").findViewById(R.id.add).getVisibility());

        row(root, "Ace Shooter").performLongClick();
        // A long press on one row must switch every row, so the wait is on the other zone's row,
        // Block Drop, showing its add button.
        TestViews.idleUntil(() -> {
            TestViews.layout(root);
            View drop = row(root, "Block Drop");
            return drop != null && drop.findViewById(R.id.add).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, row(root, "Ace Shooter").findViewById(R.id.add).getVisibility());
        assertEquals(View.VISIBLE, row(root, "Block Drop").findViewById(R.id.add).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRefusedZoneListToastsTheServersMessage() throws Exception {
        MeTestSupport.startApp("100");
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "proxy/index/wegameapp_gamesvr/get_all_games_icon_entry";
        server.route(path, (call, s) -> {
            JsonObject rsp = new JsonObject();
            // A non-zero result with an errmsg is the refused case, and that errmsg must reach the
            // toast word for word.
            rsp.addProperty("result", 7);
            rsp.addProperty("errmsg", "zones are resting");
            return rsp;
        });
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(app.getString(R.string.app_page_scheme) + "://game_zone_entrance_list"));
        intent.setPackage(app.getPackageName());
        screen = Robolectric.buildActivity(GameAreaManagerActivity.class, intent).setup();
        ((MutableLiveData<SessionServiceProtocol.SessionState>) ServiceLocator.getService(SessionServiceProtocol.class).getSessionState())
                .setValue(SessionServiceProtocol.SessionState.LOGIN_SUCCESS);
        // ShadowToast keeps the latest toast shown, so the wait ends once any toast appears; the
        // text is read from text_toast_message inside the toast's own view.
        TestViews.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());
        TextView told = ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast_message);
        assertEquals("zones are resting", told.getText().toString());
        assertTrue(server.kept(path).size() > 0);
    }
}
