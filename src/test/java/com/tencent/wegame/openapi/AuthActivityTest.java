/*
 * Opens AuthActivity with a VIEW intent whose link carries the request, and checks three refusals.
 * A missing client_id, a missing game_id and an action other than 1 each show a toast and finish
 * the activity. No server route is set up, because these checks happen before anything is sent.
 */
package com.tencent.wegame.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A third-party app's authorisation request is checked before anything is sent: a bad one is refused and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    /**
     * Returns the activity after full setup; the checks have already run by then, so the toast and
     * the finishing state can be read at once.
     */
    private static AuthActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), AuthActivity.class);
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    @Test
    public void requestWithoutClientIdIsRefused() {
        AuthActivity activity = open("wgauth://auth?action=1&version_code=1&game_id=26");
        // Each missing field has its own string resource, so the toast text tells which check
        // refused the request.
        assertEquals(activity.getString(OpenApiStringResIds.auth_v_1_handler_2), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestWithoutGameIdIsRefused() {
        AuthActivity activity = open("wgauth://auth?action=1&version_code=1&client_id=app1");
        assertEquals(activity.getString(OpenApiStringResIds.auth_v_1_handler_3), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownActionIsRefused() {
        AuthActivity activity = open("wgauth://auth?action=7&client_id=app1&game_id=26");
        // Only the end of the toast is compared with the fixed text.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("当前版本不支持该功能"));
        assertTrue(activity.isFinishing());
    }
}
