/*
 * Checks MemoryCleanFragmentV2's boost button with and without usage access. Before each test, the
 * game package is installed in the shadow package manager with a MAIN/LAUNCHER activity, so the
 * fragment can resolve an Intent that opens it. open then hosts the fragment in a fresh activity
 * with that game's LaunchData. usageAccess sets the GET_USAGE_STATS mode: with access, a click
 * should end with the game started; without it, a UsageAccessDialog shows and nothing starts.
 */
package com.tencent.bootuphelper.fragment;

import static com.tencent.wegame.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.FragmentActivity;

import com.tencent.bootuphelper.BoosterServer;
import com.tencent.bootuphelper.logic.LaunchData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.resource.string.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MemoryCleanFragmentV2Test {
    private static final String GAME = "com.soccer.stars";

    @BeforeClass
    public static void server() throws Exception {
        BoosterServer.start();
    }

    @Before
    public void setUp() {
        BoosterServer.startApp();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The launcher intent filter is what makes this activity resolvable as the package's
        // launch target.
        ComponentName main = new ComponentName(GAME, GAME + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private MemoryCleanFragmentV2 open() {
        LaunchData data = new LaunchData();
        data.pkg = GAME;
        data.gameName = "Soccer Stars";
        // 64 MiB: 64 × 1024 × 1024 = 67,108,864 bytes.
        data.needRam = 64L * 1024 * 1024;
        MemoryCleanFragmentV2 fragment = new MemoryCleanFragmentV2();
        Bundle args = new Bundle();
        args.putSerializable("LaunchData", data);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void usageAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the mode for this app's own uid and package name.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void boostCleansThenLaunchesTheGame() throws Exception {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        MemoryCleanFragmentV2 fragment = open();
        fragment.getView().findViewById(ViewIds.memory_boost_start).performClick();
        // clean, show the result for 2s, wait 2s, then open the game 2s later
        Intent[] started = new Intent[1];
        // Each poll advances the main looper by 500 ms, so the timed steps move on while the test
        // waits. The one-element array lets the lambda hand back the Intent it found.
        idleUntil(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(GAME, started[0].getComponent().getPackageName());
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void withoutUsageAccessItAsksForItAndDoesNotClean() throws Exception {
        usageAccess(AppOpsManager.MODE_IGNORED);
        MemoryCleanFragmentV2 fragment = open();
        fragment.getView().findViewById(ViewIds.memory_boost_start).performClick();
        // The dialog is expected right after the click, without idling the looper.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UsageAccessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No activity was started, so neither cleaning nor the launch began.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
