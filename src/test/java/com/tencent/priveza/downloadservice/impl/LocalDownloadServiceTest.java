/*
 * Tests LocalDownloadService against a JDK HttpServer on loopback that serves a 64 KiB patterned
 * body and honours or ignores Range headers. download starts a task, then idles the main looper
 * for up to about 5 s until onFinish sets success. The tests cover a plain download, a resume from
 * a .bak partial file when a DownloadRecord exists, and a server that ignores the range. They also
 * cover a longer leftover being overwritten, a failing md5 and a 404 that drops the record. Each
 * test writes to its own cache subfolder, so one test's leftovers never meet another's.
 */
package com.tencent.priveza.downloadservice.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.tencent.priveza.downloadservice.DownloadTask;
import com.tencent.priveza.downloadservice.EmptyDownloadListener;
import com.tencent.priveza.downloadservice.record.DownloadRecord;
import com.tencent.priveza.downloadservice.record.DownloadRecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocalDownloadServiceTest {
    /**
     * 64 * 1024 = 65536 bytes.
     */
    private final byte[] apk = new byte[64 * 1024];
    private HttpServer server;
    private String url;
    /**
     * The last Range header the server saw, or null when the request had none.
     */
    private String rangeSeen;
    /**
     * Makes the server ignore any Range header and always send the whole body with 200.
     */
    private boolean ignoreRange;
    private LocalDownloadService service;
    private Boolean success;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            // The cast keeps the low 8 bits, so the bytes vary (i = 9 gives 279, stored as 23) and
            // a copy from a wrong offset shows up as a mismatch.
            apk[i] = (byte) (i * 31);
        }
        MMKV.initialize(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/game.apk", exchange -> {
            rangeSeen = exchange.getRequestHeaders().getFirst("Range");
            // Every non-digit is removed, so "bytes=1000-" becomes 1000; this reads only an
            // open-ended range with a single start.
            int from = rangeSeen == null || ignoreRange ? 0 : Integer.parseInt(rangeSeen.replaceAll("\\D", ""));
            // The status is 200 for a full body and 206 for a partial one, and the length is what
            // remains; for a start at 1000 that is 65536 - 1000 = 64536.
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk, from, apk.length - from);
            }
        });
        server.start();
        // Port 0 was bound above, so the url is built from the port the server actually took.
        url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/game.apk";
        service = Robolectric.buildService(LocalDownloadService.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private boolean download(DownloadTask task) throws InterruptedException {
        // success is shared between tests, so it is reset before each download.
        success = null;
        service.startDownload(task, new EmptyDownloadListener() {
            @Override public void onFinish(DownloadTask t, boolean ok, boolean canceled) {
                success = ok;
            }
        });
        // Up to 500 rounds of a 10 ms sleep plus a looper idle, about 5 s, because the listener is
        // reached through the main looper.
        for (int i = 0; i < 500 && success == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If onFinish never fires, success stays null and unboxing it to the boolean return throws
        // NullPointerException.
        return success;
    }

    @Test
    public void downloadsTheFileAndKeepsNoRecord() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a/game.apk");
        assertTrue(download(DownloadTask.DownloadTaskFactory.create(url, out, "", false, true)));
        assertArrayEquals(apk, Files.readAllBytes(out.toPath()));
        // After a successful download neither a DownloadRecord nor a .bak file remains.
        assertEquals(null, DownloadRecordStore.get(url));
        assertFalse(new File(out.getPath() + ".bak").exists());
    }

    @Test
    public void resumesFromThePartialFileWithARangeRequest() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b/game.apk");
        out.getParentFile().mkdirs();
        // A 1000-byte prefix in the .bak file, with the record saved below, is the partial state
        // the service resumes from.
        try (FileOutputStream bak = new FileOutputStream(out.getPath() + ".bak")) {
            bak.write(Arrays.copyOf(apk, 1000));
        }
        DownloadRecordStore.save(new DownloadRecord(url, out.getAbsolutePath()));
        assertTrue(download(DownloadTask.DownloadTaskFactory.create(url, out, "", false, true)));
        // The resume starts at the .bak length, so the header is exactly "bytes=1000-".
        assertEquals("bytes=1000-", rangeSeen);
        assertArrayEquals(apk, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void aServerIgnoringTheRangeGivesTheWholeFileOnce() throws Exception {
        // With the range ignored, the server answers 200 with all 65536 bytes, and the result must
        // still equal the body exactly, without the first 1000 bytes appearing twice.
        ignoreRange = true;
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "e/game.apk");
        out.getParentFile().mkdirs();
        try (FileOutputStream bak = new FileOutputStream(out.getPath() + ".bak")) {
            bak.write(Arrays.copyOf(apk, 1000));
        }
        DownloadRecordStore.save(new DownloadRecord(url, out.getAbsolutePath()));
        assertTrue(download(DownloadTask.DownloadTaskFactory.create(url, out, "", false, true)));
        assertArrayEquals(apk, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void aFreshDownloadOverwritesALongerLeftover() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "f/game.apk");
        out.getParentFile().mkdirs();
        try (FileOutputStream bak = new FileOutputStream(out.getPath() + ".bak")) {
            // The leftover is 66536 bytes, 1000 more than the body, and no record is saved, so the
            // finished file must not keep any trailing leftover bytes.
            bak.write(new byte[apk.length + 1000]);
        }
        assertTrue(download(DownloadTask.DownloadTaskFactory.create(url, out, "", false, false)));
        assertArrayEquals(apk, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void aWrongMd5FailsTheDownload() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c/game.apk");
        // The digest given here is not matched by the served bytes, so the service must report
        // failure.
        assertFalse(download(DownloadTask.DownloadTaskFactory.create(url, out, "00112233445566778899aabbccddeeff", false, false)));
    }

    @Test
    public void aServerErrorFailsAndDropsTheRecord() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d/game.apk");
        // missing.apk has no context on the HttpServer, which answers 404, so the download fails,
        // no file is left and no record stays for that url.
        assertFalse(download(DownloadTask.DownloadTaskFactory.create(url.replace("game.apk", "missing.apk"), out, "", false, true)));
        assertFalse(out.exists());
        assertEquals(null, DownloadRecordStore.get(url.replace("game.apk", "missing.apk")));
    }
}
