/*
 * Opens FeedsNewsDetailActivity from a feeds_news_detail link and checks the steps in order. First
 * a get_feed_detail request goes out with the content id and the user id. Then the returned
 * detail_url loads in a WebView that has the jsCallback bridge. Finally the page's
 * news_load_finish URL hides the default_bg placeholder. Before each test the app is started for
 * user 1001, and the detail route answers content n1 of type 1 with a detail_url on the same
 * server.
 */
package com.tencent.wegame.main.feeds;

import static com.tencent.wegame.TestViews.openLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.h5.JsCallback;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.main.feeds.detail.FeedsNewsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StandInServer;

/** The feed article's page (feeds_news_detail link, opened by the news cards): its detail comes from the server, the article shows in its web view. */
@RunWith(RobolectricTestRunner.class)
public class FeedsNewsDetailTest {
    private static final String DETAIL = "/api/10048/mobile/lua/proxy/index/feeds_list_svr/get_feed_detail";
    /**
     * Static and shared by every test in the class, which is why answers() clears its kept calls
     * each time.
     */
    private static StandInServer server;
    private ActivityController<FeedsNewsDetailActivity> controller;

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void answers() {
        // The 1001 given here is the tgpid the detail request must carry.
        MeTestSupport.startApp("1001");
        server.kept(DETAIL).clear();
        server.route(DETAIL, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("content_id", "n1");
            rsp.addProperty("content_type", 1);
            rsp.addProperty("title", "Patch notes");
            rsp.addProperty("detail_url", server.baseUrl() + "/news/n1.html");
            return rsp;
        });
    }

    @After
    public void close() {
        // controller stays null when a test fails before the activity is built.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Searches depth-first and returns the first WebView found, the given view included, or null
     * when there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void theLinkedArticleIsAskedForAndLoadsInItsWebView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The resolveActivity check below shows that the manifest routes this link to the detail
        // activity itself.
        Intent intent = openLink(app, "wegame://feeds_news_detail?content_id=n1&from=feeds");
        assertEquals(FeedsNewsDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller = Robolectric.buildActivity(FeedsNewsDetailActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        View placeholder = root.findViewById(R.id.default_bg);
        // The placeholder shows while the detail is still on its way.
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        // Waits for the request to arrive, then idles again so the answer is handled before the
        // WebView is read.
        TestViews.idleUntil(() -> !server.kept(DETAIL).isEmpty());
        MeTestSupport.idle();

        JsonObject asked = server.kept(DETAIL).get(0).json();
        assertEquals("n1", asked.get("content_id").getAsString());
        // Sent as a number equal to the id given to startApp.
        assertEquals(1001, asked.get("tgpid").getAsLong());

        // the article's page loads in the web view, with the app's bridge for its scripts
        WebView web = findWebView(root);
        assertNotNull(web);
        assertEquals(server.baseUrl() + "/news/n1.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("jsCallback") instanceof JsCallback);

        // the page tells the app it has loaded: the placeholder goes
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "feedsdetail://news_load_finish"));
        TestViews.idleUntil(() -> placeholder.getVisibility() == View.GONE);
        assertEquals(View.GONE, placeholder.getVisibility());
    }
}
