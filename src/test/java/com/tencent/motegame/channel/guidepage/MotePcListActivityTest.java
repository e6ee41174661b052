/*
 * Tests the PC list screen against a PcHostStandIn on loopback, and holds helpers that the other
 * guide-page tests reuse. startPc launches the host's control and discovery listeners, points the
 * screen's probe at them through system properties, and registers proxy services for the session,
 * report and config. It also opens MMKV, grants location and reports an active Wi-Fi network.
 * await advances the main looper until a condition holds. The first test finds the PC, pairs with
 * it and opens its game list. The second gives the PC another account and expects no pairing.
 * tearDown must disconnect the channel and stop the host so the next test starts clean.
 */
package com.tencent.motegame.channel.guidepage;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.service2.ServiceLocator;
import com.tencent.motegame.channel.ChannelViewIds;
import com.tencent.motegame.channel.R;
import com.tencent.motegame.channel.gamelistpage.GameListActivity;
import com.tencent.motegame.channel.request.ChannelManager;
import com.tencent.wegame.service.business.ConfigServiceProtocol;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Proxy;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import motegame.pc.PcHostStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MotePcListActivityTest {
    private PcHostStandIn pc;
    /** The control port of the PC that startPc started. */
    public static int pcPort;

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> type, String userId) {
        // Any other method returns false when its return type is primitive boolean and null
        // otherwise, because a proxy that returns null for a primitive boolean throws when the
        // result is unboxed. Primitive int or long methods would still fail that way.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                // The session proxy answers userId with the id passed in, so "10001" here matches
                // the host's wegameId, while the report and config proxies return null.
                case "userId": return userId;
                // Every webToken call returns "ticket-1", which the tests later expect to find as
                // the host's lastTicket after pairing.
                case "webToken": return "ticket-1";
                case "getNewestValue": return "0";
                case "isUserLoggedIn": return true;
                default: return method.getReturnType() == boolean.class ? false : null;
            }
        });
    }

    /** Registers the services the remote-play screens call; the PC answers discovery on loopback. */
    public static PcHostStandIn startPc() throws Exception {
        // The list row must show this host name, which the tests assert on.
        PcHostStandIn pc = new PcHostStandIn("DESKTOP-STANDIN", "00:11:22:33:44:55");
        // Matching the session's user id 10001 lets pairing go ahead;
        // pcSignedInWithAnotherAccountIsNotConnected changes it to 20002.
        pc.wegameId = "10001";
        pc.games.put(1001, "Stand-in Racer");
        pcPort = pc.start();
        // Binding port 0 on loopback and closing the socket yields a UDP port that was free at
        // that moment, and the discovery listener then binds it.
        DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        int udp = free.getLocalPort();
        free.close();
        pc.startDiscovery(udp);
        // Both properties redirect the screen's probe to the loopback discovery port; tearDown
        // clears them so later tests do not inherit them.
        System.setProperty("mote.probe.host", "127.0.0.1");
        System.setProperty("mote.probe.port", String.valueOf(udp));
        // The session, report and config services are replaced in the shared ServiceLocator, so
        // every screen built afterwards in the same test gets these proxies.
        ServiceLocator.getInstance().register(SessionServiceProtocol.class, service(SessionServiceProtocol.class, "10001"));
        ServiceLocator.getInstance().register(ReportServiceProtocol.class, service(ReportServiceProtocol.class, null));
        ServiceLocator.getInstance().register(ConfigServiceProtocol.class, service(ConfigServiceProtocol.class, null));
        // the app's start opens MMKV (the PC list keeps the paired PC and the typed address there)
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the PC is found on Wi-Fi (the page treats mobile data as no network)
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as connected Wi-Fi, since the page treats mobile data as no
        // network, as noted above.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return pc;
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // The deadline is 15 s from the first call; a condition that never holds fails the test
        // with "timed out" after that long.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs main-looper work that is due within 10 ms and then sleeps 20 ms, so
            // background threads doing network or discovery work can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws Exception {
        pc = startPc();
    }

    @After
    public void tearDown() {
        // The channel is disconnected before the host stops, so no open connection outlives the
        // test.
        ChannelManager.disconnect();
        pc.stop();
        System.clearProperty("mote.probe.host");
        System.clearProperty("mote.probe.port");
    }

    @Test
    public void findsThePcByBroadcastAndPairsThenOpensItsGameList() throws Exception {
        MotePcListActivity activity = Robolectric.buildActivity(MotePcListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_mote_server);
        // Both counts are required because the adapter can report the row before the RecyclerView
        // has laid out its child view.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getChildAt(0);
        assertEquals("DESKTOP-STANDIN", ((TextView) row.findViewById(ChannelViewIds.text_server_name)).getText().toString());

        row.findViewById(ChannelViewIds.tv_connect).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), next.getComponent().getClassName());
        // The game list receives the loopback address the host answered from.
        assertEquals("127.0.0.1", next.getStringExtra("server_address"));
        // The host recorded the proxy's web token, which shows pairing sent the session ticket.
        assertEquals("ticket-1", pc.lastTicket);
    }

    @Test
    public void pcSignedInWithAnotherAccountIsNotConnected() throws Exception {
        pc.wegameId = "20002";
        MotePcListActivity activity = Robolectric.buildActivity(MotePcListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_mote_server);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(ChannelViewIds.tv_connect).performClick();
        // A fixed 500 ms of looper time is run because the expected outcome is that nothing
        // happens, so there is no event to await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        // The host received nothing, so the mismatched account stopped the connection before any
        // request was sent.
        assertTrue(pc.received.isEmpty());
    }
}
