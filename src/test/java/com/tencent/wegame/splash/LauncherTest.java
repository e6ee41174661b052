/*
 * Drives the app's start under Robolectric from the manifest's launch intent through
 * SplashActivity to the next screen. The cases are a logged-out first start, a signed-in start, a
 * homepage link and the Me tab tapped while logged out. Before each test the static
 * permissionRequested flag is reset, so the splash behaves as in a new process. startSignedIn
 * grants storage and sets up a licence and a logged-in session before building the splash, so the
 * splash goes straight to MainActivity. After each test, every MainActivity in mains is destroyed,
 * the licence is dropped and the session is reset to guest, because this state outlives a test in
 * the shared process.
 */
package com.tencent.wegame.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.gpframework.tabbar.TabBarView;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.UserCenterFragment;
import com.tencent.wegame.login.LoginActivity;
import com.tencent.wegame.login.session.SessionManager;
import com.tencent.wegame.main.MainActivity;
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.wgauth.AuthInfo;
import com.tencent.wglogin.wgauth.WGAuthManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.support.v4.app.Fragment;

import java.time.Duration;

/** The launcher path as a phone takes it: the manifest's launcher, SplashActivity, then the next screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        // Starts MeTestSupport's server once for the class; the app reaches it through its
        // configured endpoints.
        MeTestSupport.server();
    }

    @Before
    public void firstStart() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a fresh process: the storage permission has not been asked yet
        java.lang.reflect.Field asked = SplashActivity.class.getDeclaredField("permissionRequested");
        asked.setAccessible(true);
        asked.set(null, false);
    }

    /** The launch intent of the manifest, as the home screen sends it. */
    private Intent launcherIntent() {
        // Resolved from the manifest; the assertion below makes sure the tests start where a phone
        // would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        assertEquals(SplashActivity.class.getName(),
                intent.resolveActivity(app.getPackageManager()).getClassName());
        return intent;
    }

    @Test
    public void loggedOutStartAsksForStorageThenOpensLogin() {
        // A guest session, so after the permission step the splash routes to login instead of
        // main.
        SessionManager.Companion.getInstance().resetGuest();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();

        // the storage permission dialog; its confirm asks the system
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirm button makes the splash request the permission; idle() runs the work it
        // posts.
        dialog.findViewById(R.id.must_permission_button_Confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        // the user allows: the splash shows, then the login screen opens
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The test calls the result callback itself with two grants; only the first requested
        // permission is checked above.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Two seconds of main-looper time let the splash's delayed start of the next screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.wxLogin));
    }

    /** The main screens a test opened: destroyed after it, so none stays subscribed to the login state of later tests. */
    private final java.util.List<ActivityController<MainActivity>> mains = new java.util.ArrayList<>();

    @After
    public void signOut() throws Exception {
        for (ActivityController<MainActivity> main : mains) {
            main.pause().stop().destroy();
        }
        com.tencent.wegame.individual.MeTestSupport.dropLicence();
        SessionManager.Companion.getInstance().resetGuest();
    }

    /** A later start of a signed-in user: storage already allowed, a licence, the session logged in. */
    private ActivityController<MainActivity> startSignedIn() {
        // Pre-granted so the splash skips the permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AuthInfo licence = new AuthInfo();
        licence.setUserId("300");
        licence.setOpenId("open300");
        licence.setTicket("ticket");
        // Takes the first AuthType constant, whichever it is.
        licence.setAuthType(AuthType.values()[0]);
        // The licence is set before notifyLoginSuccess, so the session counts as logged in before
        // the splash decides where to go.
        WGAuthManager.getInstance().setExtraWGLicense(licence);
        SessionManager.Companion.getInstance().notifyLoginSuccess();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Kept in mains so signOut destroys it; the idle after it lets the screen's posted
        // start-up work run.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        mains.add(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    @Test
    public void signedInStartOpensMainWithItsTabs() {
        MainActivity main = startSignedIn().get();
        TabBarView tabs = main.findViewById(R.id.tabBarView);
        // Three tabs, in order: post, boost, me.
        assertEquals(3, tabs.getItems().size());
        assertEquals(main.getString(R.string.post), tabs.getItems().get(0).getTitle());
        assertEquals(main.getString(R.string.boost), tabs.getItems().get(1).getTitle());
        assertEquals(main.getString(R.string.me), tabs.getItems().get(2).getTitle());
    }

    @Test
    public void homepageLinkSwitchesToItsTab() throws InterruptedException {
        ActivityController<MainActivity> controller = startSignedIn();
        MainActivity main = controller.get();
        // Built from the app_page_scheme string, so it matches whatever scheme the app registers.
        String link = main.getString(R.string.app_page_scheme) + "://wg_homepage/mine_page";
        assertTrue(OpenSDK.getInstance().handle(main, link));
        // the link is resolved off the main thread, then started from it
        Intent intent = null;
        // Polls up to 100 times at 20 ms, about two seconds, idling the main looper each round so
        // the start posted back from the other thread can run.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(intent);
        // Resolved through the package manager because the link's intent may name no component.
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // MainActivity is singleTask: the running one gets the link
        controller.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Index 2 is the third tab, Me.
        assertEquals(2, ((TabBarView) main.findViewById(R.id.tabBarView)).getSelection());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(String.valueOf(shown), shown instanceof UserCenterFragment);
        assertTrue(shown.isVisible());
    }

    @Test
    public void meTabAsksALoggedOutUserToLogInAndStaysOnPost() {
        SessionManager.Companion.getInstance().resetGuest();
        Intent intent = new Intent(app, MainActivity.class);
        // Built directly with an explicit intent, skipping the splash, while the session is a
        // guest.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mains.add(controller);
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TabBarView tabs = main.findViewById(R.id.tabBarView);
        assertEquals(0, tabs.getSelection());

        // The third child of the tab bar is the Me tab.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the tab bar goes back to Post; the login prompt's confirm opens the login screen
        assertEquals(0, tabs.getSelection());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tv_positive).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        // Skips the permission-request intents that Robolectric records as started activities
        // until the login intent is reached.
        while (login != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(login.getAction())) {
            login = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(),
                app.getPackageManager().resolveActivity(login, 0).activityInfo.name);

        // the user backs out of the login screen: still logged out, still on Post
        Robolectric.buildActivity(LoginActivity.class, login).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getSelection());
    }
}
