/*
 * Tests QR pairing from the link onward. open hands a wegame link to OpenSDK, waits for the intent
 * it starts, checks that the manifest resolves the intent to MoteScanPcActivity and then builds
 * that activity with it. When the host answers, the page pairs and starts the game list with the
 * PC's address, speed port and source, and then finishes. When the host is stopped, it shows the
 * failure views. A link without a port closes the page without contacting the host.
 */
package com.tencent.motegame.channel.guidepage;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.tencent.motegame.channel.R;
import com.tencent.motegame.channel.gamelistpage.GameListActivity;
import com.tencent.motegame.channel.request.ChannelManager;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import motegame.pc.PcHostStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR pairing: the link the PC's QR code resolves to opens MoteScanPcActivity, which pairs with that PC. */
@RunWith(RobolectricTestRunner.class)
public class MoteScanPcActivityTest {
    private PcHostStandIn pc;

    @Before
    public void setUp() throws Exception {
        pc = MotePcListActivityTest.startPc();
    }

    @After
    public void tearDown() {
        ChannelManager.disconnect();
        pc.stop();
    }

    /** Opens the link as the scanner does once the code is resolved; the manifest's mote_pc_scan entry takes it. */
    private MoteScanPcActivity open(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // handle must report the link as taken, or no intent will follow.
        assertTrue(OpenSDK.getInstance().handle(app, link));
        // A one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment inside the
        // condition is the only place the intent is kept.
        MotePcListActivityTest.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Resolving through the package manager checks the manifest's entry for the link, not just
        // the class named in the intent.
        ResolveInfo target = app.getPackageManager().resolveActivity(started[0], 0);
        assertNotNull(target);
        assertEquals(MoteScanPcActivity.class.getName(), target.activityInfo.name);
        // The activity is built with the started intent, so it sees the link's ip and port.
        return Robolectric.buildActivity(MoteScanPcActivity.class, started[0]).setup().get();
    }

    @Test
    public void scannedLinkPairsWithThePcThenOpensItsGameList() throws Exception {
        // The port is the host's control port, published by startPc through
        // MotePcListActivityTest.pcPort.
        MoteScanPcActivity activity = open("wegame://mote_pc_scan?ip=127.0.0.1&port=" + MotePcListActivityTest.pcPort);
        MotePcListActivityTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("127.0.0.1", next.getStringExtra("server_address"));
        // The game list gets the host's speed-check port; the default 0 would make a missing extra
        // fail the check.
        assertEquals(pc.speedPort, next.getIntExtra("check_server_net_speed_port", 0));
        assertEquals("mote_pc_scan", next.getStringExtra("from"));
        assertEquals("ticket-1", pc.lastTicket);
        // The scan page finishes itself once it hands over to the game list.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pcThatDoesNotAnswerShowsTheFailure() throws Exception {
        // The host is stopped before the link opens, so nothing listens on pcPort when the page
        // tries to pair.
        pc.stop();
        MoteScanPcActivity activity = open("wegame://mote_pc_scan?ip=127.0.0.1&port=" + MotePcListActivityTest.pcPort);
        View fail = activity.findViewById(R.id.pc_connect_fail_view);
        MotePcListActivityTest.await(() -> fail.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_hint_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.connect_loading_view).getVisibility());
        // No activity is started when pairing fails, so the page stays on its error state.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void linkWithoutAnAddressClosesThePage() throws Exception {
        MoteScanPcActivity activity = open("wegame://mote_pc_scan?ip=127.0.0.1");
        // Read right after setup with no await, so the page closes during its own start when the
        // port is missing.
        assertTrue(activity.isFinishing());
        assertTrue(pc.received.isEmpty());
    }
}
