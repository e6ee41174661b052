/*
 * Opens the game topic page by its link against a scripted server and checks its feeds tab. The
 * topic head describes one feeds tab (tag_id 31, "News") with one tag, and each test routes the
 * topic feed list to its own answers. open() builds the activity and idles so the head and the
 * first feed page arrive; shown() lays the window out and collects visible texts. The first test
 * checks the request's topic_id, game_id and tgpid and the card. The second pages through two
 * answers via next_idx, finding TopicFeedsFragment through nested fragment managers and calling
 * loadData(false) when the list has not loaded more on its own.
 */
package com.tencent.wegame.main.feeds;

import static com.tencent.wegame.TestViews.openLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.gametopic.home.GameTopicViewPagerActivity;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/**
 * The topic feed list: a feeds tab of the game topic page (game_topic link) asks the feeds service
 * that FeedsModuleInitializer registers for its list, which loads the topic's feeds from the server
 * and shows them as the cards that the registrar maps by layout_type.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicFeedsTabTest {
    /**
     * HEAD is routed in answers(); FEEDS is routed in each test before the page opens.
     */
    private static final String HEAD = "/api/10048/mobile/lua/proxy/index/feeds_list_svr/get_topic_head";
    private static final String FEEDS = "/api/10048/mobile/lua/proxy/index/feeds_list_svr/get_topic_feeds_list";
    private static StandInServer server;
    private ActivityController<GameTopicViewPagerActivity> controller;

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void answers() {
        MeTestSupport.startApp("1001");
        // Only FEEDS calls are counted in the tests, so only they are cleared.
        server.kept(FEEDS).clear();
        // Head answer: title "Topic 9", no banners, and one tab of tag_type 0 whose tag_feeds list
        // a single tag, tag_id 5 "Latest". That tab is where the feed list under test lives.
        server.route(HEAD, (call, s) -> {
            JsonObject base = new JsonObject();
            base.addProperty("title", "Topic 9");
            base.add("banners", new JsonArray());
            JsonObject feedsTab = new JsonObject();
            feedsTab.addProperty("tag_type", 0);
            feedsTab.addProperty("tag_id", 31);
            feedsTab.addProperty("tag_name", "News");
            JsonObject tag = new JsonObject();
            tag.addProperty("tag_id", 5);
            tag.addProperty("tag_name", "Latest");
            tag.addProperty("tag_type", 0);
            JsonArray tags = new JsonArray();
            tags.add(tag);
            JsonObject tagFeeds = new JsonObject();
            tagFeeds.add("tag_list", tags);
            feedsTab.add("tag_feeds", tagFeeds);
            JsonArray tabs = new JsonArray();
            tabs.add(feedsTab);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("topic_base", base);
            rsp.add("topic_tab", tabs);
            return rsp;
        });
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Same shape as the history test's items, plus game_name "Game 26"; layout_type "1" selects
     * the news card.
     */
    private static JsonObject newsFeed(String id, String title) {
        JsonObject feedBase = new JsonObject();
        feedBase.addProperty("content_id", id);
        feedBase.addProperty("content_type", 1);
        JsonObject news = new JsonObject();
        news.addProperty("title", title);
        news.addProperty("game_name", "Game 26");
        JsonObject item = new JsonObject();
        item.addProperty("layout_type", "1");
        item.add("feed_base", feedBase);
        item.add("feed_news", news);
        return item;
    }

    private GameTopicViewPagerActivity open(String link) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = openLink(app, link);
        // setup() runs create through resume; idle() lets the head request, the tab's creation and
        // its first feed request complete.
        controller = Robolectric.buildActivity(GameTopicViewPagerActivity.class, intent).setup();
        MeTestSupport.idle();
        return controller.get();
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void topicFeedsTabLoadsTheTopicsFeedsAndShowsThemAsCards() throws Exception {
        // Routed before open(), since the feeds tab asks for its list as soon as it is created.
        server.route(FEEDS, (call, s) -> {
            JsonArray list = new JsonArray();
            list.add(newsFeed("c1", "Patch 2.3 notes"));
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("next_idx", "");
            rsp.addProperty("is_finish", 1);
            rsp.add("feeds_info", list);
            return rsp;
        });

        GameTopicViewPagerActivity activity = open("wegame://game_topic?topic_id=9&game_id=26");

        // the list asked for the linked topic's feeds, as the signed-in user, from the start
        assertEquals(1, server.kept(FEEDS).size());
        JsonObject asked = server.kept(FEEDS).get(0).json();
        // topic_id is sent as the string "9" taken from the link, while game_id is compared as a
        // number.
        assertEquals("9", asked.get("topic_id").getAsString());
        assertEquals(26, asked.get("game_id").getAsLong());
        // The request is made as the signed-in user, 1001 from startApp.
        assertEquals(1001, asked.get("tgpid").getAsLong());

        // the news item shows as its card
        List<String> shown = shown(activity);
        assertTrue(shown.toString(), shown.contains("Patch 2.3 notes"));
    }

    private static List<String> shown(GameTopicViewPagerActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        return shown;
    }

    /**
     * Builds one feed-list answer: nextIdx becomes next_idx, the index the next request should
     * start from, and finished becomes is_finish. For example, page("p2", 0, f) announces a
     * further page starting at "p2", and page("", 1, f) marks the last one.
     */
    private static JsonObject page(String nextIdx, int finished, JsonObject... feeds) {
        JsonArray list = new JsonArray();
        for (JsonObject f : feeds) list.add(f);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("result", 0);
        rsp.addProperty("next_idx", nextIdx);
        rsp.addProperty("is_finish", finished);
        rsp.add("feeds_info", list);
        return rsp;
    }

    /**
     * Depth-first search over the fragments and, for each added one, its child fragments, since
     * the list sits inside a tab of the topic page; returns null if no TopicFeedsFragment is
     * found.
     */
    private static com.tencent.wegame.main.feeds.collect.TopicFeedsFragment topicList(android.support.v4.app.FragmentManager fm) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f instanceof com.tencent.wegame.main.feeds.collect.TopicFeedsFragment) return (com.tencent.wegame.main.feeds.collect.TopicFeedsFragment) f;
            if (f.isAdded()) {
                com.tencent.wegame.main.feeds.collect.TopicFeedsFragment inner = topicList(f.getChildFragmentManager());
                if (inner != null) return inner;
            }
        }
        return null;
    }

    @Test
    public void theNextPageStartsAtTheIndexTheServerGave() throws Exception {
        // Answers by the request's start_idx: an empty index (the first load) gets c1 with
        // next_idx "p2" and is_finish 0; any other index gets c2 with an empty next_idx and
        // is_finish 1.
        server.route(FEEDS, (call, s) -> call.json().get("start_idx").getAsString().isEmpty()
                ? page("p2", 0, newsFeed("c1", "Patch 2.3 notes"))
                : page("", 1, newsFeed("c2", "Hotfix 2.3.1")));
        GameTopicViewPagerActivity activity = open("wegame://game_topic?topic_id=9&game_id=26");
        com.tencent.wegame.main.feeds.collect.TopicFeedsFragment list = topicList(activity.getSupportFragmentManager());
        assertNotNull(list);
        // the list loads more by itself once its end shows; otherwise it is asked to here
        if (server.kept(FEEDS).size() == 1) {
            assertEquals("p2", list.getNextBeging());
            list.loadData(false);
            MeTestSupport.idle();
        }

        // the second page was asked from the server's index, and its feeds follow the first page's
        assertEquals(2, server.kept(FEEDS).size());
        // The second request starts at "p2", copied from the first answer's next_idx.
        assertEquals("p2", server.kept(FEEDS).get(1).json().get("start_idx").getAsString());
        List<String> shown = shown(activity);
        // Both titles showing means the second page was added after the first instead of replacing
        // it.
        assertTrue(shown.toString(), shown.contains("Patch 2.3 notes") && shown.contains("Hotfix 2.3.1"));
        // the last page leaves no index to load from
        assertEquals("", list.getNextBeging());
    }
}
