/*
 * Runs AppLog's file appender under Robolectric. After initAppender with false as the second
 * argument, a debug line is left out, while info and error lines reach "<prefix>.xlog" in the
 * given directory once flushLog(true) has run.
 */
package app.log3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

    @Test
    public void releaseAppenderWritesInfoAndAboveOnFlush() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "logs");

        AppLog.initAppender(context, false, dir.getPath(), "wegame");
        AppLog.logDebug("T", "hidden");
        AppLog.logInfo("T", "shown");
        AppLog.logError("T", "bad");
        // The file is read right after this call, so the test depends on flushLog(true) having
        // written the buffered lines before it returns.
        AppLog.flushLog(true);

        String text = new String(Files.readAllBytes(new File(dir, "wegame.xlog").toPath()));
        assertTrue(text.contains("T: shown"));
        assertTrue(text.contains("T: bad"));
        assertFalse(text.contains("hidden"));
    }
}
