/*
 * Tests the game zone page reached by the moment_main link against a server that keeps each
 * request it answers. link() builds the link on the app's own page scheme and tab() builds one tab
 * of the game-config reply. openZone() routes a config and a posts feed, opens game 26 and waits
 * for its first post. The tests check the config request with the tabs and posts shown, that a
 * link without gameId finishes, that the news tab loads the news flow, that the header stays
 * hidden between two scheme tabs, and that the Developers tab asks for the developers' feed.
 */
package com.tencent.wegame.moment;

import static com.tencent.wegame.moment.MomentTestSupport.feedPath;
import static com.tencent.wegame.moment.MomentTestSupport.feeds;
import static com.tencent.wegame.moment.MomentTestSupport.findText;
import static com.tencent.wegame.moment.MomentTestSupport.showUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/**
 * A game's zone, opened by the moment_main link: the game's set-up (name and tabs) comes from the
 * stand-in server, and its posts tab shows that game's posts; a link without a game closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentMainActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    /**
     * The scheme comes from the app_page_scheme string, and setPackage limits resolution to this
     * app, so resolveActivity only finds the app's own handler.
     */
    private static Intent link(String query) {
        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_page_scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://moment_main" + query));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return intent;
    }

    /**
     * One tab of the config reply; its id is type + 1, so type 0 gets id 1.
     */
    private static JsonObject tab(int type, String name) {
        JsonObject t = new JsonObject();
        t.addProperty("id", type + 1);
        t.addProperty("type", type);
        t.addProperty("name", name);
        return t;
    }

    @Test
    public void gameZoneShowsTheGamesTabsAndPosts() throws Exception {
        MeTestSupport.startApp("100");
        // Route keys are the PROFILE base URL's encoded path plus the service path; profilePath
        // below builds the same.
        String config = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath()
                + "proxy/index/wegameapp_gamesvr/get_game_config";
        server.route(config, (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("game_name", "Arena of Legends");
            o.addProperty("background_color", "#203040");
            JsonArray tabs = new JsonArray();
            tabs.add(tab(0, "Zone posts"));
            tabs.add(tab(1, "Zone news"));
            o.add("tabs", tabs);
            return o;
        });
        String feedsPath = feedPath("universal_get_game_feeds");
        server.route(feedsPath, (call, s) -> feeds("Arena post of the day"));
        // Kept requests are not cleared here, so this test reads the first config request at index
        // before.
        int before = server.kept(config).size();
        Intent intent = link("?gameId=26");
        // The link must resolve through the manifest to MomentMainActivity, not only open it when
        // built directly.
        assertEquals(MomentMainActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        MomentMainActivity activity = Robolectric.buildActivity(MomentMainActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        assertNotNull(showUntil(root, "Arena of Legends"));
        // gameId 26 from the link must reach the config request as game_id, next to tgpid 100 from
        // startApp.
        assertEquals(26, server.kept(config).get(before).json().get("game_id").getAsLong());
        assertEquals(100, server.kept(config).get(before).json().get("tgpid").getAsLong());
        // the tab bar shows once the tabs' icons are fetched (or have failed and fall back to the built-in ones)
        assertNotNull(showUntil(root, "Zone posts"));
        assertNotNull(findText(root, "Zone news"));
        assertNotNull(showUntil(root, "Arena post of the day"));
    }

    @Test
    public void linkWithoutAGameCloses() {
        MeTestSupport.startApp("100");
        // An empty query leaves the link without gameId, and the page must finish itself during
        // setup.
        MomentMainActivity activity = Robolectric.buildActivity(MomentMainActivity.class, link("")).setup().get();
        assertTrue(activity.isFinishing());
    }

    private static String profilePath(String p) {
        return CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + p;
    }

    /**
     * Shared opening for the later tests: routes a two-tab config and a one-post feed, opens game
     * 26 and returns the root once the post shows. Callers start the app first and may add their
     * own routes before calling.
     */
    private static View openZone() throws Exception {
        server.route(profilePath("proxy/index/wegameapp_gamesvr/get_game_config"), (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("game_name", "Arena of Legends");
            JsonArray tabs = new JsonArray();
            tabs.add(tab(0, "Zone posts"));
            tabs.add(tab(1, "Zone news"));
            o.add("tabs", tabs);
            return o;
        });
        server.route(feedPath("universal_get_game_feeds"), (call, s) -> feeds("Arena post of the day"));
        MomentMainActivity activity = Robolectric.buildActivity(MomentMainActivity.class, link("?gameId=26")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertNotNull(showUntil(root, "Arena post of the day"));
        return root;
    }

    @Test
    public void newsTabShowsTheGamesNewsFlow() throws Exception {
        MeTestSupport.startApp("100");
        String config = profilePath("proxy/index/wegameapp_gamesvr/get_news_config");
        String flow = profilePath("wegameapp_lsvr/get_game_infoflow");
        server.route(config, (call, s) -> {
            JsonObject t = new JsonObject();
            t.addProperty("name", "Latest");
            t.addProperty("param", "latest");
            JsonArray tabs = new JsonArray();
            tabs.add(t);
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.add("tabs", tabs);
            o.add("banners", new JsonArray());
            return o;
        });
        // One item, whose title is checked below once the news tab is picked.
        server.route(flow, (call, s) -> {
            JsonObject item = new JsonObject();
            item.addProperty("type", 11);
            item.addProperty("iid", "news-1");
            item.addProperty("title", "Patch notes for season two");
            JsonArray data = new JsonArray();
            data.add(item);
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("is_finish", 1);
            o.add("data", data);
            return o;
        });
        // Index of the first news-config request this test will cause.
        int before = server.kept(config).size();
        View root = openZone();

        // Picking the news tab must lead to the flow item's title showing and to a news-config
        // request carrying game_id 26.
        MomentTestSupport.clickText(root, "Zone news");

        assertNotNull(showUntil(root, "Patch notes for season two"));
        assertEquals(26, server.kept(config).get(before).json().get("game_id").getAsLong());
    }

    @Test
    public void headerStaysHiddenMovingBetweenTwoDataPages() throws Exception {
        MeTestSupport.startApp("100");
        // An MMKV entry under zonedata, the bundle name in the tabs' schemes below, is written
        // before the page opens; its JSON has hasupdate false.
        app.ui.MmkvStore.getInstance().getMmkv().putString("zonedata", "{\"url\":\"file:///zonedata.bundle\",\"hasupdate\":false}");
        server.route(profilePath("proxy/index/wegameapp_gamesvr/get_game_config"), (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("game_name", "Arena of Legends");
            JsonArray tabs = new JsonArray();
            tabs.add(tab(0, "Zone posts"));
            // Two type-2 tabs that both open the same rn/create scheme with the zonedata bundle.
            for (String name : new String[]{"Zone stats", "Zone ranks"}) {
                JsonObject t = tab(2, name);
                t.addProperty("scheme", "wegame://rn/create?bundle=zonedata");
                tabs.add(t);
            }
            o.add("tabs", tabs);
            return o;
        });
        server.route(feedPath("universal_get_game_feeds"), (call, s) -> feeds("Arena post of the day"));
        MomentMainActivity activity = Robolectric.buildActivity(MomentMainActivity.class, link("?gameId=26")).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waiting for the last tab's name means the tab bar is shown; the header is visible while
        // the posts tab is selected.
        assertNotNull(showUntil(root, "Zone ranks"));
        View header = root.findViewById(R.id.game_header);
        assertEquals(View.VISIBLE, header.getVisibility());

        // Picking either data tab hides the header, and moving straight from one to the other must
        // not show it again.
        MomentTestSupport.clickText(root, "Zone stats");
        assertEquals(View.GONE, header.getVisibility());
        MomentTestSupport.clickText(root, "Zone ranks");
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void developersTabAsksForTheDevelopersPosts() throws Exception {
        MeTestSupport.startApp("100");
        // The developers' feed is routed before openZone; Developers is not among the config's
        // tabs, yet clickText must find it on the page.
        String dev = feedPath("universal_get_game_developer_feeds");
        server.route(dev, (call, s) -> feeds("Word from the developers"));
        int before = server.kept(dev).size();
        View root = openZone();

        MomentTestSupport.clickText(root, "Developers");

        assertNotNull(showUntil(root, "Word from the developers"));
        // Exactly one developers'-feed request must follow the tap.
        assertEquals(before + 1, server.kept(dev).size());
    }
}
