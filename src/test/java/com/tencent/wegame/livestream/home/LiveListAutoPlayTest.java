/*
 * Checks that a label's live list starts playing its first card on its own. The test server is
 * seeded with one live, and the list screen is opened from its link. Once the card is on screen,
 * the main looper's clock is pushed past one second so the delayed play can fire. Play is detected
 * only through the stream request the card sends, whose body must name the live shown.
 */
package com.tencent.wegame.livestream.home;

import static com.tencent.wegame.livestream.LiveTestSupport.find;
import static com.tencent.wegame.livestream.LiveTestSupport.path;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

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
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import backend.StandInServer;

/**
 * Auto-play in a scrolling list as the app runs it (AutoPlayRecyclerViewController in the label's
 * live list, opened by its link): a second after the list shows, its first card asks the server
 * for its stream to play it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveListAutoPlayTest {
    /**
     * Built once for the whole class and shared by every test, so each test clears the calls it
     * recorded before it starts.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        // Empties ApiConfig's static clientCache map by reflection (get(null) reads a static
        // field), so no client built in an earlier test is reused here.
        java.lang.reflect.Field cache = ApiConfig.class.getDeclaredField("clientCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        LiveTestSupport.forgetCalls(server);
        // Cleared separately so that get(0) below sees this test's first stream request, not one
        // left by another test.
        server.kept(path("mwg_live_svr/get_live_stream")).clear();
    }

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
    }

    @Test
    public void theFirstLiveCardPlaysASecondAfterTheListShows() throws Exception {
        LiveTestSupport.lives(server, "Mid lane talk");
        String streamPath = path("mwg_live_svr/get_live_stream");
        LiveTagDetailActivity activity = LiveTestSupport.open(
                "wegame://live_tag_detail?tab_id=3_26&tag_id=9&tag_name=Mid", LiveTagDetailActivity.class);
        LiveTestSupport.waitFor(server, path(LiveTestSupport.LIST));
        // Polls for up to about 2.5 s (100 rounds of 25 ms): real time lets the list reply arrive,
        // and each idle runs work posted to the main looper, such as binding the card.
        for (int i = 0; i < 100 && find(activity.getWindow().getDecorView(), "Mid lane talk") == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the card shows", find(activity.getWindow().getDecorView(), "Mid lane talk"));
        // Advances the paused main looper's clock by 1.5 s, past the one-second delay, so the
        // delayed callback runs at once without a real wait.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        LiveTestSupport.waitFor(server, streamPath);
        assertFalse("the shown card asked for its stream", server.kept(streamPath).isEmpty());
        // The recorded body is the JSON the card sent; 41 is expected to be the id
        // LiveTestSupport.lives gives the first card, which ties the request to the card on
        // screen.
        JsonObject asked = server.kept(streamPath).get(0).json();
        assertEquals(41, asked.get("live_id").getAsLong());
    }
}
