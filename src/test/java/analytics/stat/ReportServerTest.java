/*
 * Takes the shared StandInServer from MeTestSupport, tracks one event and waits until the server
 * has kept a request on the report path. The server is fetched once per class and never stopped
 * here.
 */
package analytics.stat;

import static org.junit.Assert.assertFalse;

import com.tencent.wegame.TestViews;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

import backend.StandInServer;

/** The app started against the stand-in server sends its statistics events there, not to the reporter's fixed host. */
@RunWith(RobolectricTestRunner.class)
public class ReportServerTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Test
    public void aPlayerEventReachesTheStandInServer() throws Exception {
        Properties props = new Properties();
        props.setProperty("vid", "v7");
        BossReporter.trackCustomEvent(RuntimeEnvironment.getApplication(), "play_start", props, null);

        // idleUntil runs until the report path has a kept request; the assertion after it repeats
        // the check, so the test fails if the wait returned without one.
        TestViews.idleUntil(() -> !server.kept("/mkvcollect").isEmpty());
        assertFalse(server.kept("/mkvcollect").isEmpty());
    }
}
