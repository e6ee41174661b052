/*
 * Checks how a live_tab_detail link carrying a tag_id is rewritten when the channel's label list
 * lacks that label. The test server answers the channel's label-list request with only label 5,
 * while the link names label 9. The screen that opens must be the label's own list, which asks for
 * lives with sec_tab_id 9. The label lookup must already have been sent, with the link's tab_id,
 * by the time the screen is open.
 */
package com.tencent.wegame.livestream.home;

import static com.tencent.wegame.livestream.LiveTestSupport.path;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/**
 * The link rewriter LiveStreamInitializer gives OpenSDK (LiveTabDetailJumpHandler): a channel link
 * naming a label that the channel's label list (from the server) lacks opens that label's own list.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTabLabelLinkTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        java.lang.reflect.Field cache = ApiConfig.class.getDeclaredField("clientCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        LiveTestSupport.forgetCalls(server);
        LiveTestSupport.lives(server, "Mid lane talk");
    }

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
    }

    @Test
    public void aChannelLinkWithALabelItLacksOpensTheLabelsList() throws Exception {
        String labelsPath = path("mwg_live_svr/get_sec_tab_list");
        // Cleared so that get(0) below is the label request made by this test's link.
        server.kept(labelsPath).clear();
        // The reply holds only label 5; label 9 from the link is absent, which is the case that
        // sends the link on to the label's own list.
        server.route(labelsPath, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            JsonArray labels = new JsonArray();
            JsonObject label = new JsonObject();
            label.addProperty("label_id", "5");
            label.addProperty("label_name", "Top");
            labels.add(label);
            rsp.add("label_list", labels);
            return rsp;
        });
        // Opened as a channel link, yet the screen expected is LiveTagDetailActivity.
        LiveTestSupport.open("wegame://live_tab_detail?tab_id=3_61&tag_id=9&tag_name=Mid", LiveTagDetailActivity.class);
        // Checked without waiting: the label request must already be recorded when open returns,
        // and it carries the channel id from the link.
        assertEquals("3_61", server.kept(labelsPath).get(0).json().get("tab_id").getAsString());
        LiveTestSupport.waitFor(server, path(LiveTestSupport.LIST));
        assertFalse(server.kept(path(LiveTestSupport.LIST)).isEmpty());
        // The link's tag_id reaches the list request as sec_tab_id.
        assertEquals("9", server.kept(path(LiveTestSupport.LIST)).get(0).json().get("sec_tab_id").getAsString());
    }
}
