/*
 * Opens GameDetailActivity the way a link does. open() builds the game_detail link from the app's
 * app_page_scheme and turns it into an intent with openLink. It checks that the package manager
 * resolves that intent to GameDetailActivity, then builds the activity from it. One test signs in
 * through MeTestSupport and serves a role list, expecting the store web view and a visible data
 * tab. The other registers a signed-out session and expects the data tab hidden and no role
 * request.
 */
package com.tencent.wegame.gamepage;

import static com.tencent.wegame.TestViews.openLink;
import static com.tencent.wegame.TestViews.findText;
import static com.tencent.wegame.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.bootuphelper.BoosterServer;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.service.business.MomentServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;

import app.service2.ServiceLocator;
import backend.StandInServer;
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/**
 * The game page opened by its link (game_detail): its store tab loads the game's page from the
 * server, and for a signed-in user its data tab (DNF stats for game 1) loads the player's roles.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {
    private static StandInServer server;
    /**
     * open() sets this, and close() skips teardown when open was never reached.
     */
    private ActivityController<GameDetailActivity> controller;

    @BeforeClass
    public static void server() throws Exception {
        server = BoosterServer.start();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private GameDetailActivity open(String query) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = app.getString(R.string.app_page_scheme) + "://game_detail?" + query;
        Intent intent = openLink(app, link);
        // Resolution goes through the manifest's intent filters, so this fails if the link no
        // longer reaches this activity.
        assertEquals(GameDetailActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller = Robolectric.buildActivity(GameDetailActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void theLinkOpensTheGamesStorePageAndItsDnfStats() throws Exception {
        BoosterServer.startApp();
        // MeTestSupport.startApp signs the app in before the page opens, which the data tab needs.
        MeTestSupport.startApp("100");
        Object moments = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{MomentServiceProtocol.class},
                (proxy, method, args) -> method.getName().equals("getScrollRange") ? 300 : null);
        // Same getScrollRange proxy as DNFDataFragmentTest registers, since for game 1 the data
        // tab hosts DNFDataFragment.
        ServiceLocator.getInstance().register(MomentServiceProtocol.class, (MomentServiceProtocol) moments);
        String roles = DNFDataFragmentTest.PALLAS + "dnf_roles";
        // Cleared so that the single call asserted below belongs to this test.
        server.kept(roles).clear();
        // Reuses DNFDataFragmentTest.role to answer with one role, Blade in Zone Five.
        server.route(roles, (call, s) -> {
            JsonArray list = new JsonArray();
            list.add(DNFDataFragmentTest.role(5, "Zone Five", "Blade", 3));
            JsonObject d = new JsonObject();
            d.add("RoleList", list);
            return StandInServer.result(d);
        });

        // gameId=1 picks the game and hasDataTab=true asks for the data tab. tabId is passed as
        // the data tab's own tests pass it.
        GameDetailActivity activity = open("gameId=1&tabId=1&hasDataTab=true");
        View root = activity.getWindow().getDecorView();

        // the store tab: the game's page from the server in the web view
        idleUntil(() -> webView(root) != null && Shadows.shadowOf(webView(root)).getLastLoadedUrl() != null);
        // The store page's URL starts with the server's baseUrl, so the web view loads from the
        // test server.
        String url = Shadows.shadowOf(webView(root)).getLastLoadedUrl();
        // The url is the failure message, and game_id=1 comes from the link's gameId.
        assertTrue(url, url.startsWith(server.baseUrl() + "/app/game/detail/index.html?game_id=1"));
        // the data tab, shown, with the player's first role
        assertEquals(View.VISIBLE, activity.findViewById(com.tencent.wegame.WeGameResourceIds.dataTab).getVisibility());
        idleUntil(() -> findText(root, "Blade") != null);
        assertNotNull(findText(root, "Zone Five"));
        // Exactly one role request means opening the page with its tabs asks only once.
        assertEquals(1, server.kept(roles).size());
    }

    @Test
    public void aSignedOutUserGetsTheStorePageWithoutTheDataTab() throws Exception {
        BoosterServer.startApp();
        // Every boolean method answers false and every LiveData method answers a fresh
        // MutableLiveData with no value, so the user reads as signed out. All other methods return
        // null.
        Object session = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{SessionServiceProtocol.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false
                        : method.getReturnType() == LiveData.class ? new MutableLiveData<>() : null);
        ServiceLocator.getInstance().register(SessionServiceProtocol.class, (SessionServiceProtocol) session);
        String roles = DNFDataFragmentTest.PALLAS + "dnf_roles";
        server.kept(roles).clear();

        GameDetailActivity activity = open("gameId=1&tabId=1&hasDataTab=true");
        View root = activity.getWindow().getDecorView();

        // Waits until the store page has loaded, so the data tab's visibility is read after setup
        // has settled.
        idleUntil(() -> webView(root) != null && Shadows.shadowOf(webView(root)).getLastLoadedUrl() != null);
        assertEquals(View.GONE, activity.findViewById(com.tencent.wegame.WeGameResourceIds.dataTab).getVisibility());
        // Signed out, the roles endpoint is never called.
        assertEquals(0, server.kept(roles).size());
    }

    /**
     * Searches depth-first for the first WebView under v and returns null while none is attached
     * yet. The waits call it repeatedly until the web view appears.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
