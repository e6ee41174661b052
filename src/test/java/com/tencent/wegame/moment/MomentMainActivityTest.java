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

    private static Intent link(String query) {
        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_page_scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://moment_main" + query));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return intent;
    }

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
        int before = server.kept(config).size();
        Intent intent = link("?gameId=26");
        assertEquals(MomentMainActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        MomentMainActivity activity = Robolectric.buildActivity(MomentMainActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        assertNotNull(showUntil(root, "Arena of Legends"));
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
        MomentMainActivity activity = Robolectric.buildActivity(MomentMainActivity.class, link("")).setup().get();
        assertTrue(activity.isFinishing());
    }
}
