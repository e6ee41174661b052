/*
 * Checks that a CGI failure passed to ErrorReporter.reportVolleyError goes out as an HTTP request
 * to the stat report url. setUp points that url at a local MockWebServer that answers every
 * request with 200 and a ret 0 body. Each test sends one report, then takes recorded requests
 * until one carries the expected event id, unzipping gzip bodies first, and asserts on substrings
 * of that body. The QQ value and the report url are process-wide settings, so setUp changes them
 * and tearDown puts them back after every test.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import analytics.stat.Config;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.thirdparties.http.NetworkResponse;
import com.tencent.qqlive.multimedia.tvkcommon.thirdparties.http.VolleyError;
import com.tencent.qqlive.multimedia.tvkplayer.report.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The player's CGI failure report goes out through the app's report channel with the SDK's common
 * fields, the HTTP status or the exception's error code, and the request url.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkReportTest {

    /**
     * Receives every request the report channel sends; awaitEvent reads them in the order they
     * arrived.
     */
    private final MockWebServer server = new MockWebServer();

    private String statUrl;

    @Before
    public void setUp() throws Exception {
        // One reply for every path, so a report never fails on the server's answer and the tests
        // depend only on what was sent.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(200).setBody("{\"ret\":0}");
            }
        });
        server.start();
        // Saved before the switch so tearDown can restore the url other tests expect.
        statUrl = Config.getStatReportUrl();
        Config.setStatReportUrl(server.url("/mkvcollect").toString());
        Context context = RuntimeEnvironment.getApplication();
        // The common fields are built from this context and the QQ value, so both must be set
        // before any report is made; the body is later expected to contain 10001.
        TVKCommParams.setApplicationContext(context);
        TVKCommParams.setQQ("10001");
    }

    @After
    public void tearDown() throws Exception {
        TVKCommParams.setQQ(null);
        Config.setStatReportUrl(statUrl);
        server.shutdown();
    }

    private static String gunzip(byte[] data) throws Exception {
        InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // read returns -1 at the end of the stream, and any count not above zero ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private String awaitEvent(String eventId) throws Exception {
        // Each wait lasts up to 5 s, and a null from takeRequest ends the loop, so the method
        // gives up once the server has been quiet that long. Requests for other events are
        // consumed and dropped.
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            byte[] data = r.getBody().readByteArray();
            // A first byte of 0x1f is taken as the start of a gzip header, so such bodies are
            // unzipped; anything else, including bodies of two bytes or fewer, is read as UTF-8
            // text.
            String body = data.length > 2 && data[0] == (byte) 0x1f ? gunzip(data) : new String(data, "UTF-8");
            if (body.contains("\"ei\":\"" + eventId + "\"")) {
                return body;
            }
        }
        // An empty result makes the callers' contains checks fail, with the empty body as the
        // assertion message.
        return "";
    }

    @Test
    public void aFailedVideoInfoRequestIsReportedWithItsHttpStatus() throws Exception {
        ErrorReporter.reportVolleyError(3, "https://vv.video.example/getvinfo?vid=v42",
                new VolleyError(new NetworkResponse(404)), "ck", 1);

        String body = awaitEvent("boss_cgi_exception");
        assertTrue(body, body.contains("404"));
        assertTrue(body, body.contains("getvinfo?vid=v42"));
        assertTrue(body, body.contains("10001"));          // the common fields carry the user
    }

    @Test
    public void withoutAnAnswerTheCauseGivesTheErrorCode() throws Exception {
        ErrorReporter.reportVolleyError(3, "https://vv.video.example/getvinfo",
                new VolleyError(new UnknownHostException("vv.video.example")), "ck", 0);

        String body = awaitEvent("boss_cgi_exception");
        assertTrue(body, body.contains("1001"));           // unknown host
        assertTrue(body, body.contains("UnknownHostException"));
    }
}
