/*
 * Drives MomentDetailActivity end to end against a local test server that all the tests share.
 * Each test starts the app as a user through MeTestSupport, routes answers for the post and its
 * comments, opens the page from a scheme link, and idles the looper until the expected text
 * appears. The requests the server keeps are counted before and after an action to prove what the
 * page did or did not ask for. The open page's controller is kept in a field so the After hook can
 * tear it down; a test that opens a second page must end the first one itself.
 */
package com.tencent.wegame.moment.fmmoment;

import static com.tencent.wegame.TestViews.openLink;
import static com.tencent.wegame.moment.MomentTestSupport.feedPath;
import static com.tencent.wegame.moment.MomentTestSupport.findText;
import static com.tencent.wegame.moment.MomentTestSupport.idleOnce;
import static com.tencent.wegame.moment.MomentTestSupport.showUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.moment.MomentTestSupport;
import com.tencent.wegame.moment.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;

/**
 * The detail's more menu: one's own post offers Delete, which asks the server and closes the page; another's
 * post offers Report instead. A failed load shows the retry state, and retry loads the post.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentDetailActionsTest {

    /**
     * Created once for the class in startServer and shared by every test, so each test routes the
     * answers it needs before it opens the page.
     */
    private static StandInServer server;
    /**
     * Holds the page opened last by open; closeScreen ends it after each test.
     */
    private ActivityController<MomentDetailActivity> detail;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @After
    public void closeScreen() {
        // This is null when a test never opened a page. Pausing, stopping and destroying the page
        // in this order ends it before the next test starts.
        if (detail != null) detail.pause().stop().destroy();
    }

    /** Opens the post by its link through OpenSDK, as the app's links are opened. */
    private View open(String iid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = app.getString(R.string.app_page_scheme) + "://moment_detail?iid=" + iid;
        Intent intent = openLink(app, link);
        // setup runs create, start and resume. The controller goes into the field so that
        // closeScreen can end it.
        detail = Robolectric.buildActivity(MomentDetailActivity.class, intent).setup();
        return detail.get().getWindow().getDecorView();
    }

    private Dialog moreMenu(View page) throws Exception {
        // Tapping the more icon opens a dialog. One idle pass lets the dialog show before
        // ShadowDialog reports it as the latest.
        page.findViewById(R.id.iv_more).performClick();
        idleOnce(page);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        return menu;
    }

    private void answerPost(String iid, String ownerUid, String text) {
        server.route(feedPath("universal_get_feed_item_data"), (call, s) -> {
            // Reuses the post body from MomentDetailActivityTest and overwrites the owner's uid.
            // The tests rely on this uid against the signed-in user to decide whether Delete or
            // Report is offered.
            JsonObject o = MomentDetailActivityTest.post(iid, text);
            o.getAsJsonObject("owner_info").addProperty("uid", ownerUid);
            return o;
        });
        // The page also asks for comments, so that route gets an answer too; its content plays no
        // part in these checks.
        MomentDetailActivityTest.commentsAnswer(server, "no matter");
    }

    @Test
    public void ownerDeletesThePostAndThePageCloses() throws Exception {
        MeTestSupport.startApp("100");
        answerPost("mine-2", "100", "My post in detail");
        // The delete endpoint is built from the PROFILE2 route's base path, not the feed path. It
        // is resolved here through CoreContext so it matches the path the request is kept under.
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).baseUrl().encodedPath()
                + "wegame_feeds/bt_del_feed_item_data";
        // Answers with result 0 at the top level and for the single op on mine-2, which is the
        // shape of a successful delete.
        server.route(path, (call, s) -> {
            JsonObject op = new JsonObject();
            op.addProperty("iid", "mine-2");
            op.addProperty("result", 0);
            JsonArray ops = new JsonArray();
            ops.add(op);
            JsonObject data = new JsonObject();
            data.add("op_list", ops);
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.add("data", data);
            return o;
        });
        // Counts the delete requests already kept, so the check below sees exactly one new
        // request.
        int before = server.kept(path).size();
        View page = open("mine-2");
        assertNotNull(showUntil(page, "My post in detail"));

        View menuRoot = moreMenu(page).getWindow().getDecorView();
        assertNotNull(findText(menuRoot, "Delete"));
        assertNull(findText(menuRoot, "Report"));
        MomentTestSupport.clickText(menuRoot, "Delete");
        idleOnce(page);
        // Delete asks for confirmation in a second dialog, and OK in that dialog goes on with the
        // delete.
        MomentTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        // The looper is idled until the page is finishing, for at most 100 passes. If the page
        // never closes, the loop ends and the asserts below fail.
        for (int i = 0; i < 100 && !detail.get().isFinishing(); i++) {
            idleOnce(page);
        }

        assertEquals(before + 1, server.kept(path).size());
        // The request body is parsed as a query string behind a dummy URL to pull out the p
        // parameter. That parameter holds JSON whose iid_list must name the deleted post.
        String p = android.net.Uri.parse("http://x/?" + server.kept(path).get(before).body).getQueryParameter("p");
        JsonObject asked = new JsonParser().parse(p).getAsJsonObject();
        assertEquals("mine-2", asked.getAsJsonArray("iid_list").get(0).getAsString());
        assertTrue(detail.get().isFinishing());
    }

    @Test
    public void anotherUsersPostOffersReportNotDelete() throws Exception {
        MeTestSupport.startApp("100");
        answerPost("theirs-3", "200", "Somebody else's post");
        View page = open("theirs-3");
        assertNotNull(showUntil(page, "Somebody else's post"));
        // With owner uid 200 and signed-in user 100, the follow button in the action bar must show
        // as well.
        assertEquals(View.VISIBLE, page.findViewById(R.id.actionbar_follow).getVisibility());

        View menuRoot = moreMenu(page).getWindow().getDecorView();
        assertNotNull(findText(menuRoot, "Report"));
        assertNull(findText(menuRoot, "Delete"));
        assertFalse(detail.get().isFinishing());
    }

    @Test
    public void failedLoadOffersRetryWhichLoadsThePost() throws Exception {
        MeTestSupport.startApp("100");
        String path = feedPath("universal_get_feed_item_data");
        // A body that is not a JSON answer makes the load fail, which brings up the retry state.
        server.route(path, (call, s) -> "not an answer");
        MomentDetailActivityTest.commentsAnswer(server, "no matter");
        View page = open("later-4");
        View retry = null;
        // Idles for up to 200 passes and stops once the retry button exists and is shown. The
        // button is looked up again on each pass because it may not be in the tree at first.
        for (int i = 0; i < 200 && (retry == null || !retry.isShown()); i++) {
            idleOnce(page);
            retry = page.findViewById(R.id.empty_retry_btn_view);
        }
        assertTrue(retry.isShown());
        assertNull(findText(page, "Loaded at last"));

        // The route is replaced before the tap, so the request made by retry gets a real post.
        answerPost("later-4", "200", "Loaded at last");
        retry.performClick();
        assertNotNull(showUntil(page, "Loaded at last"));
    }

    @Test
    public void forwardShowsTheForwardedPostAndItsCopiedLinkNamesTheOrigin() throws Exception {
        MeTestSupport.startApp("100");
        server.route(feedPath("universal_get_feed_item_data"), (call, s) -> {
            // The forward and its original are fetched through the same endpoint, and the iid in
            // the request JSON tells them apart.
            if ("orig-1".equals(call.json().get("iid").getAsString())) {
                return MomentDetailActivityTest.post("orig-1", "The original words");
            }
            JsonObject o = MomentDetailActivityTest.post("fwd-6", "Look at this");
            // Type 7 with tiid set to orig-1 makes fwd-6 the forwarding post whose original the
            // page must also show.
            o.getAsJsonObject("data").addProperty("type", 7);
            o.getAsJsonObject("data").addProperty("tiid", "orig-1");
            return o;
        });
        MomentDetailActivityTest.commentsAnswer(server, "no matter");
        View page = open("fwd-6");
        assertNotNull(showUntil(page, "Look at this"));
        assertNotNull(showUntil(page, "The original words"));

        View menuRoot = moreMenu(page).getWindow().getDecorView();
        MomentTestSupport.clickText(menuRoot, "Copy link");
        idleOnce(page);

        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String link = clipboard.getText().toString();
        // The copied link must name the forward's own iid, feedstype 7, and the original's iid as
        // origin_iid.
        assertTrue(link, link.contains("/app/game/moment/index.html?iid=fwd-6&feedstype=7&origin_iid=orig-1"));
        // Copying is also expected to record this event id in MeTestSupport.traced.
        assertTrue(MeTestSupport.traced.contains("15001002"));
    }

    @Test
    public void forwardedVideoOnMobileDataWaitsForATap() throws Exception {
        MeTestSupport.startApp("100");
        server.route(feedPath("universal_get_feed_item_data"), (call, s) -> {
            if ("clip-1".equals(call.json().get("iid").getAsString())) {
                // The original is type 8 and carries its video inside the data string, so the
                // forward shows a clip named The clip.
                JsonObject o = MomentDetailActivityTest.post("clip-1", "");
                o.getAsJsonObject("data").addProperty("type", 8);
                o.getAsJsonObject("data").addProperty("data",
                        "{\"content\":\"\",\"video\":{\"vid\":\"u1\",\"name\":\"The clip\",\"video_url\":\"http://video.example/c.mp4\"}}");
                return o;
            }
            JsonObject o = MomentDetailActivityTest.post("fwd-9", "Watch this");
            o.getAsJsonObject("data").addProperty("type", 7);
            o.getAsJsonObject("data").addProperty("tiid", "clip-1");
            return o;
        });
        MomentDetailActivityTest.commentsAnswer(server, "no matter");
        // Robolectric's phone is on mobile data, not Wi-Fi: the clip waits for a tap.
        View page = open("fwd-9");
        assertNotNull(showUntil(page, "The clip"));

        // The play prompt ll_play must be visible while the playing part fl_video_play_part stays
        // gone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_play).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fl_video_play_part).getVisibility());
    }

    @Test
    public void withoutAUserThePageShowsItsNoticeAndAsksNothing() throws Exception {
        // An empty uid starts the app with no user signed in.
        MeTestSupport.startApp("");
        String path = feedPath("universal_get_feed_item_data");
        answerPost("any-7", "200", "Never asked for");
        int before = server.kept(path).size();
        View page = open("any-7");
        // The loop runs a fixed 20 passes because there is no text to wait for. After them, the
        // count of kept feed requests must not have moved.
        for (int i = 0; i < 20; i++) {
            idleOnce(page);
        }

        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_notice_layout).getVisibility());
        assertEquals(before, server.kept(path).size());
        assertNull(findText(page, "Never asked for"));
    }

    @Test
    public void openingTheSamePostAgainClosesTheEarlierPage() throws Exception {
        MeTestSupport.startApp("100");
        answerPost("same-8", "200", "Shown twice");
        View first = open("same-8");
        assertNotNull(showUntil(first, "Shown twice"));
        // open overwrites detail, so the first controller is held here. The finally block destroys
        // it, because closeScreen only sees the second one.
        ActivityController<MomentDetailActivity> earlier = detail;
        try {
            View second = open("same-8");
            assertNotNull(showUntil(second, "Shown twice"));

            // Opening the same iid again must finish the earlier page while the new page stays
            // open.
            assertTrue(earlier.get().isFinishing());
            assertFalse(detail.get().isFinishing());
        } finally {
            earlier.pause().stop().destroy();
        }
    }
}
