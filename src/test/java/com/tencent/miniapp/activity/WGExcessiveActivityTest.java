/*
 * Follows the mini-app link from the app's page scheme to WGExcessiveActivity, and from there to
 * WGHeraActivity. The first test resolves the link with TestViews.openLink, builds the hand-over
 * activity and checks the scheme, host and decoded entry of the Intent it starts. The other tests
 * check that LaunchConfig's debug flag follows ResourceConfig.envServer, and that an Intent
 * without data starts nothing. ResourceConfig.envServer and LaunchConfig's current value are
 * static, so the env field keeps the starting value and tearDown puts both back.
 */
package com.tencent.miniapp.activity;

import static com.tencent.wegame.TestViews.openLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.framework.resource.ResourceConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mini.common.hera.config.LaunchConfig;

/**
 * The mini-app link: `<scheme>://miniapp?entry=..` opens the hand-over screen, which starts the
 * mini-app page under the hera scheme with the same query, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WGExcessiveActivityTest {

    private ActivityController<WGExcessiveActivity> controller;
    /**
     * Captured when the test instance is created, before any test changes envServer, so tearDown
     * can restore it.
     */
    private final int env = ResourceConfig.envServer;

    @After
    public void tearDown() {
        // The controller stays null if a test fails before building the activity.
        if (controller != null) {
            controller.destroy();
        }
        ResourceConfig.envServer = env;
        // Clears the static LaunchConfig so a later test cannot read a config left over from this
        // one.
        LaunchConfig.setCurrent(null);
    }

    private Intent open(String link) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = openLink(app, link);
        return intent;
    }

    @Test
    public void miniAppLinkHandsOverToTheMiniAppPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String scheme = app.getString(R.string.app_page_scheme);
        // The entry is URL-encoded in the link, and the final assert expects it decoded, which
        // shows the query reached the next page intact.
        Intent intent = open(scheme + "://miniapp?entry=https%3A%2F%2Fmini.example%2Findex.html&app_name=Demo");
        assertEquals(WGExcessiveActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        // envServer 1 must give a non-debug LaunchConfig; the next test uses 2 and expects debug.
        ResourceConfig.envServer = 1;
        controller = Robolectric.buildActivity(WGExcessiveActivity.class, intent).setup();

        assertTrue(controller.get().isFinishing());
        assertFalse(LaunchConfig.getCurrent().isDebug());
        Intent hera = shadowOf(app).getNextStartedActivity();
        assertNotNull(hera);
        Uri data = hera.getData();
        assertEquals(app.getString(R.string.hera_scheme), data.getScheme());
        assertEquals("miniapp", data.getHost());
        assertEquals("https://mini.example/index.html", data.getQueryParameter("entry"));
        assertEquals(WGHeraActivity.class.getName(),
                app.getPackageManager().resolveActivity(hera, 0).activityInfo.name);
    }

    @Test
    public void debugOnlyOnTheTestEnvironment() throws Exception {
        ResourceConfig.envServer = 2;
        // Built directly, without resolving the link, because only the debug flag is being
        // checked.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wegame://miniapp?entry=x"));
        controller = Robolectric.buildActivity(WGExcessiveActivity.class, intent).setup();
        assertTrue(LaunchConfig.getCurrent().isDebug());
    }

    @Test
    public void noLinkStartsNothing() {
        // An Intent with no data makes the activity finish without starting anything.
        controller = Robolectric.buildActivity(WGExcessiveActivity.class, new Intent()).setup();
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
