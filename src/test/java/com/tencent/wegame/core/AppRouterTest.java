/*
 * Routes a plain https link through AppRouter and checks that it is wrapped into an in-app
 * web-page intent. route must return true, and the started intent's data must have the host web
 * and carry the original link, unchanged, in its url query parameter.
 */
package com.tencent.wegame.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRouterTest {

    @Test
    public void webLinkOpensTheWebPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(new AppRouter().route(activity, "https://example.com/page"));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("web", intent.getData().getHost());
        assertEquals("https://example.com/page", intent.getData().getQueryParameter("url"));
    }
}
