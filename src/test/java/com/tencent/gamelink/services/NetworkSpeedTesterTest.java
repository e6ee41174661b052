/*
 * Checks the network speed test against a PcHostStandIn's speed port, both through GameLinkProxy
 * and through NetworkSpeedTester directly. The listener turns the asynchronous outcome into test
 * state: finish stores the status info and error stores the code. Either callback releases a
 * one-shot latch that each test waits on for up to 20 s. JUnit makes a new instance per test, so
 * the latch and fields start fresh every time.
 */
package com.tencent.gamelink.services;

import com.tencent.gamelink.gamelinkproxy.GameLinkProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import motegame.pc.PcHostStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkSpeedTesterTest {
    private PcHostStandIn pc;
    /**
     * A count of 1 means whichever of finish or error comes first opens the latch; a later
     * countDown on a zero count does nothing.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Written by the listener's callbacks and read by the test thread after the latch opens.
     */
    private volatile GameLinkProxy.NetworkSpeedStatusInfo result;
    /**
     * Stays null unless onCheckNetworkStatusError runs, which is how the success test proves no
     * error was reported.
     */
    private volatile Integer errorCode;

    private final GameLinkProxy.GameLinkCheckNetworkStatusEvent listener = new GameLinkProxy.GameLinkCheckNetworkStatusEvent() {
        @Override
        public void onCheckNetworkStatusBegin() {
        }

        @Override
        public void onCheckNetworkStatusProcess(int process) {
        }

        @Override
        public void onCheckNetworkStatusFinish(GameLinkProxy.NetworkSpeedStatusInfo statusInfo) {
            result = statusInfo;
            done.countDown();
        }

        @Override
        public void onCheckNetworkStatusError(int code, String err) {
            errorCode = code;
            done.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        pc = new PcHostStandIn("DESKTOP-STANDIN", "00:11:22:33:44:55");
        pc.start();
    }

    @After
    public void tearDown() {
        pc.stop();
    }

    @Test
    public void measuresThePcsSpeedPort() throws Exception {
        assertTrue(GameLinkProxy.getInstance().startCheckNetWorkSpeedStatus("127.0.0.1", pc.speedPort, listener));
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNull(errorCode);
        // The failure message carries the measured speed, so a zero result shows its value.
        assertTrue("speed " + result.speed, result.speed > 0);
        // The delay bound of 100 holds for a PC on the loopback interface.
        assertTrue(result.delay <= 100);
    }

    @Test
    public void unreachablePortReportsAnError() throws Exception {
        // Binding port 0 and closing the socket at once yields a port number that almost certainly
        // has no listener, so the connection is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        // startTest still returns true here, because the address is accepted; the failure is
        // reported later through onCheckNetworkStatusError with code -1.
        assertTrue(NetworkSpeedTester.getInstance().startTest("127.0.0.1", port, listener));
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(-1, (int) errorCode);
    }

    @Test
    public void invalidAddressIsRefused() {
        // A host that is not an IP literal is rejected at once, and startTest returns false.
        assertFalse(NetworkSpeedTester.getInstance().startTest("not-an-ip", 80, listener));
    }
}
