/*
 * Hosts the Live tab the way the main screen does: a FragmentSwitchPresenter with the single class
 * LiveAndMatchFragment, switched to index 0 so the fragment is tagged "0". Each test routes server
 * answers and signs the user in by pushing LOGIN_SUCCESS into the session LiveData. It then hosts
 * the tab and polls the server's kept calls, idling the main looper, until the requests and views
 * appear. setUp clears ApiConfig's client cache and forgets earlier calls, so every test's
 * requests are counted from zero.
 */
package com.tencent.wegame.livestream.home;

import static com.tencent.wegame.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.FragmentSwitchPresenter;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import android.arch.lifecycle.MutableLiveData;
import app.service2.ServiceLocator;
import backend.StandInServer;
import kotlin.jvm.JvmClassMappingKt;

/**
 * The Live tab (LiveAndMatchFragment) put in an activity the way MainActivity puts its tabs
 * (FragmentSwitchPresenter): its live page asks the server for the user's live tabs and shows the
 * first tab's live list.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAndMatchFragmentTest {
    private static StandInServer server;
    private String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        // clientCache is private and static, so it is opened by reflection and read with
        // get(null); emptying it stops clients built for an earlier startApp from being reused.
        java.lang.reflect.Field cache = ApiConfig.class.getDeclaredField("clientCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        base = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath();
        com.tencent.wegame.livestream.LiveTestSupport.forgetCalls(server);
    }

    /**
     * The session state is exposed as a LiveData; casting it to MutableLiveData lets the test set
     * LOGIN_SUCCESS, and setValue runs on the main thread that Robolectric tests use.
     */
    @SuppressWarnings("unchecked")
    private static void signIn() {
        ((MutableLiveData<SessionServiceProtocol.SessionState>) ServiceLocator.get(SessionServiceProtocol.class)
                .getSessionState()).setValue(SessionServiceProtocol.SessionState.LOGIN_SUCCESS);
    }

    private FragmentActivity hostLiveTab() {
        FragmentActivity activity = com.tencent.wegame.livestream.LiveTestSupport.track(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        // The index listener does nothing and the container is android.R.id.content. With a
        // one-class list, index 0 is the Live tab, and switchTo adds it under the tag "0" that the
        // tests look up.
        FragmentSwitchPresenter tabs = new FragmentSwitchPresenter(index -> { }, "MainActivity",
                android.R.id.content, activity.getSupportFragmentManager(),
                Collections.singletonList(JvmClassMappingKt.getKotlinClass(LiveAndMatchFragment.class)), null);
        tabs.switchTo(0, null);
        return activity;
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each time so
     * main-thread callbacks run. On timeout it returns quietly and leaves the failure to the
     * assertions.
     */
    private void waitFor(String path) throws InterruptedException {
        for (int i = 0; i < 200 && server.kept(path).isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @After
    public void tearDown() {
        com.tencent.wegame.livestream.LiveTestSupport.closeAll();
    }

    @Test
    public void liveTabShowsTheFirstTabsLives() throws Exception {
        // The tab list sits under proxy/index/ on the PROFILE base path, unlike the live list.
        String tabsPath = base + "proxy/index/mwg_live_svr/get_user_common_and_other_tab";
        String listPath = base + "mwg_live_svr/get_recommend_live_list";
        server.route(tabsPath, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            JsonArray tabs = new JsonArray();
            JsonObject tab = new JsonObject();
            tab.addProperty("tab_type", 3);
            // tab_id 3_26 is the value the list request must carry, which is checked at the end.
            tab.addProperty("tab_id", "3_26");
            tab.addProperty("tab_name", "Arena");
            tabs.add(tab);
            rsp.add("common_tab_list", tabs);
            rsp.add("other_tab_list", new JsonArray());
            return rsp;
        });
        server.route(listPath, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            JsonArray lists = new JsonArray();
            JsonObject live = new JsonObject();
            live.addProperty("item_type", 0);
            live.addProperty("live_id", 41);
            live.addProperty("room_name", "Late night ranked");
            live.addProperty("owner_name", "Anchor");
            lists.add(live);
            rsp.add("lists", lists);
            // finished 1 marks the live list as complete.
            rsp.addProperty("finished", 1);
            return rsp;
        });
        signIn();

        FragmentActivity activity = hostLiveTab();
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("0");
        assertTrue(tab instanceof LiveAndMatchFragment);

        waitFor(tabsPath);
        waitFor(listPath);
        // The card is drawn only after the list answer is bound, so the looper is idled up to 40
        // more times.
        for (int i = 0; i < 40 && findText(activity.getWindow().getDecorView(), "Late night ranked") == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        assertNotNull("the user's tab shows", findText(root, "Arena"));
        assertNotNull("the tab's live card shows", findText(root, "Late night ranked"));
        assertFalse(server.kept(listPath).isEmpty());
        // The live list request carries the id of the first tab.
        assertEquals("3_26", server.kept(listPath).get(0).json().get("tab_id").getAsString());
    }

    @Test
    public void matchLinkSelectsTheMatchPageWithItsGames() throws Exception {
        String gamesPath = base + "mwg_match_proxy/get_match_tab_list";
        String seasonsPath = base + "mwg_match_proxy/get_match_info";
        // Cleared here as well as by forgetCalls in setUp, so get(0) below is this test's own
        // request.
        server.kept(gamesPath).clear();
        server.kept(seasonsPath).clear();
        server.route(gamesPath, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            JsonArray games = new JsonArray();
            JsonObject game = new JsonObject();
            game.addProperty("game_id", 26);
            game.addProperty("game_name", "Summoner Cup");
            games.add(game);
            rsp.add("game_list", games);
            return rsp;
        });
        signIn();
        FragmentActivity activity = hostLiveTab();
        LiveAndMatchFragment tab = (LiveAndMatchFragment) activity.getSupportFragmentManager().findFragmentByTag("0");
        // MainActivity hands its wg_homepage/match_page link to the Live tab
        tab.onUriSelected(android.net.Uri.parse("wegame://wg_homepage/match_page"));
        // Waiting for both calls gives the link time to be handled before the pager is checked.
        waitFor(gamesPath);
        waitFor(seasonsPath);
        // Page 1 of the tab's pager is the match page.
        assertEquals("the match page is shown", 1,
                ((android.support.v4.view.ViewPager) tab.getView().findViewById(com.tencent.wegame.livestream.R.id.viewpager)).getCurrentItem());
        // the one match game listed is picked and its seasons are asked for
        assertEquals(26, server.kept(seasonsPath).get(0).json().get("game_id").getAsLong());
    }

    @Test
    public void withoutTheUsersTabsTheBuiltInTabsShow() throws Exception {
        // another user: no tab list of an earlier test is cached for them
        MeTestSupport.startApp("101");
        String tabsPath = base + "proxy/index/mwg_live_svr/get_user_common_and_other_tab";
        // the tab list call fails: the answer is no JSON
        server.route(tabsPath, (call, s) -> "<html>busy</html>");
        signIn();
        FragmentActivity activity = hostLiveTab();
        waitFor(tabsPath);
        // A fixed 10 rounds of idling give the failed answer time to be handled before the
        // built-in tabs are looked for.
        com.tencent.wegame.livestream.LiveTestSupport.idle(10);
        View root = activity.getWindow().getDecorView();
        // The built-in tabs are found by their string resources, recommend_txt and lol_name.
        assertNotNull("the built-in recommend tab", findText(root, activity.getString(com.tencent.wegame.livestream.R.string.recommend_txt)));
        assertNotNull("a built-in game tab", findText(root, activity.getString(com.tencent.wegame.livestream.R.string.lol_name)));
    }
}
