/*
 * Drives an rn link through OpenSDK to a started Intent, then builds the activity that Intent
 * resolves to and judges the result by where construction throws. The app start has to run before
 * the link is handled. The started Intent appears only after the main looper is pumped. The build
 * is expected to fail, and the captured stack trace is the evidence of how far page startup got.
 */
package com.tencent.framework_rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An rn link opens the RN page, which reads its bundle's entry from the store the app's start
 * hands its MMKV and goes on to build the page's React instance, up to React Native's native
 * loader (SoLoader), which has no native libraries on this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class RNPageLinkTest {

    @Test
    public void rnLinkGoesPastTheBundleStoreToTheNativeLoader() throws Exception {
        MeTestSupport.startApp("100");
        Application app = RuntimeEnvironment.getApplication();
        // storage, as the launcher's dialog has the user allow it
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(OpenSDK.getInstance().handle(app, "wegame://rn?entry=Home&bundle=community"));
        Intent intent = null;
        // The activity start arrives asynchronously, so the loop idles the main looper and polls
        // up to 200 times with 25 ms sleeps, about five seconds of real time, before the null
        // check below fails.
        for (int i = 0; i < 200 && intent == null; i++) {
            ShadowLooper.idleMainLooper();
            intent = shadowOf(app).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertNotNull(intent);
        // Resolving through the package manager checks that the link's Intent really maps to
        // WGRNActivity, not just that some activity was started.
        assertEquals(WGRNActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        StringWriter trace = new StringWriter();
        try {
            // setup() runs create, start and resume; any Throwable is caught and kept as text so
            // that the trace, rather than the exception type, can be checked.
            Robolectric.buildActivity(WGRNActivity.class, intent).setup();
        } catch (Throwable t) {
            t.printStackTrace(new PrintWriter(trace));
        }
        // Both frames must be present: failing inside SoLoader.init under RNDelegate.start, and
        // not earlier, shows that bundle lookup succeeded. The first assert uses the whole trace
        // as its failure message.
        assertTrue(trace.toString(), trace.toString().contains("at com.facebook.soloader.SoLoader.init("));
        assertTrue(trace.toString().contains("at app.base.rn.bundle.RNDelegate.start("));
    }
}
