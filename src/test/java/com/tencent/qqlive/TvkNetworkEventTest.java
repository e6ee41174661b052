package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.StandInServer;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKDownloadEventChangeListenerImp;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGICheckTime;
import com.tencent.qqlive.multimedia.tvkcommon.config.ServerConfigDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When the device comes onto wifi and no video info answer has brought the server time yet, the
 * download proxy asks the time CGI of the chosen video server for it; a failed answer leaves the
 * time unknown, and on mobile networks nothing is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkNetworkEventTest {

    private StandInServer server;
    /**
     * Read by the route only when a request arrives, so each test sets it before firing the
     * network change.
     */
    private String answer;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(0);
        server.route("/checktime", (call, s) -> answer);
        app.getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE).edit()
                .putInt("key_evn_type", 3).putString("key_evn_server", server.baseUrl()).commit();
        ServerConfigDispatcher.useSetting(app);
        // A server time left over from an earlier test would stand for a time already known.
        resetTime();
    }

    @After
    public void tearDown() {
        server.stop();
        app.getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE).edit().clear().commit();
        ServerConfigDispatcher.useSetting(app);
        resetTime();
    }

    private static void resetTime() {
        TVKCGICheckTime.mServerTime = 0;
        TVKCGICheckTime.mRandKey = "";
        TVKCGICheckTime.mElapsedRealTime = 0;
    }

    /**
     * Polls every 50 ms, for at most about 5 s, until the first call is kept, then requires
     * exactly one. The extra 200 ms gives the reply time to be parsed into the statics before the
     * test asserts.
     */
    private void awaitCall() throws InterruptedException {
        for (int i = 0; i < 100 && server.kept("/checktime").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.kept("/checktime").size());
        Thread.sleep(200);
    }

    @Test
    public void onWifiTheServerTimeIsAskedFor() throws Exception {
        // The wrapped JSON's t and rand fields are what end up in mServerTime and mRandKey below.
        answer = "QZOutputJson={\"s\":\"o\",\"t\":1800000000,\"rand\":\"r42\"};";

        // The test treats this argument pair as joining wifi; the mobile test passes the same
        // values swapped.
        TVKDownloadEventChangeListenerImp.getInstance().onNetworkChange(3, 2);

        awaitCall();
        assertTrue(TVKCGICheckTime.getInstance().getIsSuccess());
        assertEquals(1800000000L, TVKCGICheckTime.mServerTime);
        assertEquals("r42", TVKCGICheckTime.mRandKey);
    }

    @Test
    public void aFailedAnswerLeavesTheTimeUnknown() throws Exception {
        answer = "busy";

        TVKDownloadEventChangeListenerImp.getInstance().onNetworkChange(3, 2);

        awaitCall();
        assertFalse(TVKCGICheckTime.getInstance().getIsSuccess());
    }

    @Test
    public void onAMobileNetworkNothingIsAsked() throws Exception {
        TVKDownloadEventChangeListenerImp.getInstance().onNetworkChange(2, 3);

        // With no call to poll for, a fixed wait gives any request time to arrive before the test
        // checks that none did.
        Thread.sleep(300);
        assertTrue(server.kept("/checktime").isEmpty());
    }
}
