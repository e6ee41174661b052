/*
 * Drives the per-anchor live push settings screen against routed server answers. The list
 * endpoint's path is built in each test from the base path of the CHAT_ROOM_AUTH route, while the
 * set endpoint goes through LiveTestSupport.path. Both kept-call logs are cleared in setUp, so
 * each test sees only its own requests. Each test routes its answers, opens the screen by its
 * wegame link, waits for the list call, then finds a row by the anchor's name and reaches its
 * switch two parents up.
 */
package com.tencent.wegame.livestream.chatroom;

import static com.tencent.wegame.livestream.LiveTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Switch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/** Live notification settings (set_live_push_list_activity, from My follows): each followed anchor's switch. */
@RunWith(RobolectricTestRunner.class)
public class LivePushListTest {
    /**
     * Relative path of the call that changes one anchor's push; LiveTestSupport.path turns it into
     * the full path the server keys its routes and logs by.
     */
    private static final String SET = "mwg_live_proxy/set_live_xinge_close_item";
    /**
     * Created once in startServer and shared by every test in the class, so routes and kept calls
     * carry over between tests unless they are cleared.
     */
    private static StandInServer server;
    private String listPath;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        // Built from the resolved route instead of LiveTestSupport.path, so it follows whatever
        // base path CHAT_ROOM_AUTH resolves to after startApp.
        listPath = CoreContext.resolveRoute(ApiConfig.Endpoint.CHAT_ROOM_AUTH).baseUrl().encodedPath()
                + "mwg_live_proxy/get_live_xinge_close_list";
        server.kept(listPath).clear();
        server.kept(LiveTestSupport.path(SET)).clear();
    }

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
    }

    /**
     * Builds one entry of live_info_list. close_xinge is the only field the tests vary: 0 gives a
     * checked switch and 1 an unchecked one.
     */
    private static JsonObject anchor(long id, String owner, int closed) {
        JsonObject a = new JsonObject();
        a.addProperty("live_id", id);
        a.addProperty("owner_name", owner);
        a.addProperty("follow_num", 1200);
        a.addProperty("last_start_time", 0);
        a.addProperty("close_xinge", closed);
        return a;
    }

    @Test
    public void pushLinkListsTheAnchorsWithTheirSwitches() throws Exception {
        server.route(listPath, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            JsonArray list = new JsonArray();
            list.add(anchor(61, "Ace", 0));
            list.add(anchor(62, "Bolt", 1));
            rsp.add("live_info_list", list);
            return rsp;
        });
        SetLivePushListActivity activity = LiveTestSupport.open("wegame://set_live_push_list_activity", SetLivePushListActivity.class);
        LiveTestSupport.waitFor(server, listPath);
        View root = activity.getWindow().getDecorView();
        View ace = find(root, "Ace");
        View bolt = find(root, "Bolt");
        assertNotNull("the first anchor", ace);
        assertNotNull("the second anchor", bolt);
        // close_xinge 1: that anchor's push is off
        assertEquals(true, ((Switch) ((View) ace.getParent().getParent()).findViewById(com.tencent.wegame.livestream.R.id.switch_push)).isChecked());
        assertEquals(false, ((Switch) ((View) bolt.getParent().getParent()).findViewById(com.tencent.wegame.livestream.R.id.switch_push)).isChecked());
    }
    /**
     * Used by the two switch tests, which both list Bolt alone.
     */
    private Switch switchOf(View root, String owner) {
        return (Switch) ((View) find(root, owner).getParent().getParent()).findViewById(com.tencent.wegame.livestream.R.id.switch_push);
    }

    /**
     * Routes a list holding only Bolt, with push off, and a set answer whose result is setResult.
     * The tests pass 0 for an accepted change and 4 for a refused one.
     */
    private void listWithBolt(int setResult) {
        server.route(listPath, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            JsonArray list = new JsonArray();
            list.add(anchor(62, "Bolt", 1));
            rsp.add("live_info_list", list);
            return rsp;
        });
        server.route(LiveTestSupport.path(SET), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", setResult);
            return rsp;
        });
    }

    @Test
    public void turningAnAnchorsPushOnTellsTheServer() throws Exception {
        listWithBolt(0);
        SetLivePushListActivity activity = LiveTestSupport.open("wegame://set_live_push_list_activity", SetLivePushListActivity.class);
        LiveTestSupport.waitFor(server, listPath);
        Switch bolt = switchOf(activity.getWindow().getDecorView(), "Bolt");
        // The switch is marked pressed before the click, as a finger would leave it while tapping.
        bolt.setPressed(true);
        bolt.performClick();
        LiveTestSupport.waitFor(server, LiveTestSupport.path(SET));
        // This is the only set request in the test. Its JSON body names the anchor by live_id and
        // the kind of change by type.
        JsonObject sent = server.kept(LiveTestSupport.path(SET)).get(0).json();
        assertEquals(62, sent.get("live_id").getAsInt());
        assertEquals("0 opens the push", 0, sent.get("type").getAsInt());
        // With result 0 the switch stays on after the server's answer.
        assertEquals(true, bolt.isChecked());
    }

    @Test
    public void aRefusedSwitchTurnsBack() throws Exception {
        listWithBolt(4);
        SetLivePushListActivity activity = LiveTestSupport.open("wegame://set_live_push_list_activity", SetLivePushListActivity.class);
        LiveTestSupport.waitFor(server, listPath);
        Switch bolt = switchOf(activity.getWindow().getDecorView(), "Bolt");
        bolt.setPressed(true);
        bolt.performClick();
        // Waiting for the set call before checking lets the refusal arrive: result 4 turns the
        // switch back to its listed state, off.
        LiveTestSupport.waitFor(server, LiveTestSupport.path(SET));
        assertEquals(false, bolt.isChecked());
    }
}
