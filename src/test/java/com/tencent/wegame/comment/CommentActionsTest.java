/*
 * Opens CommentDialogActivity through the dialog_comment page link against MeTestSupport's server,
 * with the comment list route answered by JSON built in each test. It acts on the rows as a user
 * would: a long press for the actions dialog, the delete button, and a tap on the reply preview.
 * Each test signs in user 1001 by giving WGAuthManager an AuthInfo licence, and the old licence is
 * put back afterwards. The server keeps each request by path, so the tests check what the app sent
 * as well as what the list shows.
 */
package com.tencent.wegame.comment;

import static com.tencent.wegame.TestViews.findTextContaining;
import static com.tencent.wegame.TestViews.findRecycler;
import static com.tencent.wegame.TestViews.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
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
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.wgauth.AuthInfo;
import com.tencent.wglogin.wgauth.WGAuthManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.StandInServer;

/**
 * The actions on a comment in the sheet (long press): its author may delete it, which asks the
 * server to delete it and takes it off the list; another user's comment offers no delete.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActionsTest {
    /**
     * The licence held before the test, which signOut puts back so later tests see the original
     * user.
     */
    private Object licenseBefore;
    private Field license;

    @Before
    public void signIn() throws Exception {
        // the login part's licence of the signed-in user, whom the sheet asks for the author check
        license = WGAuthManager.class.getDeclaredField("mWGLicense");
        license.setAccessible(true);
        // Saved before setExtraWGLicense replaces it, so the field can be set back to exactly what
        // it held.
        licenseBefore = license.get(WGAuthManager.getInstance());
        AuthInfo me = new AuthInfo();
        me.setUserId("1001");
        me.setOpenId("open-1001");
        me.setTicket("ticket-1");
        me.setAuthType(AuthType.WX);
        WGAuthManager.getInstance().setExtraWGLicense(me);
    }

    @After
    public void signOut() throws Exception {
        license.set(WGAuthManager.getInstance(), licenseBefore);
    }

    /**
     * Builds one list entry: id, content, nick as "n" plus the author, tgpid as the author's id,
     * and lasttime 900. In these tests, a tgpid of 1001 makes the comment the signed-in user's.
     */
    private static JsonObject comment(String id, String text, String author) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("content", text);
        c.addProperty("nick", "n" + author);
        c.addProperty("tgpid", author);
        c.addProperty("lasttime", 900);
        return c;
    }

    @Test
    public void theAuthorDeletesTheirComment() throws Exception {
        StandInServer server = MeTestSupport.server();
        MeTestSupport.startApp("1001");
        // Paths are built from the GAME_HELPER route's base path, so they match what the app
        // requests whatever base the server has.
        String base = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).baseUrl().encodedPath();
        String listPath = base + "comment/comment/list";
        String delPath = base + "comment/comment/del";
        // One page (lastpage 1) with c1 by the signed-in user and c2 by user 2002; result 0 is the
        // success answer, as the refused-delete test shows by sending 1.
        server.route(listPath, (call, s) -> {
            JsonObject page = new JsonObject();
            page.addProperty("result", 0);
            page.addProperty("lastpage", 1);
            JsonArray list = new JsonArray();
            list.add(comment("c1", "mine to delete", "1001"));
            list.add(comment("c2", "someone else's", "2002"));
            page.add("data", list);
            return StandInServer.result(page);
        });
        // Cleared because the server is shared and may still hold delete requests from another
        // test.
        server.kept(delPath).clear();
        server.route(delPath, (call, s) -> StandInServer.result(new JsonObject()));

        // The intent carries the page link in the app's own scheme and is pinned to this package,
        // then built straight into the activity.
        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_page_scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(scheme + "://dialog_comment?iid=t5&uid=2002&comment_num=2&type=5&gameId=0"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        CommentDialogActivity activity = Robolectric.buildActivity(CommentDialogActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Three rounds of idle and layout: the list request and its reply arrive in stages, and
        // the RecyclerView only makes rows once it is laid out.
        for (int i = 0; i < 3; i++) {
            MeTestSupport.idle();
            layout(root);
        }
        server.kept(listPath).clear();
        RecyclerView list = findRecycler(activity.findViewById(R.id.refreshLayout));
        // Steps up from the text toward the row; the loop below stops at the view whose parent is
        // the list, which is the item the long press goes to.
        View others = (View) findTextContaining(list, "someone else's").getParent().getParent();
        while (others.getParent() != list) others = (View) others.getParent();
        others.performLongClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        assertEquals("no delete on another user's comment", View.GONE, actions.findViewById(R.id.comments_delete).getVisibility());
        // Dismissed so getLatestDialog next returns the dialog opened for the second row.
        actions.dismiss();

        View mine = findTextContaining(list, "mine to delete");
        while (mine.getParent() != list) mine = (View) mine.getParent();
        mine.performLongClick();
        actions = ShadowDialog.getLatestDialog();
        View delete = actions.findViewById(R.id.comments_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Up to three idles until the delete request is kept, then one more so its reply is
        // handled and the row removed before the relayout.
        for (int i = 0; i < 3 && server.kept(delPath).isEmpty(); i++) {
            MeTestSupport.idle();
        }
        MeTestSupport.idle();
        layout(root);

        assertEquals(1, server.kept(delPath).size());
        JsonObject asked = server.kept(delPath).get(0).json();
        // The delete body names the comment as _id and the topic as topicid, the link's iid t5.
        assertEquals("c1", asked.get("_id").getAsString());
        assertEquals("t5", asked.get("topicid").getAsString());
        assertNull("the deleted comment leaves the list", findTextContaining(list, "mine to delete"));
        assertNotNull(findTextContaining(list, "someone else's"));
    }

    @Test
    public void aCommentsRepliesOpenItsReplyThread() throws Exception {
        StandInServer server = MeTestSupport.server();
        MeTestSupport.startApp("1001");
        String base = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).baseUrl().encodedPath();
        String listPath = base + "comment/comment/list";
        // c3 has totalreply 1 and one reply, from Bob (2003) to Carol (2004), under
        // reply_data.replies; the preview under the comment is built from these fields.
        server.route(listPath, (call, s) -> {
            JsonObject page = new JsonObject();
            page.addProperty("result", 0);
            page.addProperty("lastpage", 1);
            JsonArray list = new JsonArray();
            JsonObject c = comment("c3", "a comment with answers", "2002");
            c.addProperty("totalreply", 1);
            JsonObject reply = new JsonObject();
            reply.addProperty("id", "r1");
            reply.addProperty("nick", "Bob");
            reply.addProperty("tgpid", "2003");
            reply.addProperty("content", "an answer");
            reply.addProperty("reply_to", "2004");
            reply.addProperty("reply_to_nick", "Carol");
            JsonArray replies = new JsonArray();
            replies.add(reply);
            JsonObject replyData = new JsonObject();
            replyData.add("replies", replies);
            c.add("reply_data", replyData);
            list.add(c);
            page.add("data", list);
            return StandInServer.result(page);
        });
        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_page_scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(scheme + "://dialog_comment?iid=t6&uid=2002&comment_num=1&type=5&gameId=0"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        CommentDialogActivity activity = Robolectric.buildActivity(CommentDialogActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            MeTestSupport.idle();
            layout(root);
        }
        server.kept(listPath).clear();
        RecyclerView list = findRecycler(activity.findViewById(R.id.refreshLayout));
        TextView preview = findTextContaining(list, "an answer");
        assertNotNull("the answer shows under its comment", preview);
        // the replier's name, whom it answers, and the reply's text (not the replier's id)
        assertEquals("Bob reply Carol:  an answer", preview.getText().toString());
        View replies = preview;
        while (replies.getId() != R.id.comment_replies_container) replies = (View) replies.getParent();
        // The click goes to the comment_replies_container found by walking up from the preview
        // text.
        replies.performClick();

        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        // Like TestViews.openLink, but checks both the application's and the activity's starts,
        // since the thread may be started from either.
        for (int i = 0; i < 200 && started == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
            if (started == null) started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            if (started == null) Thread.sleep(25);
        }
        assertNotNull(started);
        // Resolved through the package manager, so the check holds whether the start named the
        // class or used a page link.
        assertEquals(CommentReplyActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        // The thread link carries the comment id as _id and the topic as iid t6.
        assertEquals("c3", started.getData().getQueryParameter("_id"));
        assertEquals("t6", started.getData().getQueryParameter("iid"));
    }

    @Test
    public void aRefusedDeleteKeepsTheComment() throws Exception {
        StandInServer server = MeTestSupport.server();
        MeTestSupport.startApp("1001");
        String base = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).baseUrl().encodedPath();
        String listPath = base + "comment/comment/list";
        String delPath = base + "comment/comment/del";
        server.route(listPath, (call, s) -> {
            JsonObject page = new JsonObject();
            page.addProperty("result", 0);
            page.addProperty("lastpage", 1);
            JsonArray list = new JsonArray();
            list.add(comment("c7", "mine, kept", "1001"));
            page.add("data", list);
            return StandInServer.result(page);
        });
        server.kept(delPath).clear();
        // The delete route answers with result 1, so the app receives a refusal instead of
        // success.
        server.route(delPath, (call, s) -> {
            JsonObject refused = StandInServer.result(new JsonObject());
            refused.addProperty("result", 1);
            return refused;
        });

        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_page_scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(scheme + "://dialog_comment?iid=t7&uid=2002&comment_num=1&type=5&gameId=0"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        CommentDialogActivity activity = Robolectric.buildActivity(CommentDialogActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            MeTestSupport.idle();
            layout(root);
        }
        RecyclerView list = findRecycler(activity.findViewById(R.id.refreshLayout));
        View mine = findTextContaining(list, "mine, kept");
        while (mine.getParent() != list) mine = (View) mine.getParent();
        mine.performLongClick();
        // Long press and delete on the only row, which the signed-in user wrote.
        ShadowDialog.getLatestDialog().findViewById(R.id.comments_delete).performClick();
        for (int i = 0; i < 3 && server.kept(delPath).isEmpty(); i++) {
            MeTestSupport.idle();
        }
        MeTestSupport.idle();
        layout(root);

        // The request was still sent once; only the refused answer keeps the row.
        assertEquals(1, server.kept(delPath).size());
        assertNotNull("a delete the server refused leaves the comment", findTextContaining(list, "mine, kept"));
    }
}
