/*
 * Launches the app as a signed-in user through SplashActivity, then builds the MainActivity the
 * splash starts, and checks what MainActivity does from there. Push extras and jump links select a
 * tab, the home popup ad is requested, a logout broadcast finishes it, and a title red-dot answer
 * shows on the Me tab. start() sets things up in a fixed order before the splash is built: server,
 * storage permissions, licence "300", then session login, so the splash already sees a logged-in
 * user. tearDown destroys MainActivity and resets the shared event bus, licence and session.
 */
package com.tencent.wegame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.gpframework.tabbar.TabBarView;
import com.tencent.wegame.TestViews;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.report.ReportDoneEvent;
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

import java.time.Duration;

import backend.StandInServer;

/** MainActivity's jobs from a signed-in start: a push click or a jump link opens its tab, the popup ad is asked for, a logout closes it. */
@RunWith(RobolectricTestRunner.class)
public class MainShellStartTest {

    private ActivityController<MainActivity> main;

    @After
    public void tearDown() throws Exception {
        // main stays null when start() fails before MainActivity is built.
        if (main != null) main.pause().stop().destroy();
        // A sticky event stays in the default EventBus and is delivered again to new subscribers,
        // so it is removed to keep the next test's MainActivity from receiving it.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(ReportDoneEvent.class);
        MeTestSupport.dropLicence();
        SessionManager.Companion.getInstance().resetGuest();
    }

    /** The launcher SplashActivity with the given intent, then the MainActivity it starts. */
    private MainActivity start(Intent intent) throws Exception {
        MeTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeTestSupport.holdLicence("300");
        SessionManager.Companion.getInstance().notifyLoginSuccess();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Advances the main looper's clock by 2 seconds so delayed work posted by the splash runs
        // before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own intent, so the push extras or link carried through the
        // splash reach MainActivity. The controller is kept for tearDown.
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.get();
    }

    private Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void pushClickForTheMePageOpensMainOnTheMeTab() throws Exception {
        // The test expects jump_type 4 in the push's custom content to select tab index 2, the Me
        // tab going by the test's name.
        Intent click = launcher().putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"jump_type\":4}");
        MainActivity shown = start(click);
        assertEquals(2, ((TabBarView) shown.findViewById(R.id.tabBarView)).getSelection());
    }

    @Test
    public void jumpLinkOpensMainOnTheLinkedTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String scheme = app.getString(R.string.app_page_scheme);
        // A jump link whose intent parameter is a second, encoded link to the homepage's
        // mine_page. The test expects it to end on the same tab index 2.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://jump?intent="
                + Uri.encode(scheme + "://wg_homepage/mine_page")));
        // Checks that the manifest routes this link to the splash first, the same entry point the
        // launcher intent uses.
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity shown = start(link);
        assertEquals(2, ((TabBarView) shown.findViewById(R.id.tabBarView)).getSelection());
    }

    @Test
    public void theHomePopupAdIsAskedForOnStart() throws Exception {
        StandInServer server = MeTestSupport.server();
        // The path is built from the endpoint URL's path plus "Ads/show", so the route matches
        // whatever base path the WEB endpoint has.
        String path = new java.net.URL(ApiConfig.Endpoint.WEB.getUrl()).getPath() + "Ads/show";
        server.route(path, (call, s) -> StandInServer.result(null));
        start(launcher());
        TestViews.idleUntil(() -> !server.kept(path).isEmpty());
        // The request body doubles as the failure message. The check is that the body names
        // position_id 1.
        assertTrue(server.kept(path).get(0).body, server.kept(path).get(0).body.contains("\"position_id\":1"));
    }

    @Test
    public void theLogoutBroadcastClosesMain() throws Exception {
        MainActivity shown = start(launcher());
        // The action is the package name plus ".logout", sent through LocalBroadcastManager, so
        // only receivers registered locally in the process see it.
        LocalBroadcastManager.getInstance(shown).sendBroadcast(new Intent(shown.getPackageName() + ".logout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void aNewTitleOnTheServerShowsTheMeTabsRedDot() throws Exception {
        StandInServer server = MeTestSupport.server();
        String path = new java.net.URL(ApiConfig.Endpoint.PROFILE.getUrl()).getPath() + "proxy/index/mwg_title_svr/get_title_red_dot";
        server.route(path, (call, s) -> {
            JsonObject rsp = StandInServer.result(null);
            rsp.addProperty("has_new_title", 1);
            return rsp;
        });
        MainActivity shown = start(launcher());
        // the sign-in's ticket arrives: MainActivity reports the login, then the Me tab asks for new titles
        SessionManager.Companion.getInstance().notifyTicketSuccess();
        // Child 2 of the tab bar is the same index the push and link tests expect for the Me tab.
        View dot = ((TabBarView) shown.findViewById(R.id.tabBarView)).getChildAt(2).findViewById(R.id.redpoint);
        TestViews.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        // Exactly one title request is made, and the dot turns visible from has_new_title 1.
        assertEquals(1, server.kept(path).size());
        assertEquals(View.VISIBLE, dot.getVisibility());
    }
}
