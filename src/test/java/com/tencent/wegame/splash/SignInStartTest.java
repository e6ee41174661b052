/*
 * Follows a first start from the launch intent through the splash and the login screen to
 * MainActivity, then opens the signed-in user's own pages and checks the requests they send to
 * StandInServer. next() polls for whichever activity was started, and open() builds and records
 * it, so a chain of screens can be walked without naming each class. Every activity opened is
 * destroyed in tearDown, which also drops the licence and resets the session to guest. Tests that
 * change server routes register them before signing in, or just after when they need the user id.
 */
package com.tencent.wegame.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.facebook.FacebookActivity;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.WebDialog;
import com.google.gson.JsonObject;
import com.tencent.gpframework.tabbar.TabBarView;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.login.LoginActivity;
import com.tencent.wegame.login.session.SessionManager;
import com.tencent.wegame.main.MainActivity;
import com.tencent.wegame.moment.MomentTestSupport;
import com.tencent.wegame.moment.fmmoment.MomentDetailActivityTest;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.service2.ServiceLocator;
import backend.StandInServer;

/**
 * A first start signs in through the stand-in sign-in on the login screen and lands on MainActivity with its three
 * tabs; the signed-in user's own pages work with the id the sign-in gave.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInStartTest {

    /**
     * Every controller open() built, destroyed after each test so no screen keeps listening to the
     * session of the next one.
     */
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

    /**
     * Resolves the target class through the package manager, so implicit intents from links work
     * as well. It then runs setup, records the controller and idles two seconds for the screen's
     * start-up work.
     */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager())
                .getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return c.get();
    }

    /**
     * Guest session plus granted storage, so the splash shows no dialog and opens the login
     * screen.
     */
    private Activity loginScreen() throws Exception {
        SessionManager.Companion.getInstance().resetGuest();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity login = open(next(splash));
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    /**
     * Clicks wxLogin, then follows up to four started activities until one is a MainActivity; each
     * step asserts that something was started.
     */
    private Activity signInWithWeChat() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.wxLogin).performClick();
        Activity shown = login;
        // The bound of four stops a chain that never reaches MainActivity, and the assertion after
        // the loop then fails.
        for (int i = 0; i < 4 && !(shown instanceof MainActivity); i++) {
            Intent intent = next(shown);
            assertNotNull("after " + shown.getClass().getName(), intent);
            shown = open(intent);
        }
        assertEquals(MainActivity.class, shown.getClass());
        return shown;
    }

    /**
     * The path part of the PROFILE endpoint's base URL plus the method name, which is how the
     * server's routes and kept calls are looked up.
     */
    private static String profilePath(String name) {
        return CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + name;
    }

    /**
     * The id the session service reports, which after sign-in is the one the sign-in gave.
     */
    private static String userId() {
        return ServiceLocator.get(SessionServiceProtocol.class).userId();
    }

    @Test
    public void weChatSignInFromTheLoginScreenOpensMainWithItsTabs() throws Exception {
        Activity shown = signInWithWeChat();
        TabBarView tabs = shown.findViewById(R.id.tabBarView);
        assertEquals(3, tabs.getItems().size());
    }

    @Test
    public void firstSignInAsksTheAbnormalLoginCheckAndShowsItsWarning() throws Exception {
        StandInServer server = MeTestSupport.server();
        String safe = profilePath("mwg_user_info/get_login_safe_info");
        // Cleared so the count used by the handler covers only this test's calls.
        server.kept(safe).clear();
        server.route(safe, (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            // unsafe once: the app singletons of earlier tests' starts may ask again, and each warning waits in one queue
            o.addProperty("unsafe", s.kept(safe).isEmpty() ? 1 : 0);
            o.addProperty("unsafe_msg", "Signed in from a new device");
            return o;
        });
        // The path of the APP_VERSIONCHECK URL plus the method, used both to route the check and
        // to read back its query.
        String version = new java.net.URL(ApiConfig.Endpoint.APP_VERSIONCHECK.getUrl()).getPath() + "tgp_app/get_app_version";
        server.kept(version).clear();
        server.route(version, (call, s) -> new JsonObject());
        try {
            signInWithWeChat();
            // Waits until the version check has been asked and a dialog with a tip view is
            // showing.
            TestViews.idleUntil(() -> !server.kept(version).isEmpty() && ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tip) != null);
            assertEquals("Signed in from a new device", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText().toString());
            String asked = server.kept(version).get(0).query;
            // A query holding "user_id=0&" would mean the check ran before the account id was
            // known.
            assertFalse("the update check names the account: " + asked, asked.contains("user_id=0&"));
        } finally {
            // Dismissed in finally so the warning does not stay as the latest dialog seen by later
            // tests.
            if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void ownPostOpensItsDetailWithItsTextAndComments() throws Exception {
        StandInServer server = MeTestSupport.server();
        signInWithWeChat();
        String uid = userId();
        // Registered after sign-in because the owner uid must be the signed-in user's, which makes
        // this post the user's own.
        server.route(profilePath("mwg_feeds_proxy/universal_get_feed_item_data"), (call, s) -> {
            JsonObject o = MomentDetailActivityTest.post("own-1", "My own post");
            o.getAsJsonObject("owner_info").addProperty("uid", uid);
            return o;
        });
        MomentDetailActivityTest.commentsAnswer(server, "A comment on my post");
        Activity detail = open(TestViews.openLink(RuntimeEnvironment.getApplication(), "wegame://moment_detail?iid=own-1"));
        View page = detail.getWindow().getDecorView();
        assertNotNull(MomentTestSupport.showUntil(page, "My own post"));
        assertNotNull(MomentTestSupport.showUntil(page, "A comment on my post"));
    }

    @Test
    public void titlesPagesAskForTheSignedInUser() throws Exception {
        StandInServer server = MeTestSupport.server();
        String titles = profilePath("proxy/index/mwg_title_svr/get_my_game_title_list");
        server.kept(titles).clear();
        // Every title request gets a result with an empty object, so both pages can load.
        server.route(titles, (call, s) -> StandInServer.result(new JsonObject()));
        signInWithWeChat();
        String uid = userId();
        Application app = RuntimeEnvironment.getApplication();
        open(TestViews.openLink(app, "wegame://usertitle_activity?myUserId=" + uid + "&confirm_login=1"));
        open(TestViews.openLink(app, "wegame://gametitle_activity?myUserId=" + uid + "&game_id=26&game_name=Arena&is_edit=0&confirm_login=1"));
        // Each of the two pages should ask once, so the wait ends at two calls.
        TestViews.idleUntil(() -> server.kept(titles).size() == 2);
        assertEquals(2, server.kept(titles).size());
        for (StandInServer.Call call : server.kept(titles)) {
            // Each request body must carry the signed-in user's id as dstid.
            assertEquals(uid, call.json().get("dstid").getAsString());
        }
    }

    @Test
    public void facebookButtonRunsIntoTheSdksLogin() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.fbLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The SDK's login starts its activity for a result, with the request code taken from the
        // SDK's Login offset.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), started.requestCode);
        // as on a phone: the manifest's INTERNET is granted at install, and the SDK's activity knows its caller
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ActivityController<FacebookActivity> sdk = Robolectric.buildActivity(FacebookActivity.class, started.intent);
        // Set before setup because the SDK activity reads its caller when it starts.
        shadowOf(sdk.get()).setCallingActivity(login.getComponentName());
        opened.add(sdk.setup());
        assertTrue("the SDK's web login dialog", ShadowDialog.getLatestDialog() instanceof WebDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }
}
