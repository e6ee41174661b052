/*
 * Checks that MainActivity's prefetch requests fetch the splash ad and the boot animation from
 * StandInServer, cache the answers and download their files. Each test routes JSON answers and
 * file bodies on the server, then calls the manager singletons. Because the work finishes on
 * background threads and the main looper, the test polls: it waits for recorded server calls or
 * files, idling the Robolectric main looper between sleeps. The server and the singletons outlive
 * each test, so call counts are taken before a request, and the @After hook clears the cached boot
 * animation.
 */
package com.tencent.wegame.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.CoreInitializer;
import com.tencent.wegame.core.update.downloadservice.impl.LocalDownloadService;
import com.tencent.wegame.service.business.LoginServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;
import com.tencent.wegame.splash.ads.SplashAdsManager;
import com.tencent.wegame.splash.ads.SplashInfo;
import com.tencent.wegame.splash.boot.BootAnimManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.service2.ServiceHandle;
import app.service2.ServiceLocator;

import backend.StandInServer;

/**
 * Splash ad and boot animation prefetch as MainActivity starts it: the info is fetched from the
 * stand-in server, cached, its file downloaded into the cache dir, and the next launch's splash
 * reads them back.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashPrefetchTest {

    /**
     * Started once for the whole class, so its routes and recorded calls carry over from test to
     * test; tests count the calls already kept before making their own.
     */
    private static StandInServer server;
    private Application app;
    /**
     * Path part of the web endpoint's base URL; API routes are this prefix plus names such as
     * "SplashAdvertising/getFile".
     */
    private String webPath;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port, and its base URL is then published in the
        // wegame.server property before any test runs.
        server = StandInServer.start(0);
        System.setProperty("wegame.server", server.baseUrl());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        webPath = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB).baseUrl().encodedPath();
        // The downloads run in the app's local download service, bound by the downloader.
        LocalDownloadService downloads = Robolectric.buildService(LocalDownloadService.class).create().get();
        // From here on the shadow answers any bindService for this component with this binder, so
        // downloads run in the test's own process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocalDownloadService.class), downloads.onBind(new Intent()));
        // The download routes answer with fixed short bodies; the tests only check that the files
        // appear, not what they contain.
        server.route("/files/ad.png", (call, s) -> "png-bytes");
        server.route("/files/boot.mp4", (call, s) -> "mp4-bytes");
    }

    @After
    public void dropTheBootAnimation() throws InterruptedException {
        // a failed answer drops the cached boot animation, so no later launch plays it
        String path = webPath + "BootAnimation/getFile";
        server.route(path, (call, s) -> answer(null));
        // The count is taken first so the wait targets this request alone: with 2 calls already
        // kept, it waits until there are 3.
        int before = server.kept(path).size();
        BootAnimManager.getInstance().requestBootAnimInfo();
        waitForCalls(path, before + 1);
    }

    /**
     * Builds the envelope the managers read: code 0 with the given data, or code 1 when data is
     * null, in which case Gson stores a JSON null under "data".
     */
    private static JsonObject answer(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", data == null ? 1 : 0);
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    /**
     * Polls up to 750 rounds of 20 ms, about 15 s, until the file exists, then idles the main
     * looper once more so callbacks posted around the download's end also run.
     */
    private static void waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 750 && !file.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 250 × 20 ms = 5 s for the server to record count calls, then idles the main
     * looper 20 more times (about 400 ms), because the answer is handled after the call is
     * recorded.
     */
    private static void waitForCalls(String path, int count) throws InterruptedException {
        for (int i = 0; i < 250 && server.kept(path).size() < count; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Ad info with id 7 whose begin_time and end_time are seconds since the epoch, in the same
     * unit as now in the tests.
     */
    private JsonObject ad(long begin, long end) {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", 7);
        ad.addProperty("file_type", 1);
        ad.addProperty("file_url", server.baseUrl() + "/files/ad.png");
        ad.addProperty("file_md5", "ad7md5");
        ad.addProperty("begin_time", begin);
        ad.addProperty("end_time", end);
        ad.addProperty("scheme", "");
        ad.addProperty("count_down", 3);
        return ad;
    }

    @Test
    public void splashAdAndBootAnimationArePrefetchedForTheNextLaunch() throws Exception {
        // Seconds, matching the begin_time and end_time fields; the first ad runs from a minute
        // ago to an hour ahead.
        long now = System.currentTimeMillis() / 1000;
        server.route(webPath + "SplashAdvertising/getFile", (call, s) -> answer(ad(now - 60, now + 3600)));

        String path = webPath + "SplashAdvertising/getFile";
        int before = server.kept(path).size();
        SplashAdsManager manager = SplashAdsManager.getInstance();
        manager.requestSplashInfo();
        waitForCalls(path, before + 1);

        StandInServer.Call sent = server.kept(path).get(before);
        // The request body the manager sent must carry platform 1.
        assertEquals(1, sent.json().get("platform").getAsInt());
        SplashInfo cached = manager.getCachedInfo();
        assertNotNull(cached);
        assertEquals(7, cached.id);
        assertTrue(manager.isSplashValid(cached));
        String filePath = manager.getCachedFilePath(cached);
        // The cached file is named after the file_md5 from the answer ("ad7md5"), with the .png
        // extension.
        assertTrue(filePath.endsWith(File.separator + "ad7md5.png"));
        File file = new File(filePath);
        // The download runs asynchronously, so the file may not exist yet when the path is known.
        waitFor(file);
        assertTrue(file.exists());
        assertEquals(7, manager.getCurrentSplashId());

        // The boot animation: downloaded too, shown only after the bundled one has played.
        JsonObject anim = new JsonObject();
        anim.addProperty("id", 3);
        anim.addProperty("resource_url", server.baseUrl() + "/files/boot.mp4");
        anim.addProperty("begin_time", now - 60);
        anim.addProperty("end_time", now + 3600);
        anim.addProperty("filter", 4);
        anim.addProperty("md5", "boot3md5");
        server.route(webPath + "BootAnimation/getFile", (call, s) -> answer(anim));

        BootAnimManager boot = BootAnimManager.getInstance();
        boot.requestBootAnimInfo();
        waitForCalls(webPath + "BootAnimation/getFile", 1);
        assertEquals(1, server.kept(webPath + "BootAnimation/getFile").get(0).json().get("platform").getAsInt());
        String shown = null;
        // Polls up to about 15 s, because getCachedAnimPath stays null until the video file has
        // been downloaded.
        for (int i = 0; i < 750 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown = boot.getCachedAnimPath();
        }

        assertNotNull(shown);
        assertTrue(shown.endsWith(File.separator + "boot3md5.mp4"));
        assertTrue(new File(shown).exists());
        // No animation counts as shown until markDefaultAnimShown is called; after that the cached
        // id 3 is reported.
        assertEquals(0, boot.getShownAnimId());
        boot.markDefaultAnimShown();
        assertEquals(3, boot.getShownAnimId());

        // An ad whose time is over is kept but not shown; a failed answer drops it.
        server.route(path, (call, s) -> answer(ad(now - 7200, now - 3600)));
        manager.requestSplashInfo();
        waitForCalls(path, before + 2);
        SplashInfo expired = manager.getCachedInfo();
        assertNotNull(expired);
        assertFalse(manager.isSplashValid(expired));
        // An invalid ad yields no file path and a current splash id of 0.
        assertNull(manager.getCachedFilePath(expired));
        assertEquals(0, manager.getCurrentSplashId());

        server.route(path, (call, s) -> answer(null));
        manager.requestSplashInfo();
        // The third call since before, answered with code 1, clears the cached info.
        waitForCalls(path, before + 3);
        assertNull(manager.getCachedInfo());
    }

    @Test
    public void aDailyBootAnimationCheckedBeforeItsFileArrivesShowsOnceItHas() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        JsonObject anim = new JsonObject();
        anim.addProperty("id", 12);
        anim.addProperty("resource_url", server.baseUrl() + "/files/boot12.mp4");
        anim.addProperty("begin_time", now - 60);
        anim.addProperty("end_time", now + 3600);
        anim.addProperty("filter", 3);
        anim.addProperty("md5", "boot12md5");
        server.route(webPath + "BootAnimation/getFile", (call, s) -> answer(anim));
        // the video's download is still under way when the next launch looks for the animation
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch sent = new CountDownLatch(1);
        // The handler runs on the server's thread and holds the response until the test releases
        // sent, or for 10 s at most.
        server.route("/files/boot12.mp4", (call, s) -> {
            asked.countDown();
            try {
                sent.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the interrupt is not lost on the server thread.
                Thread.currentThread().interrupt();
            }
            return "mp4-bytes";
        });

        BootAnimManager boot = BootAnimManager.getInstance();
        boot.requestBootAnimInfo();
        // Polls up to 500 × 20 ms = 10 s until the download request has reached the server.
        for (int i = 0; i < 500 && asked.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // While the file body is held back, no animation path is reported.
        assertNull(boot.getCachedAnimPath());
        // Releases the held response so the download can complete.
        sent.countDown();

        String shown = null;
        for (int i = 0; i < 750 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown = boot.getCachedAnimPath();
        }
        assertNotNull(shown);
        assertTrue(shown.endsWith(File.separator + "boot12md5.mp4"));
    }
}
