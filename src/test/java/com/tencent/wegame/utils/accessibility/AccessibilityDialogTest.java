/*
 * Opens the accessibility sheet over a plain Robolectric activity and taps its Report row. The
 * session and login services are replaced with proxies whose answers come from session(signedIn),
 * and each login request's callback is recorded. setUp saves the previous registrations and
 * tearDown puts them back. A signed-in user's tap must close the sheet and start an app_expose
 * link carrying the uuid, type and reason. A signed-out user's tap must ask for login once, leave
 * the sheet open and start nothing.
 */
package com.tencent.wegame.utils.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.homepage.ExposeActivity;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.service.business.ForceLoginCallback;
import com.tencent.wegame.service.business.LoginServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;
import com.tencent.wglogin.wgauth.WGAuthManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.service2.ServiceLocator;

/**
 * The accessibility sheet (the report entry): a signed-in user's tap on Report opens the report
 * screen by its link; a signed-out user is asked to sign in first and the report waits for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityDialogTest {

    private ActivityController<Activity> host;
    /**
     * Callbacks from each askToForceLogin call, in order; the tests use them to answer the login
     * request.
     */
    private final List<ForceLoginCallback> loginAsked = new ArrayList<>();
    /**
     * The registrations that were in place before the test, restored in tearDown because
     * ServiceLocator outlives the test.
     */
    private Object previousSession;
    private Object previousLogin;

    @Before
    public void setUp() {
        previousSession = ServiceLocator.get(SessionServiceProtocol.class);
        previousLogin = ServiceLocator.get(LoginServiceProtocol.class);
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        // Destroys the host and drops the licence held by the signed-in test before the previous
        // services are registered again.
        host.destroy();
        com.tencent.wegame.individual.MeTestSupport.dropLicence();
        ServiceLocator.getInstance().register(SessionServiceProtocol.class, (SessionServiceProtocol) previousSession);
        ServiceLocator.getInstance().register(LoginServiceProtocol.class, (LoginServiceProtocol) previousLogin);
    }

    private void session(boolean signedIn) {
        // A fresh LiveData with no value set, returned for getSessionState.
        MutableLiveData<SessionServiceProtocol.SessionState> state = new MutableLiveData<>();
        ServiceLocator.getInstance().register(SessionServiceProtocol.class, (SessionServiceProtocol) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{SessionServiceProtocol.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSessionState": return state;
                        case "isUserLoggedIn": return signedIn;
                        // "100" matches the user the signed-in test holds a licence for.
                        case "userId": return "100";
                        default: return null;
                    }
                }));
        ServiceLocator.getInstance().register(LoginServiceProtocol.class, (LoginServiceProtocol) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{LoginServiceProtocol.class}, (proxy, method, args) -> {
                    if (method.getName().equals("askToForceLogin")) {
                        // The callback is taken as the last argument, whatever arguments come
                        // before it.
                        loginAsked.add((ForceLoginCallback) args[args.length - 1]);
                    }
                    return null;
                }));
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals text exactly, or null
     * if there is none.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private Dialog showAndTapReport() {
        Activity activity = host.get();
        AccessibilityController.Companion.getInstance().showAccessibilityDialog(activity, "123", "news_article", "1-2");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccessibilityDialog);
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // Measures and lays out the decor view at an exact 480 × 800, so its children are laid out
        // before the click.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        TextView report = findText(root, ResourceUtils.getString(R.string.report_txt));
        assertNotNull(report);
        ((View) report.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void signedInReportOpensTheReportScreen() throws Exception {
        session(true);
        // Licence held for the same user id that the session proxy returns.
        MeTestSupport.holdLicence("100");

        Dialog dialog = showAndTapReport();

        assertTrue(loginAsked.isEmpty());
        assertFalse(dialog.isShowing());
        // the link is opened through OpenSDK, which starts the screen off the main thread
        Intent started = null;
        // Polls up to 150 rounds of 20 ms, about 3 s, idling the main looper, because the start
        // comes from another thread.
        for (int i = 0; i < 150 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(host.get()).getNextStartedActivity();
            if (started == null) Thread.sleep(20);
        }
        assertNotNull(started);
        assertEquals("app_expose", started.getData().getHost());
        assertEquals("123", started.getData().getQueryParameter("uuid"));
        assertEquals("news_article", started.getData().getQueryParameter("type"));
        assertEquals("1-2", started.getData().getQueryParameter("reason"));
        // Setting the package limits resolveActivity to this app's activities, so the link must
        // map to ExposeActivity.
        started.setPackage(host.get().getPackageName());
        assertEquals(ExposeActivity.class.getName(),
                started.resolveActivity(host.get().getPackageManager()).getClassName());
    }

    @Test
    public void signedOutReportWaitsForLogin() throws Exception {
        session(false);

        Dialog dialog = showAndTapReport();

        assertEquals(1, loginAsked.size());
        assertTrue(dialog.isShowing());
        // Gives any start from another thread time to happen, so the null check below covers it
        // too.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host.get()).getNextStartedActivity());

        // a login the user turns down drops the report
        loginAsked.get(0).onDecision(false);
        // The sheet stays open and no screen starts after the login is declined.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(host.get()).getNextStartedActivity());
    }
}
