package com.tencent.wegame.messagebox;

import static com.tencent.wegame.TestViews.findText;
import static com.tencent.wegame.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** The message box opened by its msgbox link: system messages, and its comment and like lists, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MsgNotificationActivityTest {
    /**
     * Shared by all tests and never cleared, so each assertion on a request reads the last call
     * kept on its path.
     */
    private static StandInServer server;
    private String systemPath;
    private String commentPath;
    private String likePath;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        // Built from the resolved base URL's path rather than written out, so the route matches
        // wherever CoreContext points each endpoint.
        systemPath = CoreContext.resolveRoute(ApiConfig.Endpoint.NOTIFICATION_MSG).baseUrl().encodedPath()
                + "api/message_box/query_msg";
        String profile = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath();
        commentPath = profile + "message_box/query_comment";
        likePath = profile + "message_box/query_like";
        server.route(systemPath, (call, s) -> {
            JsonObject game = new JsonObject();
            game.addProperty("game_id", "26");
            game.addProperty("game_name", "Hero Arena");
            game.addProperty("text", "Season five is open");
            JsonObject item = new JsonObject();
            item.addProperty("msgid", 7);
            item.addProperty("msgsubtype", 2);
            // Timestamps are in seconds; this one is ten seconds in the past.
            item.addProperty("timestamp", System.currentTimeMillis() / 1000 - 10);
            // jsonmsg is a string that holds the game's JSON, not a nested object.
            item.addProperty("jsonmsg", game.toString());
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject data = new JsonObject();
            data.add("msg_list", list);
            JsonObject rsp = new JsonObject();
            rsp.add("data", data);
            rsp.addProperty("ErrorCode", 0);
            return rsp;
        });
        // The comment list answers with Carol's comment "Nice play"; the like list answers with a
        // single like by Dave, made by page with no comment text.
        server.route(commentPath, (call, s) -> page("Carol", "Nice play"));
        server.route(likePath, (call, s) -> page("Dave", null));
    }

    /** One page of the comment list (a comment from nick) or, without comment text, of the like list (liked by nick). */
    private static JsonObject page(String nick, String comment) {
        // With comment text, the user sits under user_info beside comment_info; without it, the
        // user goes into user_list with user_total 1. Both shapes point at the same feed and say
        // is_end true.
        JsonObject user = new JsonObject();
        user.addProperty("user_nick", nick);
        JsonObject msg = new JsonObject();
        msg.addProperty("msgid", 1);
        msg.addProperty("timestamp", System.currentTimeMillis() / 1000 - 60);
        if (comment != null) {
            msg.add("user_info", user);
            JsonObject info = new JsonObject();
            info.addProperty("comment_content", comment);
            msg.add("comment_info", info);
        } else {
            JsonArray likers = new JsonArray();
            likers.add(user);
            msg.add("user_list", likers);
            msg.addProperty("user_total", 1);
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("feed_content", "My first post");
        msg.add("feed_info", feed);
        JsonArray list = new JsonArray();
        list.add(msg);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("result", 0);
        rsp.add("msg_list", list);
        rsp.addProperty("is_end", true);
        return rsp;
    }

    /** Runs the main looper until a text that contains want shows in the activity, or gives up. */
    private static List<String> waitFor(android.app.Activity activity, String want) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        // At most 200 rounds with 25 ms sleeps, about five seconds; on timeout it returns the last
        // texts seen, so the caller's assertion prints them.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            // Cleared each round so the returned list holds only the latest pass over the views.
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
            for (String t : shown) {
                // Matches on containment, so a want that is only part of a longer text also ends
                // the wait.
                if (t.contains(want)) return shown;
            }
            Thread.sleep(25);
        }
        return shown;
    }

    private static Intent started(Application app) throws InterruptedException {
        Intent started = null;
        // Polls the application's started activities for up to 200 rounds for the intent the link
        // handler fires; returns null if none arrives.
        for (int i = 0; i < 200 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) Thread.sleep(25);
        }
        return started;
    }

    private MsgNotificationActivity openByLink() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // OpenSDK must accept the link. The intent it starts is then resolved through the package
        // manager, so it has to resolve to MsgNotificationActivity rather than just name it.
        assertTrue(OpenSDK.getInstance().handle(app, "wegame://msgbox"));
        Intent intent = started(app);
        assertNotNull(intent);
        assertEquals(MsgNotificationActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Built from the captured intent, so the activity sees the extras and data the link
        // handler set.
        return Robolectric.buildActivity(MsgNotificationActivity.class, intent).setup().get();
    }

    @Test
    public void msgboxLinkShowsTheSystemMessagesFromTheServer() throws Exception {
        MsgNotificationActivity activity = openByLink();
        List<String> shown = waitFor(activity, "Hero Arena");
        assertTrue(shown.toString(), shown.contains("Hero Arena"));
        assertTrue(shown.toString(), shown.contains("Season five is open"));
        JsonObject asked = server.kept(systemPath).get(server.kept(systemPath).size() - 1).json();
        // The first request for system messages asks from offset 0.
        assertEquals(0, asked.get("offset").getAsInt());
    }

    @Test
    public void aPurchaseMessageWithoutItsDetailsLeavesTheOthersShown() throws Exception {
        // Routes the system path again with two items: a bare subtype 1 item with no jsonmsg, and
        // a subtype 2 item whose game has no text. The test holds only if the bare item does not
        // keep "Patch Night" from showing.
        server.route(systemPath, (call, s) -> {
            JsonObject bare = new JsonObject();
            bare.addProperty("msgid", 8);
            bare.addProperty("msgsubtype", 1);
            bare.addProperty("timestamp", System.currentTimeMillis() / 1000 - 20);
            JsonObject game = new JsonObject();
            game.addProperty("game_id", "27");
            game.addProperty("game_name", "Patch Night");
            JsonObject item = new JsonObject();
            item.addProperty("msgid", 9);
            item.addProperty("msgsubtype", 2);
            item.addProperty("timestamp", System.currentTimeMillis() / 1000 - 10);
            item.addProperty("jsonmsg", game.toString());
            JsonArray list = new JsonArray();
            list.add(bare);
            list.add(item);
            JsonObject data = new JsonObject();
            data.add("msg_list", list);
            JsonObject rsp = new JsonObject();
            rsp.add("data", data);
            rsp.addProperty("ErrorCode", 0);
            return rsp;
        });
        MsgNotificationActivity activity = openByLink();
        List<String> shown = waitFor(activity, "Patch Night");
        assertTrue(shown.toString(), shown.contains("Patch Night"));
    }

    @Test
    public void commentsEntryOpensTheCommentsOnMyContent() throws Exception {
        MsgNotificationActivity box = openByLink();
        box.findViewById(MessageBoxIds.comment_msg_layout).performClick();
        // The activity the entry starts is read from the box's shadow, then built by hand from
        // that intent.
        Intent intent = shadowOf(box).getNextStartedActivity();
        assertEquals(CommentMsgListActivity.class.getName(), intent.getComponent().getClassName());
        CommentMsgListActivity list = Robolectric.buildActivity(CommentMsgListActivity.class, intent).setup().get();
        List<String> shown = waitFor(list, "Nice play");
        assertTrue(shown.toString(), shown.contains("Carol"));
        // Carol must be a whole text, while the comment only needs to be part of one.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Nice play")));
        // The comment request carries the user's id as tgpid, 100 from startApp.
        assertEquals(100, server.kept(commentPath).get(server.kept(commentPath).size() - 1).json().get("tgpid").getAsLong());
    }

    @Test
    public void commentsWithNoneOnTheServerShowTheListsEmptyText() throws Exception {
        JsonObject none = new JsonObject();
        none.addProperty("result", 0);
        none.add("msg_list", new JsonArray());
        none.addProperty("is_end", true);
        // The same empty page answers every comment request in this test, still marked as the end.
        server.route(commentPath, (call, s) -> none);
        MsgNotificationActivity box = openByLink();
        box.findViewById(MessageBoxIds.comment_msg_layout).performClick();
        CommentMsgListActivity list = Robolectric.buildActivity(CommentMsgListActivity.class,
                shadowOf(box).getNextStartedActivity()).setup().get();
        // the first load is a reset load: the list's empty item stays and shows the loader's text
        List<String> shown = waitFor(list, "No comments yet");
        assertTrue(shown.toString(), shown.contains("No comments yet"));
        assertTrue(findText(list.getWindow().getDecorView(), "No comments yet").isShown());
    }

    @Test
    public void likesEntryOpensTheLikesReceived() throws Exception {
        MsgNotificationActivity box = openByLink();
        box.findViewById(MessageBoxIds.like_msg_layout).performClick();
        Intent intent = shadowOf(box).getNextStartedActivity();
        assertEquals(LikeMsgListActivity.class.getName(), intent.getComponent().getClassName());
        LikeMsgListActivity list = Robolectric.buildActivity(LikeMsgListActivity.class, intent).setup().get();
        List<String> shown = waitFor(list, "Dave");
        assertTrue(shown.toString(), shown.contains("Dave"));
        // Like requests carry the user's id as tgpid too.
        assertEquals(100, server.kept(likePath).get(server.kept(likePath).size() - 1).json().get("tgpid").getAsLong());
    }

    @Test
    public void unreadCountFromTheServerSetsThePersonalBadge() throws Exception {
        String unread = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath()
                + "message_box/query_unread_red";
        server.route(unread, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("unread_num", 7);
            return rsp;
        });
        Application app = RuntimeEnvironment.getApplication();
        // An earlier test in the same run may have left a manager instance; it is destroyed before
        // refresh is called on the instance getInstance returns.
        MsgNotificationManager stale = MsgNotificationManager.getInstance(app);
        if (stale != null) stale.destroy();
        MsgNotificationManager.getInstance(app).refresh();
        // The personal node is looked up through the tree's string name, then as the personal
        // child of that node.
        lib.message.box.MessageTree personal = lib.message.box.MessageCenter.getInstance()
                .getNode(app.getString(R.string.messagebox_tree)).getChild(R.string.messagebox_personal);
        // Polls until the count reaches 7 or about five seconds pass; the assertion after it
        // reports the last count.
        for (int i = 0; i < 200 && personal.getCount() != 7; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(7, personal.getCount());
        assertEquals(100, server.kept(unread).get(server.kept(unread).size() - 1).json().get("tgpid").getAsLong());
    }
}
