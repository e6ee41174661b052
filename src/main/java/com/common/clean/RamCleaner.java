/*
 * Runs clean on a background thread. candidates gathers package names from recent usage stats or
 * from all installed apps, then drops this app, whitelisted packages and system packages, and each
 * remaining name goes to killBackgroundProcesses. The whitelist is a static set shared by all
 * callers and guarded by the class lock.
 */
package com.common.clean;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.common.util.usage.UsageAccessHelper;
import com.tencent.wegame.core.AppContextHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Frees RAM by ending the background processes of other user apps (KILL_BACKGROUND_PROCESSES).
 * With usage access only the apps used in the last hour are ended; without it every installed
 * user app. Packages in the whitelist and this app are kept.
 */
public class RamCleaner {

    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    private static final long RECENT_MS = 60 * 60 * 1000L;
    private static final Set<String> whiteList = new HashSet<>();

    public interface Callback {
        /**
         * ramSize: how many packages were ended; finalRamSize: bytes freed when known, else 0.
         */
        void onCleaned(long ramSize, long finalRamSize);

        void onError(int errorCode, String errMsg);
    }

    public static synchronized void addToWhiteList(String pkg) {
        whiteList.add(pkg);
    }

    /**
     * Works on a new thread and calls back there.
     */
    public static void clean(final Callback callback) {
        final Context context = AppContextHolder.getContext();
        if (context == null) {
            // Reported on the caller's thread before any thread starts.
            callback.onError(-1, "no context");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    long killed = 0;
                    for (String pkg : candidates(context)) {
                        am.killBackgroundProcesses(pkg);
                        // Counts calls made, not processes that actually ended; finalRamSize is
                        // always 0 on this path.
                        killed++;
                    }
                    callback.onCleaned(killed, 0);
                } catch (Exception e) {
                    // Any exception, such as a missing system service, ends the run with code -2
                    // and no onCleaned.
                    callback.onError(-2, e.toString());
                }
            }
        }, "RamCleaner").start();
    }

    private static Set<String> candidates(Context context) {
        Set<String> pkgs = new HashSet<>();
        if (UsageAccessHelper.isGranted(context)) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            // Daily buckets that overlap the window can report older use, so lastTimeUsed is
            // checked again. The set removes packages that appear in several buckets.
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - RECENT_MS, now);
            for (UsageStats stat : stats) {
                if (stat.getLastTimeUsed() >= now - RECENT_MS) {
                    pkgs.add(stat.getPackageName());
                }
            }
        } else {
            for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
                pkgs.add(info.packageName);
            }
        }
        Set<String> result = new HashSet<>();
        for (String pkg : pkgs) {
            // This app itself and anything added through addToWhiteList are never passed on,
            // whichever source listed them.
            if (!pkg.equals(context.getPackageName()) && !isWhiteListed(pkg) && !isSystemApp(context, pkg)) {
                result.add(pkg);
            }
        }
        return result;
    }

    private static synchronized boolean isWhiteListed(String pkg) {
        return whiteList.contains(pkg);
    }

    private static boolean isSystemApp(Context context, String pkg) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            // A package that cannot be looked up counts as a system app, so it is left alone.
            return true;
        }
    }
}
