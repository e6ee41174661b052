/*
 * Checks three chat rules in room 88. A detail answer with chat room 0 shows the no-chat text and
 * posts no room_auth. Sending while signed out opens app_login and posts nothing. Sending only
 * whitespace while signed in shows a toast and posts nothing. setUp signs user 100 in without a
 * licence and empties the kept auth and send calls, so the isEmpty checks see only this test's
 * calls.
 */
package com.tencent.wegame.livestream.chatroom;

import static com.tencent.wegame.livestream.LiveTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;
import com.tencent.wegame.livestream.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/** The live room's chat rules: a room without chat, sending signed out, sending nothing. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomRulesTest {
    private static final String DETAIL = "mwg_live_svr/get_live_detail";
    private static final String SEND = "mwg_live_proxy/send_screen_msgV2";
    private static StandInServer server;
    /**
     * Built from the base path the app resolves for CHAT_ROOM_AUTH plus room_auth, so it matches
     * the path the room would post authorisation to.
     */
    private String auth;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        auth = CoreContext.resolveRoute(ApiConfig.Endpoint.CHAT_ROOM_AUTH).baseUrl().encodedPath() + "mwg_live_svr/room_auth";
        server.kept(auth).clear();
        server.kept(LiveTestSupport.path(SEND)).clear();
    }

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
    }

    /**
     * The chat room id decides whether the room has chat. Every test here passes 0.
     */
    private void room(long chatRoomId) {
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("live_id", 88);
            rsp.addProperty("chat_roomid", chatRoomId);
            rsp.addProperty("owner_name", "Anchor Ace");
            return rsp;
        });
    }

    @Test
    public void aRoomWithoutChatSaysSoAndAsksNoAuthorisation() throws Exception {
        room(0);
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        assertNotNull(find(activity.findViewById(R.id.chat_state_view), activity.getString(R.string.chat_room_activity_5)));
        // The check runs once the detail answer is in. By then a room with chat would already have
        // asked for authorisation.
        assertTrue(server.kept(auth).isEmpty());
    }

    @Test
    public void sendingSignedOutAsksForTheLoginAndSendsNothing() throws Exception {
        room(0);
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        ((EditText) activity.findViewById(R.id.et_chat_input)).setText("Hello room");
        activity.findViewById(R.id.btn_chat_send).performClick();
        LiveTestSupport.idle(10);
        // The login page is the next recorded started intent, with host app_login.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the login is asked for", started);
        assertEquals("app_login", started.getData().getHost());
        assertTrue(server.kept(LiveTestSupport.path(SEND)).isEmpty());
    }

    @Test
    public void sendingNothingSaysSoAndSendsNothing() throws Exception {
        // With the licence held, the send is not stopped at login, so only the empty-text rule can
        // block it.
        MeTestSupport.holdLicence("100");
        try {
            room(0);
            ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
            LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
            ((EditText) activity.findViewById(R.id.et_chat_input)).setText("   ");
            activity.findViewById(R.id.btn_chat_send).performClick();
            LiveTestSupport.idle(10);
            android.widget.Toast toast = ShadowToast.getLatestToast();
            assertNotNull("it says so", toast);
            assertNotNull(find(toast.getView(), activity.getString(R.string.chat_room_activity_3)));
            assertTrue(server.kept(LiveTestSupport.path(SEND)).isEmpty());
        } finally {
            // the licence is process-wide: later tests start signed out
            java.lang.reflect.Field licence = com.tencent.wglogin.wgauth.WGAuthManager.class.getDeclaredField("mWGLicense");
            licence.setAccessible(true);
            licence.set(com.tencent.wglogin.wgauth.WGAuthManager.getInstance(), null);
        }
    }
}
