/*
 * Runs the stat reporter against an OkHttp MockWebServer. The report URL is pointed at the mock,
 * one custom event is tracked, and the test scans recorded requests until one carries that event.
 * Every request is answered with 200 and a JSON body, so the reporter never sees a failed send.
 */
package analytics.stat;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BossReporterTest {

    /**
     * One server per test instance; tearDown shuts it down even when the assertion fails,
     * releasing its port.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Inflates a gzip payload into a UTF-8 string, copying in 1 KB chunks until read stops
     * returning bytes.
     */
    private static String gunzip(byte[] data) throws Exception {
        InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void customEventIsSentToTheStatServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(200).setBody("{\"ret\":0}");
            }
        });
        server.start();
        // Points the reporter at the mock before any event is tracked.
        Config.setStatReportUrl(server.url("/mkvcollect").toString());
        Context context = RuntimeEnvironment.getApplication();
        Properties props = new Properties();
        props.setProperty("vid", "v42");

        BossReporter.trackCustomEvent(context, "play_start", props, null);

        boolean found = false;
        // takeRequest gives null after 5 seconds with nothing queued, which ends the loop; several
        // requests may arrive, so each one is checked until one matches.
        for (RecordedRequest r; !found && (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            // The next line treats a body as gzip only when it is longer than two bytes and starts
            // with 0x1f, the first gzip magic byte.
            byte[] data = r.getBody().readByteArray();
            // Events go out gzipped; the stored-record count is sent as plain JSON.
            String body = data.length > 2 && data[0] == (byte) 0x1f ? gunzip(data) : new String(data, "UTF-8");
            // An event batch is a JSON array, so the body must start with '[' and hold both the
            // event id and the vid property value.
            found = body.startsWith("[") && body.contains("\"ei\":\"play_start\"") && body.contains("v42");
        }
        assertTrue(found);
    }
}
