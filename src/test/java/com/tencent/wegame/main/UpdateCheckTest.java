/*
 * Starts the app signed in through SplashActivity, builds the MainActivity it launches, and waits
 * for the version-check answer to show a CommonAlertDialog with the server's description. The
 * route answers code 0 with update_flag 1 and force_update 0. The test then checks that exactly
 * one request was made and that its query carries system=android. tearDown dismisses the dialog
 * and idles before destroying MainActivity, then drops the licence and resets the session.
 */
package com.tencent.wegame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.ads.AlertDialogBuilder;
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
        // Dismisses whatever dialog is showing, even after a failed assertion, and idles so the
        // dismissal finishes before the activity is destroyed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        if (main != null) main.pause().stop().destroy();
        MeTestSupport.dropLicence();
        SessionManager.Companion.getInstance().resetGuest();
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        StandInServer server = MeTestSupport.server();
        String path = new java.net.URL(ApiConfig.Endpoint.APP_VERSIONCHECK.getUrl()).getPath() + "tgp_app/get_app_version";
        // the server is shared by the tests of this JVM: earlier starts' checks are not this one's
        server.kept(path).clear();
        // The download url is built on the same server's baseUrl, so nothing in the answer points
        // outside the test's own server.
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
        // The same order as MainShellStartTest.start: permissions, licence "300", then the
        // logged-in session, all before the splash is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeTestSupport.holdLicence("300");
        SessionManager.Companion.getInstance().notifyLoginSuccess();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the looper clock by 2 seconds so the splash's start of MainActivity has run
        // before its intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup();

        // Waits until the latest dialog is both a CommonAlertDialog and showing. A dialog of
        // another type, or one not yet shown, does not end the wait.
        TestViews.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder.CommonAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(TestViews.findText(dialog.getWindow().getDecorView(), "Version 9 is out"));
        List<StandInServer.Call> asked = server.kept(path);
        // Exactly one because the kept list was cleared above. Without the clear, checks from
        // earlier starts in this JVM would also be counted.
        assertEquals(1, asked.size());
        assertTrue(asked.get(0).query, asked.get(0).query.contains("system=android"));
    }
}
