/*
 * Reports an exception while the shadowed ConnectivityManager has no active network and checks
 * that it is stored in the exception table but not sent. It then restores a network, asks for
 * stored reports to be sent, and checks that a MockWebServer receives a /kvcollect request
 * carrying it and that the row is deleted. Storage and sending run off the test thread, so counts
 * and requests are polled with timeouts.
 */
package exception.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import analytics.stat.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {

    /**
     * Serves the report URL set through Config; shut down after each test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** This test's own reports: the app's start reports too (the video SDK's config fetch with no server). */
    private long storedCount(Context context) {
        // Counts rows of the exception table whose content contains diskfull7; the LIKE pattern
        // wraps the marker in % on both sides.
        return DatabaseUtils.queryNumEntries(
                ExceptionDbHelper.getInstance(context).getReadableDatabase(), "exception",
                "content like ?", new String[] {"%diskfull7%"});
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds), then asserts, so a slow write fails
     * with the last count seen.
     */
    private void waitFor(Context context, long count) throws InterruptedException {
        for (int i = 0; i < 100 && storedCount(context) != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, storedCount(context));
    }

    @Test
    public void offlineReportIsStoredThenSentAndDeleted() throws Exception {
        // Five 200 replies, one for each request the loop below may read.
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setResponseCode(200).setBody("ok"));
        }
        server.start();
        Config.setBossReportUrl(server.url("/").toString());
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept to restore later; when it is null, a connected Wi-Fi NetworkInfo is built instead.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the reporter stores the report instead of sending it.
        shadowOf(cm).setActiveNetworkInfo(null);

        ErrorReporter reporter = ErrorReporter.getInstance(context);
        reporter.reportException(new IllegalStateException("boom"), 1005, "diskfull7");
        waitFor(context, 1);
        // Nothing reached the server within 200 ms while offline.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));

        shadowOf(cm).setActiveNetworkInfo(online != null ? online : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        reporter.sendStoredExceptions();
        String body = "";
        // Other reports can arrive first, so up to five requests are read until one carries the
        // marker.
        for (int i = 0; i < 5 && !body.contains("diskfull7"); i++) {
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("/kvcollect", request.getPath());
            body = request.getBody().readUtf8();
        }
        assertTrue(body.contains("diskfull7"));
        // Once the report is sent, its stored row is removed.
        waitFor(context, 0);
    }
}
