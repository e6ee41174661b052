/*
 * Tests the PriveZa download singleton under Robolectric against a local MockWebServer. Before
 * each test the server is started, MMKV is initialised, and PriveZa is pointed at a downloads
 * folder in the cache directory. The storage permission is granted and LocalDownloadService is
 * bound in-process, so downloadTaskFromActivity reaches a real service without a device. The tests
 * cover a finished download and its queried state, the state of a task never started, and the
 * offline case where no request is made.
 */
package app.res2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.tencent.mmkv.MMKV;
import com.tencent.priveza.downloadservice.impl.LocalDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PriveZaTest {

    /**
     * Keeps only the finished file and the last state change with its message; start, progress,
     * error and pause are ignored.
     */
    static class Recorder implements PriveZa.TaskCallback {
        File finished;
        PriveZa.DownloadState state;
        String message;

        public void onStart(PriveZaTask task) {}
        public void onFinish(PriveZaTask task, File file) { finished = file; }
        public void onStateChange(PriveZaTask task, PriveZa.DownloadState s, String msg) { state = s; message = msg; }
        public void onProgress(PriveZaTask task, int progress) {}
        public void onError(PriveZaTask task, int progress) {}
        public void onPause(PriveZaTask task, int progress) {}
    }

    /**
     * Holds the state, progress and file from the last onStateChanged call made by
     * queryDownloadState.
     */
    static class StateRecorder implements PriveZa.StateCallback {
        PriveZa.DownloadState state;
        int progress;
        File file;

        public void onStateChanged(PriveZa.DownloadState s, int p, File f) { state = s; progress = p; file = f; }
    }

    private final MockWebServer server = new MockWebServer();
    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        // MMKV is initialised before PriveZa.init, so any MMKV store opened during init or a
        // download is ready.
        MMKV.initialize(app);
        dir = new File(app.getCacheDir(), "downloads");
        PriveZa.INSTANCE.init(new PriveZaConfig.Builder().setDownloadDir(dir.getPath()).build(app));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric returns this binder for a bindService to LocalDownloadService, so the
        // download service runs inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalDownloadService.class),
                Robolectric.setupService(LocalDownloadService.class).onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadSavesFileInDownloadDirAndStateIsFinish() throws Exception {
        server.enqueue(new MockResponse().setBody("apk-bytes"));
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PriveZaTask task = new PriveZaTask(server.url("/game.apk").toString());
        // The extension sets the suffix of the saved file, which the endsWith(".apk") assert
        // checks.
        task.setExtension("apk");
        Recorder callback = new Recorder();

        PriveZa.INSTANCE.downloadTaskFromActivity(activity, task, callback);
        // Each pass runs what is queued on the main looper and then sleeps 10 ms. The loop stops
        // once onFinish has set the file; after 500 passes, about 5 s, it gives up and
        // assertNotNull fails.
        for (int i = 0; i < 500 && callback.finished == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(callback.finished);
        assertEquals(dir, callback.finished.getParentFile());
        assertTrue(callback.finished.getName().endsWith(".apk"));
        assertEquals("apk-bytes", new String(Files.readAllBytes(callback.finished.toPath())));
        StateRecorder state = new StateRecorder();
        // The answer comes through the callback: the finished task reports Finish, a progress of
        // 100 and the same file that onFinish received.
        PriveZa.INSTANCE.queryDownloadState(app, task, state);
        assertEquals(PriveZa.DownloadState.Finish, state.state);
        assertEquals(100, state.progress);
        assertEquals(callback.finished, state.file);
    }

    @Test
    public void unknownTaskStateIsNone() {
        StateRecorder state = new StateRecorder();
        // A URL that was never downloaded reports None and a null file.
        PriveZa.INSTANCE.queryDownloadState(app, new PriveZaTask(server.url("/other.apk").toString()), state);
        assertEquals(PriveZa.DownloadState.None, state.state);
        assertNull(state.file);
    }

    @Test
    public void withoutNetworkNothingStarts() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Recorder callback = new Recorder();

        PriveZa.INSTANCE.downloadTaskFromActivity(activity, new PriveZaTask(server.url("/game.apk").toString()), callback);

        // The task callback still receives a state change, to None, and the server's count of 0
        // shows that no request was sent.
        assertEquals(PriveZa.DownloadState.None, callback.state);
        assertEquals(0, server.getRequestCount());
    }
}
