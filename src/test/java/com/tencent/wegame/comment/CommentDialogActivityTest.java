/*
 * Checks that the comment sheet activity, opened through its app-scheme link, asks the server for
 * the linked topic's comments, shows them in its RecyclerView, and sends a like for the row that
 * was tapped. Each test gets the shared server from MeTestSupport and signs in user 1001 with
 * startApp. It then registers route handlers that build JSON replies. The server records every
 * call under its path, and the assertions read those records back. Views and network callbacks
 * only move forward when the main looper is idled, so the tests alternate MeTestSupport.idle with
 * layout passes before they look for views.
 */
package com.tencent.wegame.comment;

import static com.tencent.wegame.TestViews.findTextContaining;
import static com.tencent.wegame.TestViews.findRecycler;
import static com.tencent.wegame.TestViews.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import backend.StandInServer;

/**
 * The comment sheet over a feed, opened by its dialog_comment link: the topic's comments come from
 * the stand-in server and show in the list; a like on one goes to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentDialogActivityTest {

    /**
     * Builds one list entry with id, content and nick as given, a fixed tgpid and lasttime, and
     * totalup as the like count; for example, comment("c1", ..., 3) is a row that already has
     * three likes.
     */
    private static JsonObject comment(String id, String text, String nick, int likes) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("content", text);
        c.addProperty("nick", nick);
        c.addProperty("tgpid", 2002);
        c.addProperty("totalup", likes);
        c.addProperty("lasttime", 900);
        return c;
    }

    @Test
    public void commentsOfTheTopicShowAndALikeIsSent() throws Exception {
        StandInServer server = MeTestSupport.server();
        MeTestSupport.startApp("1001");
        // Paths come from the GAME_HELPER route's base path, so they carry the same prefix as the
        // app's requests; the server matches calls by exact path.
        String base = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).baseUrl().encodedPath();
        String listPath = base + "comment/comment/list";
        String likePath = base + "comment/comment/likecomment";
        server.route(listPath, (call, s) -> {
            JsonObject page = new JsonObject();
            page.addProperty("result", 0);
            page.addProperty("lastpage", 1);
            page.addProperty("svr_time", 1000);
            JsonArray list = new JsonArray();
            // Only a request whose JSON body has topicid "t1" gets the two comments, and any other
            // topic gets an empty data array, so seeing the rows proves the activity sent the
            // link's iid as topicid.
            if ("t1".equals(call.json().get("topicid").getAsString())) {
                list.add(comment("c1", "first comment here", "Ann", 3));
                list.add(comment("c2", "second comment here", "Bob", 0));
            }
            page.add("data", list);
            return StandInServer.result(page);
        });

        // The like endpoint answers with an empty success result; only the recorded call is
        // checked.
        server.route(likePath, (call, s) -> StandInServer.result(new JsonObject()));

        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_page_scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(scheme + "://dialog_comment?iid=t1&uid=1001&comment_num=2&type=5&gameId=0"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving through the package manager proves the manifest maps the dialog_comment link
        // to this activity before the test builds it directly.
        assertEquals(CommentDialogActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        CommentDialogActivity activity = Robolectric.buildActivity(CommentDialogActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Three rounds of idling and layout: the first lets the list request go out and its reply
        // be posted, and the later rounds let the RecyclerView bind and lay out its rows; one
        // round can leave the list empty.
        for (int i = 0; i < 3; i++) {
            MeTestSupport.idle();
            layout(root);
        }

        List<StandInServer.Call> asked = server.kept(listPath);
        // At least one list call is required, since a refresh may repeat it; the first one must
        // carry the topic.
        assertTrue(asked.size() >= 1);
        assertEquals("t1", asked.get(0).json().get("topicid").getAsString());
        RecyclerView list = findRecycler(activity.findViewById(R.id.refreshLayout));
        assertNotNull(list);
        TextView first = findTextContaining(list, "first comment here");
        assertNotNull(first);
        assertNotNull(findTextContaining(list, "second comment here"));

        // Climbs two parents from the matched text to reach the row, so that praise_layout is
        // looked up inside row c1 and not in some other row.
        View row = (View) first.getParent().getParent();
        View praise = row.findViewById(R.id.praise_layout);
        // the one-click-a-second guard (UtilTools.isClickAllowed) keeps the last click of an earlier
        // test, whose clock started where this one's did: move the clock past it; and the one praise
        // manager takes no like while an earlier test's like still waits for its answer: start a fresh one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // Sets PraiseManager's static instance field to null through reflection, so the next use
        // of the manager builds a new one.
        java.lang.reflect.Field praises = com.tencent.wegame.moment.praise.PraiseManager.class.getDeclaredField("instance");
        praises.setAccessible(true);
        praises.set(null, null);
        praise.performClick();
        // Idles at most three times and stops as soon as the like call has been recorded.
        for (int i = 0; i < 3 && server.kept(likePath).isEmpty(); i++) {
            MeTestSupport.idle();
        }
        List<StandInServer.Call> likes = server.kept(likePath);
        // Exactly one like. Each check below passes the query string as the failure message, so a
        // failure shows what was actually sent.
        assertEquals(1, likes.size());
        assertTrue(likes.get(0).query, likes.get(0).query.contains("cmt_id=c1"));
        assertTrue(likes.get(0).query, likes.get(0).query.contains("action=1"));
        assertTrue(likes.get(0).query, likes.get(0).query.contains("topicid=t1"));
    }

    @Test
    public void opensFromExtrasWithoutAUid() throws Exception {
        // Builds the activity from plain extras and no uid, and only checks that setup completes
        // with the list layout in place; no route is registered because nothing here reads the
        // server.
        MeTestSupport.server();
        MeTestSupport.startApp("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDialogActivity.class)
                .putExtra("iid", "t1").putExtra("comment_num", 2);
        CommentDialogActivity activity = Robolectric.buildActivity(CommentDialogActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.refreshLayout));
    }

}
