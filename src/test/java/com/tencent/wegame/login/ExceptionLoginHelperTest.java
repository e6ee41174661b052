/*
 * Checks the abnormal-login warning built from a LoginSafeInfoRsp. enqueueDialog shows it later,
 * its tip and button take the reply's text, and tapping the button starts an activity for the
 * reply's link and closes the dialog. Two polling helpers idle the main looper for up to about 3 s
 * each to catch the dialog and the started intent. A finished host gets no dialog at all.
 */
package com.tencent.wegame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The abnormal-login warning: shown from the server's answer, its button opens the password link. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionLoginHelperTest {

    private Activity host;

    @Before
    public void setUp() {
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        // ResourceUtils is given the application before the host activity is built.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls 150 times, 20 ms apart (about 3 s), idling the main looper each round; only a showing
     * dialog other than before counts, since ShadowDialog keeps the latest dialog from earlier
     * work. Returns null on timeout so the caller's assertNotNull fails.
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

    /**
     * Same polling for the next activity started from host; returns null if none starts within
     * about 3 s.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(host).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void warningShowsTheServersTextAndItsButtonOpensTheLink() throws Exception {
        LoginSafeInfoRsp rsp = new LoginSafeInfoRsp();
        rsp.setResult(0);
        rsp.setUnsafe(1);
        rsp.setUnsafeMsg("Your account logged in from an unknown device");
        rsp.setJumpText("Change password");
        rsp.setJumpUrl("wegame://barcode_scan?from=safe");
        // The latest dialog before enqueueing, so an older dialog is never taken for the warning.
        Dialog before = ShadowDialog.getLatestDialog();

        // Enqueued rather than shown directly, so the dialog appears only after the main looper
        // runs.
        ExceptionLoginHelper.INSTANCE.enqueueDialog(host, rsp);

        Dialog warning = awaitDialog(before);
        assertNotNull(warning);
        assertEquals("Your account logged in from an unknown device",
                ((TextView) warning.findViewById(R.id.tip)).getText().toString());
        TextView jump = warning.findViewById(R.id.jump);
        assertEquals("Change password", jump.getText().toString());
        jump.performClick();

        Intent opened = awaitStartedActivity();
        assertNotNull(opened);
        assertEquals("wegame://barcode_scan?from=safe", opened.getDataString());
        // Tapping the button also closes the warning.
        assertFalse(warning.isShowing());
    }

    @Test
    public void noWarningForAFinishedScreen() {
        LoginSafeInfoRsp rsp = new LoginSafeInfoRsp();
        rsp.setUnsafe(1);
        host.finish();
        // For a host that is finishing, createLoginSafeDialog returns null instead of a dialog.
        assertNull(ExceptionLoginHelper.INSTANCE.createLoginSafeDialog(host, rsp));
    }
}
