/*
 * Exercises OpenSDK's link handling through the instance that peekInstance() returns, reused
 * across calls. A wegame link starts an activity, another scheme is refused, and an unknown host
 * goes to the handler callback. ResourceUtils is initialized with the Robolectric application
 * before each test.
 */
package com.tencent.wegame.framework.common.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OpenSDKTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ResourceUtils.init(app);
    }

    /**
     * Polls because the activity start can arrive after handle returns. Each of up to 100 rounds
     * runs the pending main-looper tasks, checks for a started intent and then sleeps 20 ms. That
     * gives roughly 2 s before it returns null.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void appLinkStartsTheActivityItsManifestHostNames() throws Exception {
        String url = "wegame://jump?intent=x";

        assertTrue(OpenSDK.peekInstance().handle(app, url));

        Intent started = awaitStartedActivity();
        assertNotNull(started);
        assertEquals(url, started.getDataString());
        // The link is handled with the Application as context, and starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void otherSchemeIsNotHandled() {
        assertFalse(OpenSDK.peekInstance().handle(app, "https://example.com/page"));
    }

    @Test
    public void unknownHostFallsBackToTheUpdateMessage() throws Exception {
        // A latch waits up to 5 s for the fallback. The url is captured in a one-element array
        // because the anonymous class can only write through an effectively final reference.
        CountDownLatch called = new CountDownLatch(1);
        String[] message = new String[1];
        OpenSDK.peekInstance().setHandlerCallback(new UrlHandlerCallback() {
            @Override
            public void handleFallback(Context context, String url) {
                message[0] = url;
                called.countDown();
            }
        });
        try {
            assertTrue(OpenSDK.peekInstance().handle(app, "wegame://no_such_page"));
            assertTrue(called.await(5, TimeUnit.SECONDS));
            // The fallback receives the w_g_jump_page_handler string, not the unknown link itself.
            assertEquals(app.getString(com.tencent.wegame.framework.common.R.string.w_g_jump_page_handler), message[0]);
        } finally {
            // The callback is cleared in finally because the instance is shared and would
            // otherwise still hold it in later tests.
            OpenSDK.peekInstance().setHandlerCallback(null);
        }
    }
}
