/*
 * Drives AddCommentActivity under Robolectric against a local test server whose routes answer the
 * tag, comment-list and issue-comment calls with result 0. Each test opens the screen through
 * open(), which starts the app and passes the owner id, topic id and judge level as extras. The
 * review that was sent is read back from the server's kept calls for issue_comment.fcg. postButton
 * finds the post control by its label text and climbs to the view that handles clicks. Routes are
 * set once for the class, so kept calls pile up across its tests.
 */
package com.tencent.wegame.gamestore;

import static com.tencent.wegame.TestViews.idleUntil;
import static com.tencent.wegame.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.bootuphelper.BoosterServer;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import backend.StandInServer;

/** Writing a game review: the text, the recommend choice and the chosen tags are posted; too short a text is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddCommentActivityTest {
    /**
     * Every route in this class sits under this prefix, and the checks on kept calls build the
     * same full paths from it.
     */
    static final String BASE = "/api/10048/platwebd/comment/";
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        // One server serves the whole class, so a post made by one test is still in the kept list
        // when the next test runs.
        server = BoosterServer.start();
        // The answer's data is an empty array, which leaves the screen no tags to offer.
        server.route(BASE + "game_top_tags.fcg", (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.add("data", new JsonArray());
            return o;
        });
        server.route(BASE + "list_comments.fcg", (call, s) -> {
            JsonObject data = new JsonObject();
            data.addProperty("result", 0);
            data.add("comments", new JsonArray());
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.add("data", data);
            return o;
        });
        // A success answer with an empty data object; the first test expects the screen to finish
        // with RESULT_OK after it arrives.
        server.route(BASE + "issue_comment.fcg", (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.add("data", new JsonObject());
            return o;
        });
    }

    /**
     * startApp runs before every build. The extras tgpId 1001 and topicId "26" come back in the
     * posted body as topic_owner=1001 and topicid=26.
     */
    private Activity open() {
        BoosterServer.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCommentActivity.class);
        intent.putExtra("tgpId", 1001L);
        intent.putExtra("topicId", "26");
        intent.putExtra("judgeLevel", 1);
        return Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
    }

    @Test
    public void reviewIsPostedAndTheScreenCloses() throws Exception {
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.comment_edittext)).setText("A great game to play");
        activity.findViewById(R.id.notRecommend).performClick();
        postButton(activity).performClick();

        idleUntil(() -> !server.kept(BASE + "issue_comment.fcg").isEmpty());
        // The body is form-encoded, so it is URL-decoded first; only then does "content=A great
        // game to play" match with plain spaces.
        String body = URLDecoder.decode(server.kept(BASE + "issue_comment.fcg").get(0).body, "UTF-8");
        assertTrue(body, body.contains("content=A great game to play"));
        assertTrue(body, body.contains("topicid=26"));
        assertTrue(body, body.contains("topic_owner=1001"));
        // not recommended is sent as score 1
        assertTrue(body, body.contains("score=1"));
        // Finishing follows the server's answer, so the test waits for isFinishing before reading
        // the result code.
        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void tooShortReviewIsNotSent() throws Exception {
        Activity activity = open();
        // Kept calls are shared across the class, so the test compares against the count taken
        // here rather than expecting an empty list.
        int before = server.kept(BASE + "issue_comment.fcg").size();
        ((EditText) activity.findViewById(R.id.comment_edittext)).setText("ok");
        postButton(activity).performClick();
        // The condition never holds, so the wait lets queued work settle before the count is
        // compared.
        idleUntil(() -> false);
        assertEquals(before, server.kept(BASE + "issue_comment.fcg").size());
        // the app's toast shows the reason in its own text view
        assertTrue(findText(ShadowToast.getLatestToast().getView(), ResourceUtils.getString(R.string.add_comment_activity_13)) != null);
    }

    /**
     * The label is found first, then the loop climbs parents until it reaches a view with a click
     * listener, because the text view itself may not take the click. If no view up the chain has a
     * listener, it returns the topmost view. If the label is not found, it returns null.
     */
    private static View postButton(Activity activity) {
        TextView post = findText(activity.getWindow().getDecorView(), ResourceUtils.getString(R.string.add_comment_activity_1));
        View v = post;
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

}
