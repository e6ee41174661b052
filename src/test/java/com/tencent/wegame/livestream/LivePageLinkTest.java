/*
 * Starts the app from its launcher intent: the splash screen first, then the main activity that
 * the splash starts. A licence for "300" is held and a login is announced before the splash runs.
 * The live page deep link is then delivered to the running main activity as a new intent. The test
 * checks that tab 0 stays selected and that its fragment, tagged "0", still exists. tearDown
 * destroys the main activity, drops the licence and resets the session to guest, so later tests
 * start signed out.
 */
package com.tencent.wegame.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.gpframework.tabbar.TabBarView;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.login.session.SessionManager;
import com.tencent.wegame.main.MainActivity;
import com.tencent.wegame.splash.SplashActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The live page link (a closed room's push and a live push of jump_type 2 turn into it) reaches the
 * running main screen, whose tabs (Post, Booster, Me) hold no Live tab: it stays on its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePageLinkTest {

    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void server() throws Exception {
        MeTestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) main.pause().stop().destroy();
        MeTestSupport.dropLicence();
        SessionManager.Companion.getInstance().resetGuest();
    }

    @Test
    public void theLivePageLinkLeavesTheMainScreenOnItsTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeTestSupport.holdLicence("300");
        SessionManager.Companion.getInstance().notifyLoginSuccess();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Two seconds of main-looper time let the splash's posted work run and start the main
        // activity, whose intent getNextStartedActivity hands over next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Another two seconds let the main screen build its tabs before the link arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // openLink builds the link's intent, and newIntent delivers it the way a running activity
        // receives it.
        Intent intent = com.tencent.wegame.TestViews.openLink(app, "wegame://wg_homepage/live_page");
        main.newIntent(intent);
        // One second lets any tab switch or page start that the link triggers take effect before
        // the selection is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TabBarView tabs = main.get().findViewById(R.id.tabBarView);
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag("0"));
        assertEquals(0, tabs.getSelection());
    }
}
