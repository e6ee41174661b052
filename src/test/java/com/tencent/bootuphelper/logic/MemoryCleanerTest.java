/*
 * Checks that MemoryCleaner.cleanRam ends only user apps that are outside its white list. Three
 * packages are installed before the test: one that should be ended, one on the white list and one
 * flagged as a system app. clean waits for either callback, recording onCleaned's ramSize in ended
 * or onError's message in error.
 */
package com.tencent.bootuphelper.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.common.clean.RamCleaner;
import com.tencent.wegame.core.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MemoryCleanerTest {
    /**
     * -1 marks a value no callback has set; error stays null unless onError runs.
     */
    private long ended = -1;
    private String error;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // init is reached by reflection and made accessible. It is then invoked as a static method
        // with no receiver, handing AppContextHolder the test application.
        Method init = AppContextHolder.class.getDeclaredMethod("init", Context.class);
        init.setAccessible(true);
        init.invoke(null, app);
        install("com.example.game", 0);
        install("com.example.keep", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
    }

    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private void clean() throws InterruptedException {
        // The callbacks may arrive on another thread; the latch lets the test wait up to 10
        // seconds for either one.
        CountDownLatch done = new CountDownLatch(1);
        MemoryCleaner.getInstance().cleanRam(new RamCleaner.Callback() {
            @Override public void onCleaned(long ramSize, long finalRamSize) {
                ended = ramSize;
                done.countDown();
            }

            @Override public void onError(int errorCode, String errMsg) {
                error = errMsg;
                done.countDown();
            }
        }, Collections.singletonList("com.example.keep"));
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void boostEndsOnlyUserAppsOutsideTheWhiteList() throws Exception {
        // Without usage access every installed app is a candidate.
        shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_IGNORED);
        clean();
        assertEquals(null, error);
        // Of the three packages, only com.example.game is neither on the white list nor flagged
        // FLAG_SYSTEM, which matches the expected 1.
        assertEquals(1, ended);
    }
}
