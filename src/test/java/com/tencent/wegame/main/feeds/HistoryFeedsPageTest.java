/*
 * Drives the read-history and favourites page through its link against a scripted server. Each
 * test starts the app signed in as 1001, routes the favourites endpoint to a one-item answer and
 * empties the local read-history store. open() resolves the link and runs the activity to resumed.
 * shown() lays the window out and gathers every visible text, so the assertions check what the
 * page actually lists. The first test seeds the history and checks the listing, the favourites
 * request and Delete; the second clicks the server's favourite and checks the detail link and the
 * history store.
 */
package com.tencent.wegame.main.feeds;

import static com.tencent.wegame.TestViews.openLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.main.feeds.collect.FeedsReadHistoryStore;
import com.tencent.wegame.main.feeds.entity.NewsFeedsEntity;
import com.tencent.wegame.main.feeds.entity.ParentFeedsEntity;
import com.tencent.wegame.main.feeds.hostory.HistoryFeedsPageActivity;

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
 * Read history and favourites (history_collect_feeds link, opened from the Me tab's header): the
 * history page lists what was read, from the local store, the favourites page asks the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFeedsPageTest {
    /**
     * Path of the favourites request; server.kept(FAVORITES) gives the calls recorded on it, which
     * the tests count and inspect.
     */
    private static final String FAVORITES = "/api/10048/mobile/lua/proxy/index/feeds_list_svr/get_favorite_feeds";
    /**
     * Set once for the class in server(); answers() clears its recorded calls and re-registers the
     * route before every test.
     */
    private static StandInServer server;
    private ActivityController<HistoryFeedsPageActivity> controller;

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void answers() throws Exception {
        // Starts the app as user 1001, the id the tests later expect as the tgpid of each request.
        MeTestSupport.startApp("1001");
        // Drops calls recorded by earlier tests, so the exact count asserted in the first test
        // starts from zero.
        server.kept(FAVORITES).clear();
        // Every favourites request gets one news feed, c7 "Saved guide" with layout_type 11, on a
        // page marked last (is_finish 1, empty next_idx).
        server.route(FAVORITES, (call, s) -> {
            JsonArray list = new JsonArray();
            list.add(newsFeed("c7", "Saved guide", "11"));
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("next_idx", "");
            rsp.addProperty("is_finish", 1);
            rsp.add("feeds_info", list);
            return rsp;
        });
        // The history lives in the store singleton across tests, so it is emptied before each test
        // as well as after it.
        FeedsReadHistoryStore.INSTANCE.clearHistory(null);
        // Lets the clearing finish before a test seeds the store or opens the page.
        MeTestSupport.idle();
    }

    @After
    public void close() throws Exception {
        // controller is null when a test failed before open(), so there is nothing to tear down
        // then.
        if (controller != null) controller.pause().stop().destroy();
        FeedsReadHistoryStore.INSTANCE.clearHistory(null);
        MeTestSupport.idle();
    }

    /**
     * Shorthand for a news feed with layout_type "1".
     */
    private static JsonObject newsFeed(String id, String title) {
        return newsFeed(id, title, "1");
    }

    /**
     * Builds one feed item: feed_base carries content_id and content_type 1, feed_news the title,
     * and layout_type selects the card. For example, newsFeed("c1", "Patch 2.3 notes") is what the
     * first test parses into a NewsFeedsEntity.
     */
    private static JsonObject newsFeed(String id, String title, String layout) {
        JsonObject feedBase = new JsonObject();
        feedBase.addProperty("content_id", id);
        feedBase.addProperty("content_type", 1);
        JsonObject news = new JsonObject();
        news.addProperty("title", title);
        JsonObject item = new JsonObject();
        item.addProperty("layout_type", layout);
        item.add("feed_base", feedBase);
        item.add("feed_news", news);
        return item;
    }

    /**
     * Checks first that the app's manifest resolves the link to HistoryFeedsPageActivity, so a
     * broken link mapping fails here instead of being bypassed by building the activity directly.
     * setup() runs create through resume, and idle() lets the loads started there complete.
     */
    private HistoryFeedsPageActivity open(String link) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = openLink(app, link);
        assertEquals(HistoryFeedsPageActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller = Robolectric.buildActivity(HistoryFeedsPageActivity.class, intent).setup();
        MeTestSupport.idle();
        return controller.get();
    }

    /**
     * Measures and lays out the whole tree at a fixed 1080x1920 before reading it. Without a
     * layout pass, a list that creates its rows during layout would have none to read.
     */
    private static List<String> shown(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out;
    }

    /**
     * Depth-first walk that adds, in tree order, the text of every TextView that isShown() reports
     * as visible together with all its parents.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void readArticleIsListedAndFavouritesComeFromTheServer() throws Exception {
        // an article read earlier: the store keeps the feed entity the registrar's types parse
        ParentFeedsEntity read = CoreContext.getEventBus().getGson()
                .fromJson(newsFeed("c1", "Patch 2.3 notes"), ParentFeedsEntity.class);
        // Guards that the event bus's Gson maps this JSON to the news subclass, so the store is
        // fed the typed entity the page renders.
        assertTrue(read instanceof NewsFeedsEntity);
        FeedsReadHistoryStore.INSTANCE.addToHistory(read);
        MeTestSupport.idle();

        HistoryFeedsPageActivity activity = open("wegame://history_collect_feeds");

        List<String> shown = shown(activity.getWindow().getDecorView());
        // The collected texts are the failure message, so a failing run prints everything that was
        // visible.
        assertTrue(shown.toString(), shown.contains("Patch 2.3 notes"));

        // the favourites page asked the server for the signed-in user's favourites
        assertEquals(1, server.kept(FAVORITES).size());
        // The request body carries the signed-in user as tgpid, 1001 from startApp.
        assertEquals(1001, server.kept(FAVORITES).get(0).json().get("tgpid").getAsLong());

        // Delete clears the history, and the list is read again
        activity.getDeleteButton().performClick();
        // Lets the clearing and the page's reload finish before the tree is read again.
        MeTestSupport.idle();
        shown = shown(activity.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("Patch 2.3 notes"));
    }

    /**
     * Returns the first shown TextView, in depth-first order, whose text equals text exactly, or
     * null if none does.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void tappingAFavouriteOpensItsDetailAndAddsItToTheReadHistory() throws Exception {
        HistoryFeedsPageActivity activity = open("wegame://history_collect_feeds");
        // The page is laid out before the lookup, since list rows exist only after layout.
        shown(activity.getWindow().getDecorView());
        View card = withText(activity.getWindow().getDecorView(), "Saved guide");
        assertNotNull(card);
        while (!card.isClickable()) card = (View) card.getParent();
        card.performClick();
        MeTestSupport.idle();

        // the news card opens the article's detail by its link (SafeIntentUtils with its safe_intent text)
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals("feeds_news_detail", detail.getData().getHost());
        assertEquals("c7", detail.getData().getQueryParameter("content_id"));
        // and the read history now holds it
        List<ParentFeedsEntity> read = new ArrayList<>();
        // loadHistory answers through a callback, so read is filled only once idle() has run the
        // pending work.
        FeedsReadHistoryStore.INSTANCE.loadHistory(history -> read.addAll(history.getList()));
        MeTestSupport.idle();
        // Exactly one entry: the store was cleared before the test, so c7 from the click is the
        // only item.
        assertEquals(1, read.size());
        assertEquals("c7", read.get(0).getBaseFeedsInfo().getContentId());
    }
}
