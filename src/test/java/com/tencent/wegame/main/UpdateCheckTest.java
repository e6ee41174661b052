package com.tencent.wegame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.ads.AlertDialogBuilder;
import com.tencent.wegame.core.update.downloadservice.impl.LocalDownloadService;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.login.session.SessionManager;
import com.tencent.wegame.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.StandInServer;

/** A signed-in start: MainActivity asks the server for the newest version and shows its update dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private ActivityController<MainActivity> main;

    @After
    public void tearDown() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        if (main != null) main.pause().stop().destroy();
        MeTestSupport.dropLicence();
        SessionManager.Companion.getInstance().resetGuest();
    }

    /** Starts signed in against a server that offers version 9; returns the update dialog once it shows. */
    private Dialog updateDialog(StandInServer server, String path) throws Exception {
        server.kept(path).clear();
        server.route(path, (call, s) -> {
            JsonObject data = new JsonObject();
            data.addProperty("url", s.baseUrl() + "/app.apk");
            data.addProperty("desc", "Version 9 is out");
            data.addProperty("force_update", 0);
            data.addProperty("update_flag", 1);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("code", 0);
            rsp.add("data", data);
            return rsp;
        });
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeTestSupport.holdLicence("300");
        SessionManager.Companion.getInstance().notifyLoginSuccess();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup();

        TestViews.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder.CommonAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String versionPath() throws Exception {
        return new java.net.URL(ApiConfig.Endpoint.APP_VERSIONCHECK.getUrl()).getPath() + "tgp_app/get_app_version";
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        StandInServer server = MeTestSupport.server();
        String path = versionPath();
        Dialog dialog = updateDialog(server, path);
        assertNotNull(TestViews.findText(dialog.getWindow().getDecorView(), "Version 9 is out"));
        List<StandInServer.Call> asked = server.kept(path);
        assertEquals(1, asked.size());
        assertTrue(asked.get(0).query, asked.get(0).query.contains("system=android"));
    }

    /** Update: the package comes down through the bound download service, then its install opens. */
    @Test
    public void updateDownloadsTheNewVersionThenInstallsIt() throws Exception {
        StandInServer server = MeTestSupport.server();
        server.route("/app.apk", (call, s) -> new byte[]{'P', 'K', 3, 4, 9, 9});
        Application app = RuntimeEnvironment.getApplication();
        // the phone binds the app's download service for it (the start command does so)
        LocalDownloadService downloads = Robolectric.buildService(LocalDownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocalDownloadService.class), downloads.onBind(new Intent()));
        Dialog dialog = updateDialog(server, versionPath());

        dialog.findViewById(com.tencent.wegame.resources2.ViewIds.tv_positive).performClick();
        Intent[] install = new Intent[1];
        TestViews.idleUntil(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && "application/vnd.android.package-archive".equals(started.getType())) install[0] = started;
            return install[0] != null;
        });

        assertEquals(1, server.kept("/app.apk").size());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
    }
}
