/*
 * Installs the crash helper over a recording default handler, passes a crash into the handler it
 * installs, and checks two things. A file named crash- appears in the log directory, and the same
 * throwable reaches the earlier handler. A second test shows that with crash writing off,
 * CrashLogWriter.saveCrash leaves the directory empty. The default handler and the enabled flag
 * are process-wide, so tearDown restores both after each test.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashReportHelperTest {

    /**
     * Captured when the test instance is built, before any test swaps the handler, so tearDown can
     * put it back.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        CrashReportHelper.setCrashEnabled(false);
    }

    @Test
    public void crashIsWrittenToLogDirAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "crash");
        dir.mkdirs();
        final Throwable[] handedOn = new Throwable[1];
        // Recording handler that the helper's handler is expected to pass the crash on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        CrashReportHelper.setLogDir(dir.getPath());
        CrashReportHelper.setCrashEnabled(true);
        // Called after the log dir, the enabled flag and the recording handler are all in place,
        // so the handler it installs wraps the recorder.
        CrashReportHelper.initBugly(app, "app-id", false);

        RuntimeException crash = new RuntimeException("boom");
        // Calls the installed handler directly, so no thread actually dies.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, handedOn[0]);
        File[] logs = dir.listFiles();
        // Exactly one log file per crash, and the directory starts empty.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("crash-"));
        String text = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(text.contains("errorMessage=boom"));
        assertTrue(text.contains("userId=666666"));
    }

    @Test
    public void disabledWriterKeepsNothing() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crash-off");
        dir.mkdirs();
        CrashReportHelper.setLogDir(dir.getPath());
        CrashReportHelper.setCrashEnabled(false);

        CrashLogWriter.saveCrash("stack");

        assertEquals(0, dir.listFiles().length);
    }
}
