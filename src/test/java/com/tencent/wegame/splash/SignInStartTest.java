package com.tencent.wegame.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.gpframework.tabbar.TabBarView;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.login.LoginActivity;
import com.tencent.wegame.login.session.SessionManager;
import com.tencent.wegame.main.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A first start signs in through the stand-in sign-in on the login screen and lands on MainActivity with its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class SignInStartTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        MeTestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        MeTestSupport.dropLicence();
        SessionManager.Companion.getInstance().resetGuest();
    }

    /** The next activity the app started, from the screen or from the application context. */
    private Intent next(Activity from) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(20);
        }
        return null;
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager())
                .getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return c.get();
    }

    @Test
    public void weChatSignInFromTheLoginScreenOpensMainWithItsTabs() throws Exception {
        SessionManager.Companion.getInstance().resetGuest();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity login = open(next(splash));
        assertEquals(LoginActivity.class, login.getClass());

        login.findViewById(R.id.wxLogin).performClick();
        Activity shown = login;
        for (int i = 0; i < 4 && !(shown instanceof MainActivity); i++) {
            Intent intent = next(shown);
            assertNotNull("after " + shown.getClass().getName(), intent);
            shown = open(intent);
        }
        assertEquals(MainActivity.class, shown.getClass());
        TabBarView tabs = shown.findViewById(R.id.tabBarView);
        assertEquals(3, tabs.getItems().size());
    }
}
