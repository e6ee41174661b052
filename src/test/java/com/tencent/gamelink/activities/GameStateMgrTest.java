/*
 * Runs GameStateMgr's cloud-game start against a StandInServer that answers the start, status and
 * stop routes, and records each state the manager reports. setUp sets the "wegame.server" system
 * property to the server's URL before initialising the manager, so the manager's calls reach these
 * routes. The status route returns a higher status on every poll, so the manager must poll
 * repeatedly before it reaches play. The manager is a singleton, so tearDown stops the game and
 * removes the listener to keep later tests clean.
 */
package com.tencent.gamelink.activities;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameStateMgrTest {
    private StandInServer server;
    /**
     * The listener's callbacks append while the polling loop reads and prints the list;
     * CopyOnWriteArrayList lets both happen without a ConcurrentModificationException.
     */
    private final List<GameStateMgr.GameState2> states = new CopyOnWriteArrayList<>();
    private final GameStateMgr.GameStateListener listener = new GameStateMgr.GameStateListener() {
        @Override
        public void onGameStateChange(GameStateMgr.GameState2 current, GameStateMgr.GameState2 previous, int code, String msg) {
            states.add(current);
        }

        @Override
        public void onGameError(String errorTitle, String errorMessage) {
        }
    };
    /**
     * Starts at 1 and rises by one per status reply (1, 2, 3, ...). It is volatile because the
     * route lambda that increments it runs on the server's side, not on the test thread.
     */
    private volatile int serverStatus = 1;

    /**
     * Wraps a payload in the reply envelope the routes share: retCode 0, an empty msg, and the
     * payload under "data".
     */
    private static JsonObject answer(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", 0);
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port; baseUrl() then carries the real port into the
        // system property.
        server = StandInServer.start(0);
        System.setProperty("wegame.server", server.baseUrl());
        server.route("/cloudreview/start_game", (call, s) -> {
            JsonObject data = new JsonObject();
            data.addProperty("result", 0);
            data.addProperty("session_id", 7L);
            return answer(data);
        });
        server.route("/cloudreview/get_gameserver_status", (call, s) -> {
            JsonObject data = new JsonObject();
            data.addProperty("result", 0);
            // Post-increment, so the first poll sees status 1, the second 2, and so on.
            data.addProperty("status", serverStatus++);
            data.addProperty("stream_ip", "127.0.0.1");
            data.addProperty("stream_port", 9650);
            return answer(data);
        });
        // stop_game answers with only retCode 0 and no data; it is called from tearDown through
        // stopGame2.
        server.route("/cloudreview/stop_game", (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("retCode", 0);
            return o;
        });
        // the SDK is initialised from the screen that starts the game
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The 1001L game id is checked later in start_game's query string as game_id=1001.
        GameStateMgr.getInstance().initialize(host, 1001L, "10001", "ticket-1");
        GameStateMgr.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        GameStateMgr.getInstance().stopGame2();
        GameStateMgr.getInstance().removeListener(listener);
    }

    @Test
    public void startsTheCloudGameAndWaitsForItsServerThenPlays() throws Exception {
        assertTrue(GameStateMgr.getInstance().startGame2(""));
        long end = System.currentTimeMillis() + 30000;
        // Waits up to 30 s for GAME_STATE_PLAY. Each round idles the main looper so that state
        // changes posted there are delivered. On timeout the message lists the states seen so far.
        while (!states.contains(GameStateMgr.GameState2.GAME_STATE_PLAY)) {
            assertTrue("states " + states, System.currentTimeMillis() < end);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The stream URL is built from the status reply's stream_ip and stream_port under the
        // kcpgamelink scheme.
        assertEquals("kcpgamelink://127.0.0.1:9650", GameStateMgr.getInstance().getStreamUrl());
        assertTrue(server.kept("/cloudreview/start_game").get(0).query.contains("game_id=1001"));
        // At least three status calls must have been made, so play was reached only after repeated
        // polling with the rising status value.
        assertTrue(server.kept("/cloudreview/get_gameserver_status").size() >= 3);
        // a second start while playing is refused
        assertEquals(false, GameStateMgr.getInstance().startGame2(""));
    }
}
