/*
 * Opens live room 88 from the in-process server and checks its chat path. With a signed-in user
 * who holds a licence, the room posts room_auth, the chat manager reports it is in the room, and
 * the user's own line shows in the chat list. A line that a second user posts over HTTP then shows
 * twice: as a bullet over the full-screen player, and in the chat list. A visitor's room_auth is
 * refused, the chat state view says so, and its retry button sends room_auth again. room() must
 * run before the activity opens, because its detail route supplies the chat room id and stream URL
 * the room uses.
 */
package com.tencent.wegame.livestream.chatroom;

import static com.tencent.wegame.TestViews.findTextContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.cloudplayer.CloudPlayerIds;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;
import com.tencent.wegame.livestream.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.StandInServer;

/**
 * The live room's chat channel on the stand-in server: the room is authorised (room_auth), enters
 * its chat over the WebSocket, and what is said in it shows as chat lines and as bullets over the
 * video in full screen; a refused authorisation says so and is asked again on retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's height: the chat list under the player has room for its lines
public class ChatRoomChatTest {
    private static final String DETAIL = "mwg_live_svr/get_live_detail";
    private static final String AUTH = "mwg_live_svr/room_auth";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // the server as it starts: earlier tests answer room_auth and the sends their own way
        if (StandInServer.get() != null) StandInServer.get().stop();
        // Any running server is stopped first, so this class starts from the server's initial
        // answers rather than from routes other test classes set.
        server = MeTestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        LiveTestSupport.closeAll();
        // Undoes holdLicence from the chat test, since the refusal test needs a caller that is not
        // signed in.
        MeTestSupport.dropLicence();
    }

    private static void room() {
        // The detail answer gives chat room 5, which is non-zero, so the room asks for
        // authorisation and enters its chat. It also gives one FLV stream served from this
        // server's own base URL.
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> {
            JsonObject url = new JsonObject();
            url.addProperty("url", s.baseUrl() + "/live/88.flv");
            url.addProperty("rate_level", 2);
            url.addProperty("ext", "flv");
            JsonArray urls = new JsonArray();
            urls.add(url);
            JsonObject streams = new JsonObject();
            streams.add("urls", urls);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("live_id", 88);
            rsp.addProperty("chat_roomid", 5);
            rsp.addProperty("owner_name", "Anchor Ace");
            rsp.add("stream_urls", streams);
            return rsp;
        });
        // Empties the kept room_auth calls so the retry test's count of 2 holds only its own
        // calls.
        server.kept(LiveTestSupport.path(AUTH)).clear();
    }

    /** Another member of the room says a word, as their app sends it. */
    private static void say(String userId, String word) throws Exception {
        // The tgp_id cookie carries the speaker's id, so the server takes the message as that
        // user's and not as the signed-in user's. The word goes into the JSON body as is, so
        // callers pass text without quotes or backslashes.
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + LiveTestSupport.path("mwg_live_proxy/send_screen_msgV2")).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Cookie", "tgp_id=" + userId);
        post.getOutputStream().write(("{\"live_id\":88,\"msg\":\"" + word + "\"}").getBytes(StandardCharsets.UTF_8));
        // Reading the whole response makes the test wait until the server has handled the post.
        post.getInputStream().readAllBytes();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match of the type, or null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps along the bullet view's rows; true when a comment took the tap. */
    private static boolean tapAcross(SurfaceView view) {
        // Sweeps a grid that starts at y=1 and steps 3 px down and 10 px across, so a 360 px wide
        // view gets 36 taps per row. Each tap is a DOWN then an UP at the same point, and the
        // first UP the view consumes ends the sweep.
        for (int y = 1; y < view.getHeight(); y += 3) {
            for (int x = 0; x < view.getWidth(); x += 10) {
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                if (view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))) return true;
            }
        }
        return false;
    }

    @Test
    public void theRoomEntersItsChannelAndWhatIsSaidShowsAsLinesAndBullets() throws Exception {
        // User 100 signs in and holds a licence, so room_auth accepts the room.
        MeTestSupport.startApp("100");
        MeTestSupport.holdLicence("100");
        room();
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(AUTH));
        // Entering the room comes after the auth answer, so the test idles until the manager
        // reports it, not just until the call is seen.
        TestViews.idleUntil(() -> ChatRoomManagerEx.Companion.getInstance().isInRoom());
        assertTrue("entered over the channel", ChatRoomManagerEx.Companion.getInstance().isInRoom());
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.et_chat_input)).setText("Hello room");
        activity.findViewById(R.id.btn_chat_send).performClick();
        // The line is shown only after the send has gone through the app, so the test idles until
        // it appears.
        TestViews.idleUntil(() -> findTextContaining(root, "Hello room") != null);
        assertNotNull("the user's own word", findTextContaining(root, "Hello room"));

        // play (on mobile data), full screen, bullets switched on: as a viewer watches with them
        activity.findViewById(com.tencent.wegame.resources3.ViewIds.tv_hint).performClick();
        LiveTestSupport.idle(10);
        activity.findViewById(CloudPlayerIds.iv_full_screen).performClick();
        LiveTestSupport.idle(30);
        activity.findViewById(CloudPlayerIds.iv_danmu).performClick();
        // The second user speaks only after bullets are switched on, so the message arrives while
        // the bullet view is drawing.
        say("200", "Hi from Bolt");
        // The bullet view is the first SurfaceView inside the player container.
        SurfaceView bullets = find(activity.findViewById(R.id.player_container_view), SurfaceView.class);
        assertNotNull("the bullet view over the video", bullets);
        boolean shown = false;
        // Up to 40 rounds of idling and then sweeping, because a bullet moves across the view and
        // one sweep can miss it.
        for (int i = 0; i < 40 && !shown; i++) {
            LiveTestSupport.idle(4);
            shown = tapAcross(bullets);
        }
        assertTrue("the other member's word runs over the video", shown);
        activity.findViewById(CloudPlayerIds.iv_back).performClick(); // out of full screen: the chat list again
        // The same message must also arrive in the chat list over the room's channel.
        TestViews.idleUntil(() -> findTextContaining(root, "Hi from Bolt") != null);
        assertNotNull("the other member's word, over the channel", findTextContaining(root, "Hi from Bolt"));
    }

    @Test
    public void aRefusedAuthorisationSaysSoAndRetries() throws Exception {
        MeTestSupport.startApp(""); // a visitor: room_auth refuses a caller that is not signed in
        room();
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        // The first room_auth is sent on opening and is refused.
        LiveTestSupport.waitFor(server, LiveTestSupport.path(AUTH));
        View chat = activity.findViewById(R.id.chat_state_view);
        assertNotNull("the chat says it could not enter", findTextContaining(chat, activity.getString(R.string.chat_room_enter_failed)));
        chat.findViewById(R.id.empty_retry_btn_view).performClick();
        // Two kept calls are the one from opening plus the one from retry. The count is exact only
        // because room() emptied the list.
        TestViews.idleUntil(() -> server.kept(LiveTestSupport.path(AUTH)).size() == 2);
        assertEquals("asked again", 2, server.kept(LiveTestSupport.path(AUTH)).size());
    }
}
