/*
 * Pairs ChannelManager with a PcHostStandIn over a local socket, then sends game-list and launch
 * requests and decodes their encoded replies. setUp adds one game to the PC and registers a
 * SessionServiceProtocol proxy whose webToken returns "ticket-1", which the handshake passes on to
 * the PC as lastTicket. connect sets up the channel and a scan listener that fills the handshake
 * fields. send returns a one-slot array that the response or error fills later, and await pumps
 * the looper until that slot or field is set. tearDown disconnects the static ChannelManager
 * before stopping the PC.
 */
package com.tencent.motegame.channel;

import android.os.Looper;

import app.service2.ServiceLocator;
import com.tencent.motegame.channel.request.BaseRequestFactory;
import com.tencent.motegame.channel.request.BaseResponseSink;
import com.tencent.motegame.channel.request.ChannelManager;
import com.tencent.motegame.channel.request.ChannelRequest;
import com.tencent.motegame.channel.request.ScanListener;
import com.tencent.motegame.proto.BusinessId;
import com.tencent.motegame.proto.GameListRequest;
import com.tencent.motegame.proto.GameListResponse;
import com.tencent.motegame.proto.LaunchGameRequest;
import com.tencent.motegame.proto.LaunchGameResponse;
import com.tencent.motegame.proto.RailScanResponse;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;

import motegame.pc.PcHostStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoteChannelTest {
    private PcHostStandIn pc;
    /**
     * Set by the scan listener's onSuccess with the PC's name and MAC, as reported in the
     * handshake.
     */
    private RailScanResponse scanned;
    /**
     * Set by onError with the handshake's code (0 after a good pairing) or by onFailure with -1.
     * The test waits on it becoming non-null.
     */
    private Integer handshakeError;
    /**
     * The info string from onError; after a good pairing it carries the PC's card name.
     */
    private String cardInfo;

    @Before
    public void setUp() throws Exception {
        pc = new PcHostStandIn("DESKTOP-STANDIN", "00:11:22:33:44:55");
        pc.games.put(1001, "Stand-in Racer");
        SessionServiceProtocol session = (SessionServiceProtocol) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{SessionServiceProtocol.class},
                (proxy, method, args) -> "webToken".equals(method.getName()) ? "ticket-1" : null);
        ServiceLocator.getInstance().register(SessionServiceProtocol.class, session);
    }

    @After
    public void tearDown() {
        ChannelManager.disconnect();
        pc.stop();
    }

    private void connect(int port) {
        ChannelConfig.Builder builder = ChannelConfig.builder();
        builder.setHostAndPort("127.0.0.1", port);
        builder.setDevice("", "", ChannelConfig.DeviceType.ANDROID_MOBILE);
        ChannelManager.connect(builder.build());
        ChannelManager.setScanListener(new ScanListener() {
            @Override
            public void onSuccess(RailScanResponse rsp) {
                scanned = rsp;
            }

            @Override
            public void onError(int error, int state, String info) {
                handshakeError = error;
                cardInfo = info;
            }

            @Override
            public void onFailure(String clientAddress, Throwable t) {
                // -1 marks a transport failure, separate from the codes onError reports.
                handshakeError = -1;
            }
        });
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Gives up after 10 s; each round advances the main looper 10 ms of virtual time and
        // sleeps 20 ms of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // the channel's own looper thread waits on the shared clock for its 1 ms socket checks
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
    }

    private static Object[] send(int cmd, byte[] body) {
        // A one-element array serves as a holder the anonymous classes can write to. It ends up
        // with the byte[] payload or the error object, so callers wait for non-null and then cast.
        Object[] result = new Object[1];
        ChannelRequest request = ChannelManager.sendRequest(new BaseRequestFactory() {
            @Override
            protected int getCmd() {
                return cmd;
            }

            @Override
            protected byte[] getBody() {
                return body;
            }
        });
        request.setResponseHandler(new BaseResponseSink() {
            @Override
            protected void onData(byte[] payload, int c, ChannelRequest ctx) {
                result[0] = payload;
            }
        }).setErrorHandler(error -> result[0] = error);
        return result;
    }

    @Test
    public void pairsWithPcThenListsAndLaunchesGames() throws Exception {
        // pc.start() returns the port the PC listens on, which becomes the channel's target.
        connect(pc.start());
        await(() -> handshakeError != null);
        // A good pairing is reported through onError with code 0, alongside onSuccess.
        assertEquals(0, (int) handshakeError);
        assertEquals("DESKTOP-STANDIN", scanned.computer_name);
        assertEquals("00:11:22:33:44:55", scanned.mac_address);
        assertEquals("stand-in GPU", cardInfo);
        assertEquals("ticket-1", pc.lastTicket);

        // An empty GameListRequest asks for the whole list; the reply holds the one game added in
        // setUp.
        Object[] list = send(BusinessId.BusinessId_GameList.getValue(), new GameListRequest().encode());
        await(() -> list[0] != null);
        GameListResponse games = GameListResponse.ADAPTER.decode((byte[]) list[0]);
        assertEquals(1, games.entrys.size());
        assertEquals("Stand-in Racer", games.entrys.get(0).game_name);

        // Game id 1001 matches the game put into pc.games in setUp, so the PC accepts the launch
        // and records it.
        LaunchGameRequest launch = new LaunchGameRequest(1001, 0);
        Object[] launched = send(BusinessId.BusinessId_LaunchGame.getValue(), launch.encode());
        await(() -> launched[0] != null);
        assertEquals(0, (int) LaunchGameResponse.ADAPTER.decode((byte[]) launched[0]).error_code);
        assertTrue(pc.launched.contains(1001));
    }

    @Test
    public void unreachablePcReportsFailure() throws Exception {
        // Binding port 0 and closing it at once leaves a port with no listener, so the connection
        // fails and onFailure sets -1.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        connect(port);
        await(() -> handshakeError != null);
        assertEquals(-1, (int) handshakeError);
    }
}
