/*
 * Shows a Lobby post whose owner uid matches the signed-in user, opens its more menu, confirms
 * Delete, then checks the delete request and waits for the card to vanish. The three Lobby feed
 * endpoints are routed so that only the game feed holds the post. The delete endpoint answers with
 * a per-item result. Dialogs are read through ShadowDialog.getLatestDialog, so each step takes the
 * newest one, and every wait is bounded at 100 idleOnce passes.
 */
package com.tencent.wegame.moment.fmmoment.helper;

import static com.tencent.wegame.moment.MomentTestSupport.feedPath;
import static com.tencent.wegame.moment.MomentTestSupport.feeds;
import static com.tencent.wegame.moment.MomentTestSupport.findText;
import static com.tencent.wegame.moment.MomentTestSupport.idleOnce;
import static com.tencent.wegame.moment.MomentTestSupport.showUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.moment.MomentTestSupport;
import com.tencent.wegame.moment.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/**
 * The more menu of one's own post offers Delete (not Report); confirming it asks the stand-in
 * server to delete that post for the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedOwnerMenuTest {

    /**
     * Shared across the class; the delete check counts from the size recorded before the activity
     * opens.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Test
    public void ownerDeletesTheirPost() throws Exception {
        MeTestSupport.startApp("100");
        // One empty reply is reused for the essential and timeline endpoints, so only the game
        // feed yields a card.
        JsonObject empty = feeds();
        // Rebuilt on each call: the first card gets iid mine-1 and an owner uid of "100", the
        // signed-in user, so the card belongs to the viewer.
        server.route(feedPath("universal_get_game_feeds"), (call, s) -> {
            JsonObject o = feeds("My own post");
            JsonObject f = o.getAsJsonArray("time_list").get(0).getAsJsonObject();
            f.addProperty("iid", "mine-1");
            f.getAsJsonObject("owner_info").addProperty("uid", "100");
            return o;
        });
        server.route(feedPath("universal_get_game_essential_feeds"), (call, s) -> empty);
        server.route(feedPath("universal_get_time_line"), (call, s) -> empty);
        // Delete goes through the PROFILE2 route, not the PROFILE route used by the feed lists.
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).baseUrl().encodedPath()
                + "wegame_feeds/bt_del_feed_item_data";
        // Reports success both overall and for mine-1 inside op_list.
        server.route(path, (call, s) -> {
            JsonObject op = new JsonObject();
            op.addProperty("iid", "mine-1");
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
        int before = server.kept(path).size();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MomentTestSupport.postTab(activity);
        View root = activity.getWindow().getDecorView();
        assertNotNull(showUntil(root, "My own post"));

        // idleOnce lets the click's work run before the newest dialog is read.
        root.findViewById(R.id.feed_title_more).performClick();
        idleOnce(root);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        View menuRoot = menu.getWindow().getDecorView();
        // The owner's menu lists Delete and has no Report entry.
        assertNotNull(findText(menuRoot, "Delete"));
        assertNull(findText(menuRoot, "Report"));

        MomentTestSupport.clickText(menuRoot, "Delete");
        idleOnce(root);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // OK in the confirmation dialog sends the request; the loop then idles until a new delete
        // call is recorded or 100 passes run out.
        MomentTestSupport.clickText(confirm.getWindow().getDecorView(), "OK");
        for (int i = 0; i < 100 && server.kept(path).size() == before; i++) {
            idleOnce(root);
        }

        // Exactly one delete request was recorded by this test.
        assertEquals(before + 1, server.kept(path).size());
        // the endpoint sends its JSON as the form field p
        String p = android.net.Uri.parse("http://x/?" + server.kept(path).get(before).body).getQueryParameter("p");
        // p holds a JSON object; its uid is a string here, and iid_list names the deleted post.
        JsonObject asked = new com.google.gson.JsonParser().parse(p).getAsJsonObject();
        assertEquals("100", asked.get("uid").getAsString());
        assertEquals("mine-1", asked.getAsJsonArray("iid_list").get(0).getAsString());
        // the deleted post leaves the list
        for (int i = 0; i < 100 && findText(root, "My own post") != null; i++) {
            idleOnce(root);
        }
        // After up to 100 idle passes, the card text must be gone from the view tree.
        assertNull(findText(root, "My own post"));
    }
}
