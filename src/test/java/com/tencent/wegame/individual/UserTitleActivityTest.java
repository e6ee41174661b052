/*
 * Opens UserTitleActivity by its deep link, checks the own page's title list built from the title
 * service answers, then edits the worn title and checks the set_title call. setUp routes four
 * mwg_title_svr paths under the profile base: an empty, finished game-title list, a plat list with
 * two lit titles where Veteran is worn, an empty tab list, and a plain success for set_title.
 * waitFor() repeatedly idles the main looper and lays the RecyclerView out so rows exist,
 * returning the first view with the wanted text. The test then clicks edit, the chosen row and
 * done, in that order.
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
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;

/** Titles (usertitle_activity link): the user's titles from the stand-in server, and wearing another. */
@RunWith(RobolectricTestRunner.class)
public class UserTitleActivityTest {
    /**
     * Shared by the whole class, so lookups read the newest kept call.
     */
    private static StandInServer server;
    private String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    /**
     * Every title built here is lit; id 5 serves both as a lit title and as the worn set_on_title.
     */
    private static JsonObject title(int id, String name) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", name);
        t.addProperty("is_lighted", 1);
        return t;
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        base = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "proxy/index/mwg_title_svr/";
        server.route(base + "get_my_game_title_list", (call, s) -> {
            JsonObject list = new JsonObject();
            // An empty title_info with is_finish 1 gives no game titles and marks that list
            // finished.
            list.add("title_info", new JsonArray());
            list.addProperty("is_finish", 1);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("game_title_list", list);
            return rsp;
        });
        server.route(base + "get_my_title_list", (call, s) -> {
            JsonArray lit = new JsonArray();
            lit.add(title(5, "Veteran"));
            lit.add(title(6, "Rookie"));
            JsonObject plat = new JsonObject();
            plat.addProperty("user_name", "Alice");
            // light_total 2 matches the two titles in title_info.
            plat.addProperty("light_total", 2);
            plat.add("title_info", lit);
            plat.add("set_on_title", title(5, "Veteran"));
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("plat_list", plat);
            return rsp;
        });
        server.route(base + "get_title_game_tab_list", (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            return rsp;
        });
        server.route(base + "set_title", (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            return rsp;
        });
    }

    /** Runs the main looper and lays the list out until text shows, or gives up. */
    private static TextView waitFor(UserTitleActivity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            // Looked up on every pass because the list may not exist until the activity has built
            // it.
            RecyclerView list = findRecycler(root);
            if (list != null) {
                // Measured and laid out by hand at 1080x1920, since rows are created only by
                // layout and none runs here.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
            }
            TextView t = findText(root, text);
            if (t != null) return t;
            Thread.sleep(25);
        }
        // Returns null after about 5 seconds (200 passes of 25 ms); callers that call a method on
        // the result then throw.
        return null;
    }

    @Test
    public void titlesLinkShowsTheUsersTitlesAndWearsTheOneChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // myUserId 100 matches the signed-in user, which makes this the own page.
        Intent intent = openLink(app, "wegame://usertitle_activity?myUserId=100&confirm_login=1");
        assertEquals(UserTitleActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        UserTitleActivity activity = Robolectric.buildActivity(UserTitleActivity.class, intent).setup().get();

        // the own page: its title, the user's head row with the worn title, the other lit title
        assertEquals(activity.getString(R.string.user_title_activity),
                ((TextView) activity.findViewById(R.id.game_title)).getText().toString());
        // Alice appears only after get_my_title_list has answered, so waiting for her name waits
        // for the load.
        assertNotNull(waitFor(activity, "Alice"));
        assertNotNull(findText(activity.getWindow().getDecorView(), "Veteran"));
        TextView rookie = waitFor(activity, "Rookie");
        assertNotNull(rookie);
        // The title list was requested for the user given in the link.
        assertEquals(100, server.kept(base + "get_my_title_list").get(server.kept(base + "get_my_title_list").size() - 1)
                .json().get("dstid").getAsInt());

        // choose another title and wear it: the server is asked to set it on
        waitFor(activity, activity.getString(R.string.title_edit)).performClick();
        // Waits again after entering edit mode so Rookie is laid out before its row is clicked;
        // the click goes to the view two parents above the text, not to the text itself.
        waitFor(activity, "Rookie");
        ((View) waitFor(activity, "Rookie").getParent().getParent()).performClick();
        // Done is what sends the choice.
        waitFor(activity, activity.getString(R.string.title_done)).performClick();
        // The set call can arrive after done returns, so the looper is pumped up to 100 times
        // until one is kept.
        for (int i = 0; i < 100 && server.kept(base + "set_title").isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        JsonObject set = server.kept(base + "set_title").get(server.kept(base + "set_title").size() - 1).json();
        // Title 6 is Rookie, the one chosen; op_type 1 asks for it to be worn.
        assertEquals(6, set.get("title_id").getAsInt());
        assertEquals(1, set.get("op_type").getAsInt());
    }
}
