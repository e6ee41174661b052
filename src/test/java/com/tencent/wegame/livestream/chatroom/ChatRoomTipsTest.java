/*
 * Drives room 88's timed behaviour by moving the main looper clock by hand. After the detail
 * answer, 600 ms of looper time makes the room ask get_live_num_info for live 88, and the anchor
 * bar shows 1234 viewers and 12 followers. With is_subcribe 0, 61 s of looper time brings up a
 * FollowDialog. Its tv_follow posts fmt_sub_live with mod 1, and the anchor bar then reads
 * "Following". setUp empties the kept count and follow calls and routes all three paths before any
 * test opens the room.
 */
package com.tencent.wegame.livestream.chatroom;

import static com.tencent.wegame.livestream.LiveTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.StandInServer;

/** The live room while it is watched: the viewer count it keeps asking for, the follow tip after a minute. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTipsTest {
    private static final String DETAIL = "mwg_live_svr/get_live_detail";
    private static final String NUM = "mwg_live_proxy/get_live_num_info";
    private static final String FOLLOW = "mwg_live_proxy/fmt_sub_live";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        // Emptied so that get(0) in each test is that test's own call.
        for (String p : new String[]{NUM, FOLLOW}) server.kept(LiveTestSupport.path(p)).clear();
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("live_id", 88);
            rsp.addProperty("chat_roomid", 0);
            rsp.addProperty("owner_name", "Anchor Ace");
            // 0 marks the viewer as not following the anchor, which is what lets the follow tip
            // appear.
            rsp.addProperty("is_subcribe", 0);
            return rsp;
        });
        server.route(LiveTestSupport.path(NUM), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("follows_num", 12);
            rsp.addProperty("watch_num", 1234);
            return rsp;
        });
        server.route(LiveTestSupport.path(FOLLOW), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            return rsp;
        });
    }

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
    }

    /**
     * Matches any TextView whose text contains the string, so the viewer count is found inside a
     * longer label. The search is depth-first and returns null when nothing matches.
     */
    private static TextView findContaining(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findContaining(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void theAnchorBarShowsTheViewerCountTheRoomAsksFor() throws Exception {
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        // The count request is sent only once looper time passes, and 600 ms is enough for it to
        // go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LiveTestSupport.waitFor(server, LiveTestSupport.path(NUM));
        assertEquals(88, server.kept(LiveTestSupport.path(NUM)).get(0).json().get("liveid").getAsInt());
        View root = activity.getWindow().getDecorView();
        assertNotNull("the viewers", findContaining(root, "1234"));
        assertNotNull("the followers", find(root, "12"));
    }

    @Test
    public void aViewerWhoDoesNotFollowGetsTheFollowTipAfterAMinuteAndCanFollowFromIt() throws Exception {
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        // 61 s is just past the minute the tip waits for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue("the follow tip", tip instanceof FollowDialog && tip.isShowing());
        tip.findViewById(com.tencent.wegame.livestream.R.id.tv_follow).performClick();
        LiveTestSupport.waitFor(server, LiveTestSupport.path(FOLLOW));
        // A follow from the tip is posted with mod 1.
        assertEquals(1, server.kept(LiveTestSupport.path(FOLLOW)).get(0).json().get("mod").getAsInt());
        LiveTestSupport.idle(10);
        // Following from the tip also updates the anchor bar's follow state.
        assertNotNull("the anchor bar follows too", find(activity.getWindow().getDecorView(), "Following"));
    }
}
