/*
 * Starts a local server whose /getlive route returns whatever answer currently holds. It points
 * the player's environment settings at that server by writing environment type 3 and the base url
 * into the evn_indicator_file preferences, then reloading them with
 * ServerConfigDispatcher.useSetting. A LiveController from LivePlayerFactory reports into the
 * results queue as text: a start gives the playback url and the backup count, a stop gives the
 * module and the return code. tearDown clears the preferences and reloads them so later tests see
 * the default server.
 */
package com.tencent.qqlive.multimedia.tvkplayer.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import backend.StandInServer;

import com.tencent.qqlive.multimedia.tvkcommon.config.ServerConfigDispatcher;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A live video's stream comes from the live info server beside the video server the app's
 * environment switch names: an answer with a play url starts it; the
 * server's refusal stops it with the server's code; a request dropped with stopPlay reports
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveInfoGetterTest {

    private StandInServer server;
    /**
     * A blocking queue lets the tests wait up to a timeout for listener calls, which may come from
     * another thread.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    /**
     * Read on every request, so a test can change the answer between two openLive calls.
     */
    private String answer;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        server.route("/getlive", (call, s) -> answer);
        // the app's environment switch names the video server (environment 3: a chosen server)
        prefs().edit().putInt("key_evn_type", 3).putString("key_evn_server", server.baseUrl()).commit();
        // The written preferences take effect only once reloaded here; commit writes them
        // synchronously, so they are stored before the reload.
        ServerConfigDispatcher.useSetting(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        prefs().edit().clear().commit();
        ServerConfigDispatcher.useSetting(RuntimeEnvironment.getApplication());
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE);
    }

    private LiveController getter() {
        LiveController getter = LivePlayerFactory.create(RuntimeEnvironment.getApplication());
        getter.setListener(new LiveController.LiveListener() {
            @Override
            public void onLiveStart(int playId, TVKLiveVideoInfo info) {
                results.add("start " + info.getPlaybackUrl() + " " + info.getUrls().length);
            }

            @Override
            public void onLiveStop(int playId, TVKLiveVideoInfo info) {
                results.add("stop " + info.getModule() + " " + info.getRetCode());
            }
        });
        return getter;
    }

    @Test
    public void theServersPlayUrlStartsTheStreamAndItsRefusalStopsIt() throws Exception {
        answer = "{\"ret\":0,\"playurl\":\"https://live.video.example/c7.flv\",\"backurls\":[\"https://b.example/c7.flv\"]}";
        LiveController getter = getter();
        getter.openLive(new TVKUserInfo(), new TVKPlayerVideoInfo(1, "c7", "c7"), "hd", 1, false);
        // The answer has one backup url, so the count is 1.
        assertEquals("start https://live.video.example/c7.flv 1", results.poll(5, TimeUnit.SECONDS));
        // The first request kept for /getlive; its query must carry the channel id and the
        // definition passed to openLive.
        String query = server.kept("/getlive").get(0).query;
        assertTrue(query, query.contains("cnlid=c7") && query.contains("defn=hd"));

        answer = "{\"ret\":62,\"playurl\":\"\"}";
        getter.openLive(new TVKUserInfo(), new TVKPlayerVideoInfo(1, "c8", "c8"), "hd", 1, false);
        // A nonzero ret with an empty play url ends in onLiveStop, with module 10000 and the
        // server's code 62.
        assertEquals("stop 10000 62", results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aDroppedRequestReportsNothing() throws Exception {
        answer = "{\"ret\":0,\"playurl\":\"https://live.video.example/c7.flv\"}";
        LiveController getter = getter();
        int id = getter.openLive(new TVKUserInfo(), new TVKPlayerVideoInfo(1, "c7", "c7"), "hd", 1, false);
        // Dropped with the id openLive returned, before any answer arrives; a start within the
        // next second fails the test.
        getter.stopPlay(id);
        assertEquals(null, results.poll(1, TimeUnit.SECONDS));
    }
}
