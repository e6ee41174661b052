/*
 * Robolectric tests of the four actions on a lobby feed card: like, comment, author name and
 * follow. Before each test, the app starts for user 100 and the feed routes are set so the lobby
 * shows one known post. The test then waits until that post's text is on screen. Each test clicks
 * one view of the card and then checks one of two results. Either it polls the server's kept calls
 * on one path and reads the JSON in the recorded "p" parameter, or it polls for the activity the
 * click started and reads its link.
 */
package com.tencent.wegame.moment.fmmoment;

import static com.tencent.wegame.moment.MomentTestSupport.feedPath;
import static com.tencent.wegame.moment.MomentTestSupport.feeds;
import static com.tencent.wegame.moment.MomentTestSupport.idleOnce;
import static com.tencent.wegame.moment.MomentTestSupport.showUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.moment.MomentTestSupport;
import com.tencent.wegame.moment.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/**
 * A lobby feed card's actions: like sends the like to the stand-in server for the signed-in user,
 * comment opens the post's dialog_comment link, the author's name opens the author's page, the
 * follow button follows the author.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedCardActionsTest {

    /**
     * Shared by every test in the class, so calls kept on a path can build up. Each test counts
     * the calls first and checks only the ones that arrive after its click.
     */
    private static StandInServer server;
    private FragmentActivity activity;
    private View root;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void lobbyWithOnePost() throws Exception {
        // Starts the app as user id "100", which the like and follow tests later expect as "uid".
        MeTestSupport.startApp("100");
        // The two other lists the Post tab loads get no posts, so the only card on screen is the
        // one built in the lobby route below.
        JsonObject empty = feeds();
        server.route(feedPath("universal_get_game_feeds"), (call, s) -> {
            // A new answer is built on every call, so the fields set below never carry over from
            // one request to the next.
            JsonObject o = feeds("A post to act on");
            // Gives the first card in time_list known values: iid post-7, likeable, 3 likes and 2
            // comments. The comment test expects comm_num to come back in its link as comment_num
            // "2".
            JsonObject f = o.getAsJsonArray("time_list").get(0).getAsJsonObject();
            f.addProperty("iid", "post-7");
            f.addProperty("can_great", 1);
            f.addProperty("great_num", 3);
            f.addProperty("comm_num", 2);
            return o;
        });
        server.route(feedPath("universal_get_game_essential_feeds"), (call, s) -> empty);
        server.route(feedPath("universal_get_time_line"), (call, s) -> empty);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MomentTestSupport.postTab(activity);
        root = activity.getWindow().getDecorView();
        // Waits until the card is drawn; before that, the card's views cannot be found by id.
        assertNotNull(showUntil(root, "A post to act on"));
    }

    /**
     * Idles the main looper up to 100 times and checks for a started activity after each round. It
     * returns the first one found, or null if none appears. getNextStartedActivity consumes the
     * intent it returns.
     */
    private Intent nextStarted() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            idleOnce(root);
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void likeGoesToTheServer() throws Exception {
        // The like path is the PROFILE2 route's base path plus the endpoint name, which is the
        // same path the app requests.
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).baseUrl().encodedPath()
                + "wegame_feeds/set_user_great";
        // Answers with result 0, both at the top level and inside data.
        server.route(path, (call, s) -> {
            JsonObject data = new JsonObject();
            data.addProperty("result", 0);
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.add("data", data);
            return o;
        });
        int before = server.kept(path).size();

        root.findViewById(R.id.feed_attach_great).performClick();
        // the like is sent once its animation has run and the short wait after it has passed
        for (int i = 0; i < 100 && server.kept(path).size() == before; i++) {
            // Each round moves the main looper's clock on by 100 ms, so the animation and the wait
            // after it can run. The short sleep gives background work real time. At most 100
            // rounds are run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }

        assertEquals(before + 1, server.kept(path).size());
        // The kept query is put after a scheme, host and "?" so Uri can parse it; "p" holds the
        // request's parameters as JSON text.
        String p = Uri.parse("http://x/?" + server.kept(path).get(before).query).getQueryParameter("p");
        JsonObject param = new JsonParser().parse(p).getAsJsonObject();
        assertEquals("post-7", param.get("iid").getAsString());
        assertEquals(100, param.get("uid").getAsLong());
        // The test expects a like to carry optype 1.
        assertEquals(1, param.get("optype").getAsInt());
    }

    @Test
    public void commentOpensThePostsCommentDialog() throws Exception {
        root.findViewById(R.id.feed_attach_comm).performClick();

        Intent started = nextStarted();
        assertNotNull(started);
        // The link host names the dialog, and its query carries the post's iid and its comment
        // count.
        assertEquals("dialog_comment", started.getData().getHost());
        assertEquals("post-7", started.getData().getQueryParameter("iid"));
        assertEquals("2", started.getData().getQueryParameter("comment_num"));
    }

    @Test
    public void authorNameOpensTheAuthorsPage() throws Exception {
        root.findViewById(R.id.feed_title_name).performClick();

        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals("person_page", started.getData().getHost());
        // The route in this class never sets userId "200", so that value comes from the card that
        // feeds() builds.
        assertEquals("200", started.getData().getQueryParameter("userId"));
    }

    @Test
    public void followButtonFollowsTheAuthor() throws Exception {
        // This path is written out in full, while the like path is resolved from a route.
        String path = "/api/10048/mobile/lua/wegame_feeds/follow_user_op";
        server.route(path, (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            return o;
        });
        int before = server.kept(path).size();

        root.findViewById(R.id.feed_title_follow).performClick();
        // Polls until exactly one new follow call is kept, or until 100 rounds have passed.
        for (int i = 0; i < 100 && server.kept(path).size() == before; i++) {
            idleOnce(root);
        }

        assertEquals(before + 1, server.kept(path).size());
        String p = Uri.parse("http://x/?" + server.kept(path).get(before).query).getQueryParameter("p");
        JsonObject param = new JsonParser().parse(p).getAsJsonObject();
        assertEquals(100, param.get("uid").getAsLong());
        // watch_id is the author being followed, uid is the signed-in user, and optype 1 is the
        // value expected for a follow.
        assertEquals(200, param.get("watch_id").getAsLong());
        assertEquals(1, param.get("optype").getAsInt());
    }

    @Test
    public void unfollowAskedAgainAfterItsQuestionIsBackedOutOf() throws Exception {
        String path = "/api/10048/mobile/lua/wegame_feeds/follow_user_op";
        server.route(path, (call, s) -> {
            JsonObject o = new JsonObject();
            // Here the follow call answers result 1; the test then treats the author as followed.
            o.addProperty("result", 1);
            return o;
        });
        int before = server.kept(path).size();
        View follow = root.findViewById(R.id.feed_title_follow);
        follow.performClick();
        for (int i = 0; i < 100 && server.kept(path).size() == before; i++) {
            idleOnce(root);
        }
        // A further 25 rounds let the button settle after the answer, before the second tap.
        for (int i = 0; i < 25; i++) {
            idleOnce(root);
        }

        // now followed: a tap asks before unfollowing; the user backs out of the question
        follow.performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // Cancelling is how the user backs out of the question; the idle round after it lets the
        // dismissal run.
        asked.cancel();
        idleOnce(root);

        follow.performClick();
        Dialog askedAgain = ShadowDialog.getLatestDialog();
        // A different dialog object shows that the second tap asks again, rather than the
        // cancelled dialog coming back or the tap going unanswered.
        assertNotSame(asked, askedAgain);
        assertTrue(askedAgain.isShowing());
    }
}
