/*
 * Tests feed numbered player events straight into report options made by the private report
 * factory, then read what arrives at a local StandInServer. setUp points the stat report URL at
 * that server's /mkvcollect path and tearDown restores it, so reports go out through the same
 * channel the app uses. reports() polls the server's kept calls for bodies that carry the quality
 * event, because a report can arrive after onEvent has returned.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import analytics.stat.Config;

import backend.StandInServer;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.report.ReportFactory;
import com.tencent.qqlive.multimedia.tvkplayer.report.ReportFactoryProvider;
import com.tencent.qqlive.multimedia.tvkplayer.report.ReportOption;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The player's quality report manager (the "feitian_report" option the player adds as a plugin)
 * turns the player's events into quality reports that go out through the app's report channel,
 * here to the stand-in server; a live play is not reported.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkQualityReportTest {

    /**
     * The JSON fragment that a quality report body carries; only bodies containing it count as
     * reports.
     */
    private static final String EVENT = "\"ei\":\"boss_cmd_player_quality_feitian_sdk\"";

    private StandInServer server;
    private String statUrl;
    private Context app;
    private PluginEventListener report;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TVKCommParams.setApplicationContext(app);
        server = StandInServer.start(0);
        // Kept so that tearDown can put the global report URL back for other tests.
        statUrl = Config.getStatReportUrl();
        // as the app's start points the report channel at the chosen server
        Config.setStatReportUrl(server.baseUrl() + "/mkvcollect");
        ReportOption option = ReportFactoryProvider.createPrivateReportFactory().createReportOption(app, "feitian_report");
        // The option is used only through its PluginEventListener side, which takes the events.
        report = (PluginEventListener) option;
    }

    @After
    public void tearDown() throws Exception {
        // Sends event 1000 before restoring the URL, as the private-report test also does with its
        // own option in finally.
        report.onEvent(1000, 0, 0, null, null);
        Config.setStatReportUrl(statUrl);
        server.stop();
    }

    private List<String> reports(int count) throws InterruptedException {
        List<String> found = new ArrayList<>();
        // Polls up to 100 rounds, 50 ms apart, about five seconds in all, and stops as soon as
        // count matching bodies are found; fewer may be returned, so callers check the size.
        for (int i = 0; i < 100; i++) {
            found.clear();
            // Loops over a copy of the kept calls, so calls arriving in the meantime don't disturb
            // the loop.
            for (StandInServer.Call call : new ArrayList<>(server.kept("/mkvcollect"))) {
                if (call.body.contains(EVENT)) {
                    found.add(call.body);
                }
            }
            if (found.size() >= count) {
                break;
            }
            Thread.sleep(50);
        }
        return found;
    }

    @Test
    public void theStartupOfAVideoIsReportedWithTheVideo() throws Exception {
        // The video info is built from 2, "v42" and "c9"; both strings and the next event's 1234
        // must appear in the same report.
        report.onEvent(12, 0, 0, null, new TVKPlayerVideoInfo(2, "v42", "c9"));
        report.onEvent(10, 0, 0, null, 1234L);

        List<String> sent = reports(1);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("v42"));
        assertTrue(sent.get(0), sent.get(0).contains("c9"));
        assertTrue(sent.get(0), sent.get(0).contains("1234"));
    }

    @Test
    public void aLivePlayIsNotReported() throws Exception {
        // The video info with first argument 1 belongs to the play that must not be reported; the
        // one with 2 that follows must be reported.
        report.onEvent(12, 0, 0, null, new TVKPlayerVideoInfo(1, "live7", ""));
        report.onEvent(10, 0, 0, null, 1111L);
        report.onEvent(12, 0, 0, null, new TVKPlayerVideoInfo(2, "v43", ""));
        report.onEvent(10, 0, 0, null, 2222L);

        List<String> sent = reports(1);
        // After the first report arrives, the extra wait and second poll give a late report for
        // live7 time to appear before the count is checked.
        Thread.sleep(200);
        sent = reports(1);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("v43") && sent.get(0).contains("2222"));
        assertTrue(sent.get(0), !sent.get(0).contains("live7"));
    }

    @Test
    public void thePlayersParameterReportGivesItsStepTimesInMilliseconds() throws Exception {
        PluginEventListener params = (PluginEventListener) ReportFactoryProvider.createPrivateReportFactory()
                .createReportOption(app, "private_report");
        try {
            params.onEvent(15, 0, 0, null, "flow1");
            params.onEvent(5, 0, 0, "0", null);
            // The 100 ms pause between events 5 and 201 is the shortest step time the report may
            // show.
            Thread.sleep(100);
            params.onEvent(201, 0, 0, null, null);
            params.onEvent(5300, 0, 0, null, 1);

            String sent = null;
            for (int i = 0; i < 100 && sent == null; i++) {
                for (StandInServer.Call call : new ArrayList<>(server.kept("/mkvcollect"))) {
                    if (call.body.contains("boss_cmd_player_quality_feitian_player")) {
                        sent = call.body;
                    }
                }
                Thread.sleep(50);
            }
            assertNotNull(sent);
            // Takes the digits after the getvinforesms key, whether or not the value is quoted.
            Matcher vinfo = Pattern.compile("\"getvinforesms\":\"?(\\d+)").matcher(sent);
            assertTrue(sent, vinfo.find());
            long ms = Long.parseLong(vinfo.group(1));
            // A value from 100 up to 60000 shows milliseconds: the 100 ms pause would be 0 in
            // seconds and 100000000 in nanoseconds, both outside the range.
            assertTrue(sent, ms >= 100 && ms < 60000);
        } finally {
            // Runs even when an assertion above fails.
            params.onEvent(1000, 0, 0, null, null);
        }
    }

    @Test
    public void thePrivateReportIsMadeOnlyWhileItsConfigIsOn() {
        ReportFactory factory = ReportFactoryProvider.createPrivateReportFactory();
        boolean on = TVKMediaPlayerConfig.PlayerConfig.is_private_data_report.getValue();
        try {
            TVKMediaPlayerConfig.PlayerConfig.is_private_data_report.setValue(false);
            assertNull(factory.createReportOption(app, "private_report"));
            TVKMediaPlayerConfig.PlayerConfig.is_private_data_report.setValue(true);
            // The upper-case name still gets an option, so the name matches regardless of case,
            // while an unknown name gets null.
            assertNotNull(factory.createReportOption(app, "PRIVATE_REPORT"));
            assertNull(factory.createReportOption(app, "other_report"));
        } finally {
            // Puts back the global switch value that was read before the test.
            TVKMediaPlayerConfig.PlayerConfig.is_private_data_report.setValue(on);
        }
    }
}
