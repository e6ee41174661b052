/*
 * Runs UploadLogHelper directly against StandInServer and checks what it zips and what it posts.
 * setUp starts the app as user "100", holds a licence and swaps the UPLOAD_TRACE endpoint's URL by
 * reflection; tearDown undoes these steps. Each test writes files into the log folder through
 * log(), then calls upload(), which blocks until the returned observable reports. It then checks
 * the recorded outcome, the zip's entries and the multipart body the server kept.
 */
package com.tencent.wegame.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.LogDirConfig;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import backend.StandInServer;

/**
 * The log upload (UploadLogHelper): zips the app's log folder, leaving old and crash logs out, and
 * posts the archive with the user's id. No screen calls it, so the test calls it directly. Its
 * endpoint (ApiConfig's UPLOAD_TRACE) names a fixed host that the stand-in setting doesn't move, so
 * the test points it at the stand-in server for its run.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadLogHelperTest {
    /**
     * Shared by every test in the class and started once, so the calls it keeps pile up across
     * tests.
     */
    private static StandInServer server;
    /**
     * The endpoint's URL from before setUp, written back in tearDown so later tests in the process
     * see the usual endpoint.
     */
    private String savedUrl;
    private ActivityController<FragmentActivity> host;
    private FragmentActivity activity;
    /**
     * One entry per callback: "next", "error" or "done". It is synchronized because the callbacks
     * may run on another thread than the one polling in upload().
     */
    private final List<String> outcome = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        MeTestSupport.holdLicence("100");
        savedUrl = pointUploadAt(server.baseUrl() + "/trace/");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = host.get();
    }

    @After
    public void tearDown() throws Exception {
        pointUploadAt(savedUrl);
        host.pause().stop().destroy();
        MeTestSupport.dropLicence();
    }

    /**
     * Overwrites the private url field of the UPLOAD_TRACE constant and removes that endpoint from
     * ApiConfig's static clientCache, so the next request builds a client for the new URL. Returns
     * the previous URL so the caller can restore it.
     */
    private static String pointUploadAt(String url) throws Exception {
        Field f = ApiConfig.Endpoint.class.getDeclaredField("url");
        f.setAccessible(true);
        String old = (String) f.get(ApiConfig.Endpoint.UPLOAD_TRACE);
        f.set(ApiConfig.Endpoint.UPLOAD_TRACE, url);
        Field cache = ApiConfig.class.getDeclaredField("clientCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).remove(ApiConfig.Endpoint.UPLOAD_TRACE);
        return old;
    }

    /**
     * Writes one line into a file of that name in the app's log folder, overwriting any file
     * already there.
     */
    private File log(String name) throws Exception {
        File f = new File(LogDirConfig.INSTANCE.getLogDir(activity), name);
        try (FileWriter w = new FileWriter(f)) {
            w.write("line of " + name + "\n");
        }
        return f;
    }

    private void upload(String desc) throws InterruptedException {
        new UploadLogHelper().upload(activity, desc).subscribe(
                v -> outcome.add("next"), e -> outcome.add("error"), () -> outcome.add("done"));
        // Waits only for the first entry, so a callback that arrives later is not seen by the
        // assertions.
        TestViews.idleUntil(() -> !outcome.isEmpty());
    }

    @Test
    public void theLogFolderIsZippedWithoutOldAndCrashLogsAndPostedWithTheUsersId() throws Exception {
        // Today's date in the same yyyyMMdd form the file names use; for example app_<today>.xlog
        // must be kept while the 20000101 files must be left out.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        log("app_" + today + ".xlog");
        log("app_20000101.xlog");
        log("crash-1.txt");
        log("wtlogin_20000101.log");
        // Counted first because the shared server already holds uploads from earlier tests.
        int before = server.kept("/trace/upload.php").size();

        upload("slow feed");

        // "[done]" means completion arrived with no onNext and no error before it.
        assertEquals("[done]", outcome.toString());
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(LogDirConfig.INSTANCE.getLogZipFile(activity))) {
            for (ZipEntry e : Collections.list(zip.entries())) names.add(e.getName());
        }
        assertTrue(names.toString(), names.contains("app_" + today + ".xlog"));
        assertTrue(names.toString(), !names.contains("app_20000101.xlog"));
        assertTrue(names.toString(), !names.contains("crash-1.txt"));
        assertTrue(names.toString(), !names.contains("wtlogin_20000101.log"));

        List<StandInServer.Call> kept = server.kept("/trace/upload.php");
        assertEquals(before + 1, kept.size());
        String body = kept.get(kept.size() - 1).body;
        // (?s) lets "." cross the CRLF line breaks of the multipart body; the uin check needs the
        // part's value to be exactly 100, between the blank line and the next CRLF.
        assertTrue(body, body.matches("(?s).*name=\"filename\".*slow feed.*"));
        assertTrue(body, body.matches("(?s).*name=\"game_id\".*601.*"));
        assertTrue(body, body.matches("(?s).*name=\"uin\".*\r\n\r\n100\r\n.*"));
        assertTrue(body, body.matches("(?s).*name=\"date_day\".*" + today + ".*"));
        assertTrue(body, body.contains("filename=\"log.zip\""));
    }

    @Test
    public void aFailedPostEndsTheUploadWithAnError() throws Exception {
        log("app.xlog");
        // The handler throws, so the post fails.
        server.route("/trace/upload.php", (call, s) -> {
            throw new IllegalStateException("connection dropped");
        });
        try {
            upload("crash on start");
        } finally {
            // Restored in finally so later tests never meet the throwing route, even if upload()
            // fails here.
            server.route("/trace/upload.php", (call, s) -> StandInServer.result(null));
        }
        assertEquals("[error]", outcome.toString());
    }
}
