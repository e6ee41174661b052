/*
 * Opens GameTopicViewPagerActivity from a game_topic link and checks it against a topic-head
 * answer with a title, no banners and two h5 tabs. open() first confirms the link resolves to that
 * activity, then builds it and idles through MeTestSupport so the head request and its answer are
 * handled. Before each test the route is set again and kept calls are cleared, so the first kept
 * call is always this test's own. One test checks the request fields, the tab strip and the pager;
 * the other detaches and reattaches the banner list.
 */
package com.tencent.wegame.gametopic;

import static com.tencent.wegame.TestViews.openLink;
import static com.tencent.wegame.TestViews.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.gametopic.home.GameTopicViewPagerActivity;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** The game topic page (game_topic link): its tab list comes from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameTopicPageTest {
    private static final String HEAD = "/api/10048/mobile/lua/proxy/index/feeds_list_svr/get_topic_head";
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        // The server comes from MeTestSupport, so routes set here stay on a server other tests
        // also use.
        server = MeTestSupport.server();
    }

    @Before
    public void answers() {
        // Cleared so that get(0) in the tests is this test's request.
        server.kept(HEAD).clear();
        server.route(HEAD, (call, s) -> {
            JsonObject base = new JsonObject();
            base.addProperty("title", "Topic 7");
            base.add("banners", new JsonArray());
            JsonArray tabs = new JsonArray();
            tabs.add(h5Tab(11, "Guide", "https://wiki.example/guide"));
            tabs.add(h5Tab(12, "Heroes", "https://wiki.example/heroes"));
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("topic_base", base);
            rsp.add("topic_tab", tabs);
            return rsp;
        });
    }

    /**
     * Builds a tab entry of tag_type 2 whose tag_h5 object carries the page address under scheme.
     */
    private static JsonObject h5Tab(int id, String name, String url) {
        JsonObject extra = new JsonObject();
        extra.addProperty("scheme", url);
        JsonObject tab = new JsonObject();
        tab.addProperty("tag_type", 2);
        tab.addProperty("tag_id", id);
        tab.addProperty("tag_name", name);
        tab.add("tag_h5", extra);
        return tab;
    }

    private GameTopicViewPagerActivity open(String link) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // openLink turns the link into an intent. Resolving it against the package manager checks
        // that the link maps to this activity before the activity is built.
        Intent intent = openLink(app, link);
        assertEquals(GameTopicViewPagerActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        GameTopicViewPagerActivity activity = Robolectric.buildActivity(GameTopicViewPagerActivity.class, intent).setup().get();
        MeTestSupport.idle();
        return activity;
    }

    @Test
    public void topicTabsComeFromTheServerAndShow() throws Exception {
        GameTopicViewPagerActivity activity = open("wegame://game_topic?topic_id=7&game_id=26&tab_id=12");

        // asked for the linked topic and game
        JsonObject asked = server.kept(HEAD).get(0).json();
        assertEquals("7", asked.get("topic_id").getAsString());
        // topic_id is sent as a string and game_id as a number, both taken from the link's query.
        assertEquals(26, asked.get("game_id").getAsLong());

        // the tab strip holds the server's tabs; the linked tab is the current page
        View tabs = activity.findViewById(GameTopicIds.tab_list_view);
        List<String> shown = new ArrayList<>();
        shownTexts(tabs, shown);
        assertTrue(shown.toString(), shown.contains("Guide") && shown.contains("Heroes"));
        ViewPager pager = activity.findViewById(GameTopicIds.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The link's tab_id=12 matches the second tab's id 12, so the current page is index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theBannerListCanLeaveTheWindowAndComeBack() throws Exception {
        GameTopicViewPagerActivity activity = open("wegame://game_topic?topic_id=7&game_id=26&tab_id=12");

        // taken off the window and put back, as a pager or list does with its pages
        View banners = activity.findViewById(GameTopicIds.banner_list_view);
        // Removing the view and adding it back at the same index detaches it from the window and
        // attaches it again; the test passes if that cycle throws nothing and the view ends up
        // attached.
        ViewGroup parent = (ViewGroup) banners.getParent();
        int index = parent.indexOfChild(banners);
        parent.removeView(banners);
        parent.addView(banners, index);
        MeTestSupport.idle();

        assertTrue(banners.isAttachedToWindow());
    }
}
