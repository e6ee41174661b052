/*
 * Checks how the remote-play guide screen reacts to the answer of the merge-stream stat query. A
 * result of 0 makes the connect-computer entry visible, and clicking it starts the PC list. A
 * result of 1 leaves only the guide text, with the entry gone. setUp starts the app as account
 * 10001 and builds the query path, so each test registers its route on that exact path before the
 * activity is built.
 */
package com.tencent.motegame.channel.guidepage;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.motegame.channel.ChannelStringRes;
import com.tencent.motegame.channel.ChannelViewIds;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoteChannelGuideActivityTest {
    private StandInServer server;
    private String path;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        MeTestSupport.startApp("10001");
        // The path is the profile route's encoded base path plus the proxy suffix, so it follows
        // whatever base the started app resolves instead of a fixed prefix.
        path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath()
                + "proxy/index/mwg_report_svr/query_merge_stream_stat";
    }

    @Test
    public void permittedAccountGetsTheConnectEntryWhichOpensThePcList() throws Exception {
        // The route must be in place before the activity is built, or the screen's query would
        // find no answer for this path.
        server.route(path, (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            return o;
        });
        MoteChannelGuideActivity activity = Robolectric.buildActivity(MoteChannelGuideActivity.class).setup().get();
        View connect = activity.findViewById(ChannelViewIds.text_connect_computer);
        // The entry turns visible only after the asynchronous answer arrives, so the test polls
        // instead of asserting straight after setup.
        MotePcListActivityTest.await(() -> connect.getVisibility() == View.VISIBLE);
        // Only the last kept request on the path is read, so the query the screen sent is checked
        // to carry the signed-in account id 10001 as tgpid.
        assertEquals("10001", server.kept(path).get(server.kept(path).size() - 1).json().get("tgpid").getAsString());

        connect.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MotePcListActivity.class.getName(), next.getComponent().getClassName());
        // The click must also add the code 20006002 to MeTestSupport.traced.
        assertTrue(MeTestSupport.traced.contains("20006002"));
    }

    @Test
    public void accountWithoutRemotePlayGetsTheGuideTextOnly() throws Exception {
        server.route(path, (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 1);
            return o;
        });
        MoteChannelGuideActivity activity = Robolectric.buildActivity(MoteChannelGuideActivity.class).setup().get();
        TextView tip = activity.findViewById(ChannelViewIds.text_tip);
        String guide = activity.getString(ChannelStringRes.mote_channel_guide_activity);
        // The tip is polled until its text equals the guide string, which shows the refusal answer
        // has been handled before the entry's visibility is checked.
        MotePcListActivityTest.await(() -> guide.equals(tip.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(ChannelViewIds.text_connect_computer).getVisibility());
    }
}
