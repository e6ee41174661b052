/*
 * Measures how long each activity takes from creation to its first display and reports that time
 * in seconds. The first enableFileReport or enableStats call runs setup, which registers this
 * singleton for activity and app-state callbacks. onCreate stores the uptime under the activity
 * name in a static map. onDisplayed, called from outside, reads and removes that entry and sends
 * the elapsed time to the file reporter, the stats SDK or both. Going to the background empties
 * the map, so returning to the foreground produces no launch time.
 */
package apm.monitor;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

import apm.report.ApmReportManager;
import e.t.s.apm.ActivityCallbackAdapter;
import e.t.s.apm.ApmSdk;
import e.t.s.apm.AppLifecycleManager;

/**
 * Activity 启动时间
 */
public class ActivityDisplayTimer extends ActivityCallbackAdapter implements AppLifecycleManager.AppStateCallback {
    private static final String tag = "b";
    private boolean started = false;
    /**
     * Keyed by activity name, with one pending creation time per name; a second onCreate for the
     * same name overwrites the earlier time.
     */
    private static HashMap<String, Long> startMap = new HashMap<>();
    private static volatile ActivityDisplayTimer instance;

    private boolean reportFile = false;
    private boolean reportStat = false;

    public static ActivityDisplayTimer getInstance() {
        if (instance == null) {
            synchronized (ActivityDisplayTimer.class) {
                if (instance == null) {
                    instance = new ActivityDisplayTimer();
                }
            }
        }
        return instance;
    }


    private ActivityDisplayTimer() {

    }

    public void onDisplayed(String activityName) {
        if (activityName == null || activityName.length() < 1) {
            return;
        }
        if (!started) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // No stored time gives 0, which skips reporting. This happens for an activity created
        // before setup or after a background switch cleared the map.
        long start = startMap.get(activityName) == null ? 0 : startMap.get(activityName);

        if (start > 0) {
            // Uptime milliseconds converted to seconds: created at 10000 and displayed at 11250
            // gives 1.25.
            float time = (now - start) / 1000f;
            String page = activityName;
            if (time > 0) {
                page = AppLifecycleManager.getInstance().getCurrentPage();
                // The current page label is used only when it begins with the activity name; a
                // page from another activity falls back to the plain name.
                if (page == null || !page.startsWith(activityName)) {
                    page = activityName;
                }
                if (reportFile) {
                    ApmReportManager.reportActivityLaunch(page, time);
                }
                if (reportStat) {
                    ApmSdk.reportFloat(page, time);
                }
            }

            // Removing the entry means each creation reports at most once, even if onDisplayed
            // fires again for the same name.
            startMap.remove(activityName);

            log(page + " Displayed__time==" + time);
        }
    }

    private static void log(String msg) {
        if (ApmSdk.DEBUG) Log.i("<APM>", "[" + tag + "] -- " + msg);
    }

    @Override
    public void onCreate(String activityName) {
        super.onCreate(activityName);
        long now = SystemClock.uptimeMillis();

        if (activityName != null && activityName.length() > 0) {
            startMap.put(activityName, now);
        }
        log(activityName + " onActivityCreated");
    }

    @Override
    public void onAppStateChanged(boolean inForeground) {
        if (!inForeground) {
            startMap.clear(); //如果跳入到后台，清空后台切成前台不上报
        }
    }

    public void enableFileReport() {
        setup(true, false);
    }

    public void enableStats() {
        setup(false, true);
    }

    /**
     * The flags only ever switch on, so calling both enable methods turns on both outputs.
     * Registration with the lifecycle manager happens only on the first call.
     */
    private void setup(boolean reportfile, boolean stats) {
        if (reportfile) {
            reportFile = true;
        }
        if (stats) {
            reportStat = true;
        }
        if (started) {
            return;
        }
        started = true;

        AppLifecycleManager.getInstance().registerActivityCallback(ActivityDisplayTimer.getInstance());
        AppLifecycleManager.getInstance().registerAppStateCallback(ActivityDisplayTimer.getInstance());
        log("start");
    }
}
