/*
 * Robolectric tests for the APM SDK's launch-time reporting and its config provider. The first
 * test turns the feature flag on, installs a reporter that records "tag=value" strings, calls
 * init, and then drives an Activity through create, a 250 ms clock gap, start and resume. It
 * expects exactly one report. The second test installs a provider that records only initialize and
 * stop, and checks that stopping the config reaches the provider.
 */
package e.t.s.apm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import apm.monitor.ActivityDisplayTimer;
import com.tencent.qt.apm.strategy.ApmBetaConfig;

@RunWith(RobolectricTestRunner.class)
public class ApmSdkTest {

    @Test
    public void activityLaunchTimeReachesTheFloatReporter() {
        final List<String> seen = new ArrayList<>();
        // These are static fields, so they are set before init and keep their values for later
        // tests in the same JVM.
        ApmSdk.featureEnabled = true;
        ApmSdk.floatReporter = new ApmSdk.FloatReporter() {
            @Override
            public void report(String tag, float value) {
                seen.add(tag + "=" + value);
            }
        };
        new ApmSdk().init(RuntimeEnvironment.getApplication());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        // The shadow clock moves only when told, so the gap between create and resume is exactly
        // 250 ms; the expected "Activity=0.25" shows the value is reported in seconds.
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        controller.start().resume();
        // Runs any tasks the lifecycle posted to the main looper before the display signal below.
        shadowOf(Looper.getMainLooper()).idle();
        // The main queue's idle handler marks the page displayed; Robolectric's looper runs no
        // idle handlers, so the display is signalled as that handler does.
        ActivityDisplayTimer.getInstance().onDisplayed("Activity");

        assertEquals(1, seen.size());
        assertEquals("Activity=0.25", seen.get(0));
    }

    @Test
    public void stopTellsTheProviderToStop() {
        final List<String> told = new ArrayList<>();
        // The getters return fixed values; only initialize and stop write to the list, so it shows
        // which of them ran.
        ApmBetaConfig.getInstance().setDataProvider(new ApmSdk.ApmConfig() {
            public long getSessionTimeout() { return 0; }
            public int getAppId() { return 1; }
            public String getUserId() { return "7"; }
            public String getChannel() { return ""; }
            public int getPlatformId() { return 1; }
            public String getAuthToken() { return ""; }
            public void initialize() { told.add("initialize"); }
            public void stop() { told.add("stop"); }
            public void recordEvent(String name, Properties properties) { }
        });
        try {
            ApmBetaConfig.getInstance().stop();
        } finally {
            // Clearing the provider in finally keeps this recording provider out of other tests,
            // even when stop throws.
            ApmBetaConfig.getInstance().setDataProvider(null);
        }
        // "[stop]" means stop ran once and initialize never ran.
        assertEquals("[stop]", told.toString());
    }
}
