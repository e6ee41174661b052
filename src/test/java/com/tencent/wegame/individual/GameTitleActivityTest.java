/*
 * Opens the game-title screen the way a game zone does: it builds the app's own link, checks that
 * the manifest resolves it to GameTitleActivity, then starts that activity against a title-list
 * route on a StandInServer. waitFor polls the main looper and lays the list out until expected
 * text appears. The tests check the header, the titles and user name from the answer, and the
 * fields of the request. A second test shows that a link without a game ends the screen.
 */
package com.tencent.wegame.individual;

import static com.tencent.wegame.TestViews.openLink;
import static com.tencent.wegame.TestViews.findRecycler;
import static com.tencent.wegame.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.StringResources;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;

/** A user's titles in one game (gametitle_activity link, opened from a game zone's title). */
@RunWith(RobolectricTestRunner.class)
public class GameTitleActivityTest {
    /**
     * Shared by both tests. Its recorded calls build up across them.
     */
    private static StandInServer server;
    private String path;
    private ActivityController<GameTitleActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    /**
     * A lit title for a game with a fixed game name; only id and name vary.
     */
    private static JsonObject title(int id, String name) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", name);
        t.addProperty("game_name", "LoL");
        t.addProperty("is_lighted", 1);
        return t;
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        // The path is derived from the PROFILE route so it matches wherever the endpoints point.
        path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath()
                + "proxy/index/mwg_title_svr/get_my_game_title_list";
    }

    @After
    public void tearDown() {
        // Only set when open() or the second test built the activity.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the link as a game zone does, and the screen it resolves to. */
    private GameTitleActivity open() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The scheme comes from the app's own string resource, so the link is the one a game zone
        // would build.
        String link = app.getString(StringResources.app_page_scheme)
                + "://gametitle_activity?myUserId=100&game_id=26&game_name=LoL&is_edit=0&confirm_login=1";
        Intent intent = openLink(app, link);
        // Checks that the manifest routes this link to GameTitleActivity before building that
        // activity directly.
        assertEquals(GameTitleActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller = Robolectric.buildActivity(GameTitleActivity.class, intent).setup();
        return controller.get();
    }

    /** Runs the main looper and lays the list out until text shows, or gives up. */
    private static TextView waitFor(GameTitleActivity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // At most 200 rounds of 25 ms sleep, about five seconds of waiting, before it gives up and
        // returns null.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            // The list can still be missing in early rounds, before the activity has inflated it.
            RecyclerView list = findRecycler(root);
            if (list != null) {
                // Without this measure and layout pass the RecyclerView has no rows for findText
                // to see.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
            }
            TextView t = findText(root, text);
            if (t != null) return t;
            // The sleep gives the network thread time to answer, so the next looper run can post
            // the result.
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void gameTitleLinkShowsTheUsersTitlesInThatGame() throws Exception {
        // Answers with two titles and the page owner's user name, marked finished.
        server.route(path, (call, s) -> {
            JsonArray titles = new JsonArray();
            titles.add(title(7, "Jungle King"));
            titles.add(title(8, "Baron Slayer"));
            JsonObject list = new JsonObject();
            list.addProperty("user_name", "Alice");
            list.addProperty("light_total", 2);
            list.addProperty("is_finish", 1);
            list.add("title_info", titles);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("game_title_list", list);
            return rsp;
        });
        GameTitleActivity activity = open();

        // The header shows the link's game_name at once, without waiting for the answer.
        assertEquals("LoL", ((TextView) activity.findViewById(R.id.game_title)).getText().toString());
        assertNotNull(waitFor(activity, "Alice"));
        assertNotNull(waitFor(activity, "Jungle King"));
        assertNotNull(waitFor(activity, "Baron Slayer"));
        // The newest recorded call, since earlier tests' calls are also kept.
        JsonObject asked = server.kept(path).get(server.kept(path).size() - 1).json();
        // dstid is myUserId from the link, and game_id is the link's game_id.
        assertEquals(100, asked.get("dstid").getAsInt());
        assertEquals(26, asked.get("game_id").getAsLong());
    }

    @Test
    public void aLinkWithoutAGameClosesTheScreen() {
        // No game_id in the link. The activity is built straight from the wegame scheme, without
        // resolving it through the manifest.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("wegame://gametitle_activity?myUserId=100&is_edit=0"));
        controller = Robolectric.buildActivity(GameTitleActivity.class, intent).setup();
        // setup() has run the whole start, so the screen has already asked to finish.
        assertTrue(controller.get().isFinishing());
    }
}
