/*
 * Checks that the login module's initializer registers the session and login services, and how it
 * handles a confirm_login link for guests and for logged-in users. Each test starts from a guest
 * session, with the main looper drained and any activity starts left by initialization thrown
 * away. The test then drives the OpenSDK link handler, the ask-to-log-in dialog and the
 * login-screen close event. After each step it polls the Robolectric main looper for the activity
 * that step starts. SessionManager is a shared singleton, so its state carries over between tests
 * unless setUp resets it.
 */
package com.tencent.wegame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.tencent.wegame.eventbus.TopicBus;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.login.session.SessionManager;
import com.tencent.wegame.service.business.LoginServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.service2.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class LoginModuleInitializerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ResourceUtils.init(app);
        new LoginModuleInitializer().initialize(app);
        // Without this reset, the logged-in state set by loggedInUserOpensConfirmLoginLinkAtOnce
        // would leak into the guest tests that run after it.
        SessionManager.Companion.getInstance().resetGuest();
        shadowOf(Looper.getMainLooper()).idle();
        // The empty loop body is intended: each getNextStartedActivity call removes one queued
        // intent, so the loop empties the queue and later waits see only starts caused by the test
        // itself.
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    /**
     * Tries up to 150 times: it idles the main looper, takes one started intent, then sleeps 20
     * ms. That gives about 3 seconds for work posted from other threads. It returns null when
     * nothing starts, and the decline test relies on that.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Uses the same 150 by 20 ms polling. A dialog counts only if it is showing and is not the one
     * passed in, so a dialog left from an earlier test or step is skipped.
     */
    private Dialog awaitDialog(Dialog before) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != before && d.isShowing()) {
                return d;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void servicesAreRegistered() {
        assertTrue(ServiceLocator.get(SessionServiceProtocol.class) instanceof SessionService);
        assertTrue(ServiceLocator.get(LoginServiceProtocol.class) instanceof LoginService);
        // False here because setUp reset the shared session to a guest.
        assertEquals(false, ServiceLocator.get(SessionServiceProtocol.class).isUserLoggedIn());
    }

    @Test
    public void confirmLoginLinkIsHeldUntilLoginThenOpens() throws Exception {
        String url = "wegame://barcode_scan?confirm_login=1";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Remembered so awaitDialog waits for a new dialog instead of returning one that was
        // already the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        // The handler must report the link as handled even though, for a guest, it only opens the
        // ask-to-log-in dialog at this point.
        assertTrue(OpenSDK.peekInstance().handle(host, url));

        Dialog ask = awaitDialog(before);
        assertNotNull("a guest is asked to log in first", ask);
        ask.findViewById(com.tencent.wegame.core.ViewIds.tv_positive).performClick();

        Intent login = awaitStartedActivity();
        assertNotNull(login);
        // For a guest, the login screen is opened with dark_mode=true. The kick-off path below
        // expects the bare app_login link.
        assertEquals("wegame://app_login?dark_mode=true", login.getDataString());

        // the login screen closes with tickets obtained (what LoginActivity.onDestroy publishes)
        SessionManager.Companion.getInstance().notifyTicketSuccess();
        // The session is marked successful first, then the destroy topic is published with the
        // TICKET_SUCCESS ordinal as its integer payload; only after both does the test expect the
        // held link to start.
        TopicBus.getInstance().publish("LoginActivityDestroy",
                SessionServiceProtocol.SessionState.TICKET_SUCCESS.ordinal());

        Intent opened = awaitStartedActivity();
        assertNotNull("the held link opens after login", opened);
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void confirmLoginLinkIsDroppedWhenTheGuestDeclines() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(OpenSDK.peekInstance().handle(host, "wegame://barcode_scan?confirm_login=1"));

        Dialog ask = awaitDialog(before);
        assertNotNull(ask);
        ask.findViewById(com.tencent.wegame.core.ViewIds.tv_negative).performClick();

        // A null after the full poll of about 3 seconds means neither the login screen nor the
        // held link was started.
        assertNull(awaitStartedActivity());
    }

    @Test
    public void loggedInUserOpensConfirmLoginLinkAtOnce() throws Exception {
        SessionManager.Companion.getInstance().notifyTicketSuccess();
        String url = "wegame://barcode_scan?confirm_login=1";
        // The host is the application, not an activity. Because notifyTicketSuccess ran first, the
        // link is expected to start with no dialog.
        assertTrue(OpenSDK.peekInstance().handle(app, url));

        Intent opened = awaitStartedActivity();
        assertNotNull(opened);
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void kickOffDialogSendsTheUserToLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.get(LoginServiceProtocol.class).showKickOffDialogHelper(activity);

        Dialog kickOff = ShadowDialog.getLatestDialog();
        assertTrue(kickOff.isShowing());
        // This button id comes from this package's ViewIds, not the core one used by the
        // confirm-login dialog.
        kickOff.findViewById(ViewIds.btn_ok).performClick();

        // Read straight from the activity's shadow without polling, so the kick-off path is
        // expected to start the login screen synchronously on the click.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("wegame://app_login", login.getDataString());
        assertTrue(!kickOff.isShowing());
    }
}
