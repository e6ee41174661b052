package com.tencent.wegame.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.google.gson.JsonObject;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.update.downloadservice.impl.LocalDownloadService;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.login.session.SessionManager;
import com.tencent.wegame.main.MainActivity;
import com.tencent.wegame.splash.ads.SplashAdsManager;
import com.tencent.wegame.splash.boot.BootAnimManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import backend.StandInServer;

/** The next launch after a prefetched splash ad: the launcher shows the ad with its countdown, then opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdShowTest {

    /**
     * Set by each test and read in dropTheAd, so the cached ad is cleared after every test.
     */
    private StandInServer server;
    private String path;

    /**
     * Wraps data in the server's envelope: code 0 with the data, or code 1 with null data when
     * data is null.
     */
    private static JsonObject answer(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", data == null ? 1 : 0);
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    @After
    public void dropTheAd() throws Exception {
        // a failed answer drops the cached ad, so no later launch shows it
        server.route(path, (call, s) -> answer(null));
        // Counted first so the wait below needs a fresh request, not one kept earlier.
        int before = server.kept(path).size();
        SplashAdsManager.getInstance().requestSplashInfo();
        // Waits for both the new request and the cleared cache, so the next test starts with no
        // ad.
        TestViews.idleUntil(() -> server.kept(path).size() > before && SplashAdsManager.getInstance().getCachedInfo() == null);
        MeTestSupport.dropLicence();
        SessionManager.Companion.getInstance().resetGuest();
    }

    @Test
    public void aCachedImageAdShowsWithItsCountdownThenMainOpens() throws Exception {
        server = MeTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // The ad route lies under the WEB endpoint's base path.
        path = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB).baseUrl().encodedPath() + "SplashAdvertising/getFile";
        // Registers this service's binder, so when the app binds LocalDownloadService it gets this
        // instance and the ad file downloads within the test.
        LocalDownloadService downloads = Robolectric.buildService(LocalDownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocalDownloadService.class), downloads.onBind(new Intent()));
        // Seconds since the epoch; the window from 60 s ago to an hour ahead makes the ad current.
        long now = System.currentTimeMillis() / 1000;
        JsonObject ad = new JsonObject();
        ad.addProperty("id", 8);
        ad.addProperty("file_type", 1);
        ad.addProperty("file_url", server.baseUrl() + "/files/ad8.png");
        ad.addProperty("file_md5", "ad8md5");
        ad.addProperty("begin_time", now - 60);
        ad.addProperty("end_time", now + 3600);
        ad.addProperty("scheme", "");
        ad.addProperty("count_down", 3);
        server.route("/files/ad8.png", (call, s) -> "png-bytes");
        server.route(path, (call, s) -> answer(ad));
        SplashAdsManager manager = SplashAdsManager.getInstance();
        manager.requestSplashInfo();
        // Waits until the ad info is cached and its file exists on disk, which the splash needs
        // before it can show the ad.
        TestViews.idleUntil(() -> manager.getCachedInfo() != null && manager.getCachedFilePath(manager.getCachedInfo()) != null
                && new File(manager.getCachedFilePath(manager.getCachedInfo())).exists());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeTestSupport.holdLicence("300");
        SessionManager.Companion.getInstance().notifyLoginSuccess();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView count = splash.findViewById(R.id.count_down);
        assertNotNull(count);
        assertEquals(View.VISIBLE, count.getVisibility());
        // count_down is 3 and some looper time may already have passed, so any digit from 1 to 3
        // is accepted.
        assertTrue(count.getText().toString(), count.getText().toString().matches("[1-3]"));
        // Nothing starts while the ad is on screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Four seconds outlasts the 3-second countdown, after which the splash opens main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aCachedBootAnimationPlaysBeforeMainOpens() throws Exception {
        server = MeTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        String web = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB).baseUrl().encodedPath();
        path = web + "SplashAdvertising/getFile";
        LocalDownloadService downloads = Robolectric.buildService(LocalDownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocalDownloadService.class), downloads.onBind(new Intent()));
        long now = System.currentTimeMillis() / 1000;
        JsonObject anim = new JsonObject();
        anim.addProperty("id", 11);
        anim.addProperty("resource_url", server.baseUrl() + "/files/boot11.mp4");
        anim.addProperty("begin_time", now - 60);
        anim.addProperty("end_time", now + 3600);
        anim.addProperty("filter", 4);
        anim.addProperty("md5", "boot11md5");
        server.route("/files/boot11.mp4", (call, s) -> "mp4-bytes");
        server.route(web + "BootAnimation/getFile", (call, s) -> answer(anim));
        BootAnimManager boot = BootAnimManager.getInstance();
        // the bundled video played on an earlier launch, so this one plays the fetched animation
        boot.markDefaultAnimShown();
        boot.requestBootAnimInfo();
        // Waits until the fetched animation has a cached path.
        TestViews.idleUntil(() -> boot.getCachedAnimPath() != null);

        // a new process: the launcher asks for storage (already allowed) and shows the splash
        java.lang.reflect.Field asked = SplashActivity.class.getDeclaredField("permissionRequested");
        asked.setAccessible(true);
        // Saved so the finally block can restore whatever value the flag had before.
        Object wasAsked = asked.get(null);
        asked.set(null, false);
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MeTestSupport.holdLicence("300");
            SessionManager.Companion.getInstance().notifyLoginSuccess();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            // the video plays; MainActivity waits for its end or the splash's time limit
            ViewGroup root = splash.findViewById(R.id.root);
            // The video's SurfaceView is the last child added to the root, on top of the splash.
            assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof SurfaceView);
            assertEquals(null, shadowOf(splash).getNextStartedActivity());
            // Eight seconds runs past the video's end or the splash's time limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            asked.set(null, wasAsked);
            // a failed answer drops the cached animation, so no later launch plays it
            server.route(web + "BootAnimation/getFile", (call, s) -> answer(null));
            int before = server.kept(web + "BootAnimation/getFile").size();
            boot.requestBootAnimInfo();
            TestViews.idleUntil(() -> server.kept(web + "BootAnimation/getFile").size() > before && boot.getCachedAnimPath() == null);
        }
    }
}
