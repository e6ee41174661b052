/*
 * Saves a day's counts in a SharedPreferences file named by the manager's prefix plus the date.
 * Once onDbPrepared is called, a fresh StatisticsManager is expected to post those counts to a
 * MockWebServer set as the report URL and then delete the file.
 */
package statistics.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import analytics.stat.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void earlierDaysRecordIsSentAndDeleted() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200).setBody("ok"));
        server.start();
        Config.setBossReportUrl(server.url("/").toString());
        Context context = RuntimeEnvironment.getApplication();
        String name = StatisticsManager.getFilePrefix(context) + "20200101";
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
                .putString("op_date", "20200101").putInt("con", 3).putInt("discon", 2).commit();
        // shared_prefs is a sibling of the files directory inside the app's data directory.
        File file = new File(context.getFilesDir().getParent(), "shared_prefs/" + name + ".xml");
        assertTrue(file.exists());

        // the app's start may have made the manager before the record existed: a fresh one reads it
        Field instance = StatisticsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StatisticsManager.getInstance(context);
        StatisticsManager.onDbPrepared(context, true, 5);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("op_date=20200101"));
        // The 5 passed to onDbPrepared is expected back as the total count.
        assertTrue(body.contains("vv_total_count=5"));
        // Polls up to 100 × 50 ms, about 5 seconds, since the file may be deleted after the
        // request has already reached the server.
        for (int i = 0; i < 100 && file.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(file.exists());
    }
}
