/*
 * Checks that the reply thread activity, opened by its reply_comment link, requests the replies
 * for one comment and lists the parent comment together with its replies. The replylist handler
 * echoes the request's cmt_id back as the parent's id and always returns a single reply. Because
 * of this, a correct screen holds exactly two list items. The test resolves the link, builds the
 * activity, then runs the looper and lays out the views by hand. Finally it reads the recorded
 * request and the adapter.
 */
package com.tencent.wegame.comment;

import static com.tencent.wegame.TestViews.findTextContaining;
import static com.tencent.wegame.TestViews.findRecycler;
import static com.tencent.wegame.TestViews.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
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

import java.util.List;

import backend.StandInServer;

/**
 * A comment's reply thread, opened by its reply_comment link: the comment and its replies come
 * from the stand-in server (asked for by topic and comment id) and show in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentReplyActivityTest {

    @Test
    public void theCommentAndItsRepliesShow() throws Exception {
        StandInServer server = MeTestSupport.server();
        MeTestSupport.startApp("1001");
        // There is only one endpoint here, so a single path is built from the GAME_HELPER base
        // path.
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).baseUrl().encodedPath() + "comment/comment/replylist";
        server.route(path, (call, s) -> {
            JsonObject page = new JsonObject();
            page.addProperty("result", 0);
            page.addProperty("lastpage", 1);
            page.addProperty("svr_time", 1000);
            JsonObject parent = new JsonObject();
            // Echoing cmt_id means the parent entry carries whatever id the activity asked for.
            parent.addProperty("id", call.json().get("cmt_id").getAsString());
            parent.addProperty("content", "the parent comment");
            page.add("comment_info", parent);
            JsonArray replies = new JsonArray();
            JsonObject reply = new JsonObject();
            reply.addProperty("id", "r1");
            reply.addProperty("content", "a reply to it");
            reply.addProperty("nick", "Bob");
            reply.addProperty("tgpid", "2003");
            reply.addProperty("lasttime", 990);
            replies.add(reply);
            page.add("data", replies);
            return StandInServer.result(page);
        });

        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_page_scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(scheme + "://reply_comment?iid=t1&uid=1001&_id=c1&gameId=0&sorting=1&type=5&appId=103"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(CommentReplyActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        CommentReplyActivity activity = Robolectric.buildActivity(CommentReplyActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Measures and lays out at a fixed 480x800 size by hand; three rounds of idle and layout
        // let the request finish and the RecyclerView bind its items.
        for (int i = 0; i < 3; i++) {
            MeTestSupport.idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }

        List<StandInServer.Call> asked = server.kept(path);
        assertTrue(asked.size() >= 1);
        assertEquals("t1", asked.get(0).json().get("topicid").getAsString());
        assertEquals("c1", asked.get(0).json().get("cmt_id").getAsString());
        RecyclerView list = findRecycler(activity.findViewById(R.id.refreshLayout));
        assertNotNull(list);
        // Two items: the parent comment is an adapter item in the same list, followed by the
        // single reply.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(findTextContaining(list, "the parent comment"));
        assertNotNull(findTextContaining(list, "a reply to it"));
    }
}
