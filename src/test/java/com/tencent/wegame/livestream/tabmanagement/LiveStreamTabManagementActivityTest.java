/*
 * Exercises the channel management screen with two of the user's channels (3_26, 3_25), one other
 * (3_27) and a server that accepts every save. openWithChannels opens the screen from its link,
 * waits for the channel lists, enters edit mode and taps Brawl so it joins the user's channels.
 * Each test then either finishes editing or backs out. Saves are counted before the final action,
 * so a new save is found by its index and a discarded edit by an unchanged count.
 */
package com.tencent.wegame.livestream.tabmanagement;

import static com.tencent.wegame.livestream.LiveTestSupport.find;
import static com.tencent.wegame.livestream.LiveTestSupport.path;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;
import com.tencent.wegame.livestream.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/** Live channel management (live_tab_management link): the user's channels and the others, edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTabManagementActivityTest {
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
        JsonArray mine = new JsonArray();
        mine.add(LiveTestSupport.tab(3, "3_26", "Arena"));
        mine.add(LiveTestSupport.tab(3, "3_25", "Duel"));
        JsonArray others = new JsonArray();
        others.add(LiveTestSupport.tab(3, "3_27", "Brawl"));
        // Seeded before forgetCalls, so only requests made by the screen itself stay recorded.
        LiveTestSupport.tabs(server, mine, others);
        LiveTestSupport.forgetCalls(server);
        // Every save is answered with result 0, so tapping Done always succeeds.
        server.route(path(LiveTestSupport.SET_TABS), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            return rsp;
        });
        // Signed in before any screen is opened.
        LiveTestSupport.signIn();
    }

    private LiveStreamTabManagementActivity openWithChannels() throws Exception {
        LiveStreamTabManagementActivity activity =
                LiveTestSupport.open("wegame://live_tab_management", LiveStreamTabManagementActivity.class);
        // Channels are shown from the tab-list reply, so the checks below wait for it.
        LiveTestSupport.waitFor(server, path(LiveTestSupport.TABS));
        View root = activity.getWindow().getDecorView();
        assertNotNull("my channel", find(root, "Arena"));
        assertNotNull("another channel", find(root, "Brawl"));
        // edit: Brawl joins my channels
        find(root, activity.getString(R.string.live_tab_management_edit)).performClick();
        // A short idle puts the edit mode's views in place before the channel is tapped.
        LiveTestSupport.idle(5);
        ((View) find(root, "Brawl").getParent()).performClick(); // the channel cell takes the tap
        LiveTestSupport.idle(5);
        return activity;
    }

    @After
    public void tearDown() {
        com.tencent.wegame.livestream.LiveTestSupport.closeAll();
    }

    @Test
    public void addedChannelIsSaved() throws Exception {
        LiveStreamTabManagementActivity activity = openWithChannels();
        // Number of saves before Done; the new save will sit at this index.
        int saves = server.kept(path(LiveTestSupport.SET_TABS)).size();
        find(activity.getWindow().getDecorView(), activity.getString(R.string.live_tab_management_done)).performClick();
        // Waits up to 200 idle rounds for one more save to be recorded.
        for (int i = 0; i < 200 && server.kept(path(LiveTestSupport.SET_TABS)).size() == saves; i++) LiveTestSupport.idle(1);
        JsonArray saved = server.kept(path(LiveTestSupport.SET_TABS)).get(saves).json().getAsJsonArray("common_used_tab_list");
        // Three channels: the two earlier ones in their order, then Brawl added last, giving 3_26,
        // 3_25, 3_27.
        assertEquals(3, saved.size());
        assertEquals("3_26", saved.get(0).getAsJsonObject().get("tab_id").getAsString());
        assertEquals("3_25", saved.get(1).getAsJsonObject().get("tab_id").getAsString());
        assertEquals("3_27", saved.get(2).getAsJsonObject().get("tab_id").getAsString());
    }

    @Test
    public void closingWithEditsAsksAndDiscardSavesNothing() throws Exception {
        LiveStreamTabManagementActivity activity = openWithChannels();
        int saves = server.kept(path(LiveTestSupport.SET_TABS)).size();
        // Going back with unsaved edits brings up a dialog instead of closing the screen.
        activity.onBackPressed();
        LiveTestSupport.idle(5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("asked whether to keep the edits", dialog);
        // The live_stream_tab_management_activity_1 button discards the edits: the screen finishes
        // and the save count stays where it was.
        find(dialog.getWindow().getDecorView(), activity.getString(R.string.live_stream_tab_management_activity_1)).performClick();
        LiveTestSupport.idle(5);
        assertTrue(activity.isFinishing());
        assertEquals(saves, server.kept(path(LiveTestSupport.SET_TABS)).size());
    }
}
