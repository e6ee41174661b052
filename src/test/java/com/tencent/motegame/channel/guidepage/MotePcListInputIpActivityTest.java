/*
 * Tests the page where a PC address is typed by hand. A loopback address finds the host that
 * startPc launched, and a malformed address is refused before anything is sent. setUp reuses
 * MotePcListActivityTest.startPc but then clears the probe host, so the probe goes to the typed
 * address. mote.probe.port still names the host's discovery port.
 */
package com.tencent.motegame.channel.guidepage;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.motegame.channel.ChannelViewIds;
import com.tencent.motegame.channel.request.ChannelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import motegame.pc.PcHostStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MotePcListInputIpActivityTest {
    private PcHostStandIn pc;

    @Before
    public void setUp() throws Exception {
        pc = MotePcListActivityTest.startPc();
        // a typed address is probed directly, not through the broadcast address
        System.clearProperty("mote.probe.host");
    }

    @After
    public void tearDown() {
        ChannelManager.disconnect();
        pc.stop();
        // The host property was already cleared in setUp, so only the port remains to clear here.
        System.clearProperty("mote.probe.port");
    }

    @Test
    public void typedAddressFindsThePc() throws Exception {
        MotePcListInputIpActivity activity = Robolectric.buildActivity(MotePcListInputIpActivity.class).setup().get();
        ((EditText) activity.findViewById(ChannelViewIds.edt_ip)).setText("127.0.0.1");
        // The click starts the probe to the typed address; the row appears asynchronously, hence
        // the await that follows.
        activity.findViewById(ChannelViewIds.btn_connect).performClick();
        RecyclerView list = activity.findViewById(ChannelViewIds.recycler_mote_server);
        MotePcListActivityTest.await(() -> list.getChildCount() == 1);
        assertEquals("DESKTOP-STANDIN", ((TextView) list.getChildAt(0).findViewById(ChannelViewIds.text_server_name)).getText().toString());
    }

    @Test
    public void invalidAddressIsRefused() {
        MotePcListInputIpActivity activity = Robolectric.buildActivity(MotePcListInputIpActivity.class).setup().get();
        ((EditText) activity.findViewById(ChannelViewIds.edt_ip)).setText("300.1.2");
        activity.findViewById(ChannelViewIds.btn_connect).performClick();
        // refused before any probe: the loading view never shows and nothing is listed
        assertEquals(android.view.View.GONE, activity.findViewById(ChannelViewIds.connect_loading_view).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(ChannelViewIds.recycler_mote_server).getVisibility());
        // The host's received list is empty, which shows that no request left the page.
        assertTrue(pc.received.isEmpty());
    }
}
