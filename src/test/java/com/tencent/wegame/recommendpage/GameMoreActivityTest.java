package com.tencent.wegame.recommendpage;

import static com.tencent.wegame.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/**
 * The all-games list opened by its link: the first page of games is asked of the stand-in server
 * and each game is shown by name.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMoreActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The property takes its value from baseUrl, so whatever address start(0) ended up on is
        // the one the app is sent to; it is set once, before any test builds an activity.
        server = StandInServer.start(0);
        System.setProperty("wegame.server", server.baseUrl());
    }

    private static JsonObject game(long id, String name) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("name", name);
        return g;
    }

    @Test
    public void firstPageOfGamesIsListed() throws Exception {
        // The path is built from the PROFILE endpoint's base path, so the route matches the
        // request however that base is configured.
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath()
                + "proxy/index/wegameapp_gamesvr/get_game_list";
        server.route(path, (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("errmsg", "");
            o.addProperty("is_end", true);
            o.addProperty("next_index", "");
            JsonArray games = new JsonArray();
            games.add(game(26, "Arena of Legends"));
            games.add(game(2, "Fire Line"));
            o.add("games", games);
            return o;
        });
        // Requests already kept for this path are counted first, so get(before) below is the first
        // request this screen makes.
        int before = server.kept(path).size();
        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_page_scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://game_more"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the intent through the package manager checks that the scheme and the
        // game_more host really map to GameMoreActivity, not only that the class can be built.
        assertEquals(GameMoreActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        GameMoreActivity activity = Robolectric.buildActivity(GameMoreActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        TextView shown = null;
        // The answer arrives off the main thread, so each pass drains the main looper, sleeps 20
        // ms and lays out again; there are up to 250 passes (about 5 s of sleep), ending early
        // once Fire Line is found.
        for (int i = 0; i < 250 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // A fixed 480x800 measure and layout lets a list create its rows as child views, so
            // findText can reach the names.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            shown = findText(root, "Fire Line");
        }

        assertNotNull(shown);
        assertNotNull(findText(root, "Arena of Legends"));
        // Exactly one new request must have reached the game-list path while the screen opened.
        assertEquals(before + 1, server.kept(path).size());
        // The first page is asked with a size field of 20 in the request's JSON.
        assertEquals(20, server.kept(path).get(before).json().get("size").getAsInt());
    }
}
