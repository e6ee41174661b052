/*
 * Measures how much network traffic the app's uid moves while the app is in the background and
 * reports it when the app returns. enable or configure looks up the uid and registers this
 * singleton for app-state callbacks, once. On going to the background it stores the TrafficStats
 * receive and transmit counters and the uptime. On returning it takes the differences, converts
 * them to KB and KB per second, and passes them to the report manager. If alerts are on, a
 * background total above the threshold calls stop on ApmBetaConfig.
 */
package apm.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.qt.apm.strategy.ApmBetaConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import apm.report.ApmReportManager;
import e.t.s.apm.ApmBetaSdk;
import e.t.s.apm.ApmSdk;
import e.t.s.apm.AppLifecycleManager;

/*
    流量监控
 */
public class TrafficMonitor implements AppLifecycleManager.AppStateCallback {
    private static final String tag = "c";
    private int uid = 0; // 应用uid
    private boolean inBackground = false; // 标记后台状态
    /**
     * Stays -1 until the first background snapshot. reportForegroundTraffic needs a positive
     * total, so nothing is reported before a snapshot is taken.
     */
    private long rxAtBackground = -1; // 进入后台的下载流量
    private long txAtBackground = -1; // 进入后台的上传流量
    private long totalAtBackground = -1; // 进入后台的总流量
    private long rxBytes = -1; // 下载流量
    private long txBytes = -1;// 上传流量
    private long totalBytes = -1; //  总流量
    private long backgroundSince = 0; //  进入后台的时间戳
    private long foregroundSince = 0; // 进入前台的时间戳

    private String activityName = "";
    private static volatile TrafficMonitor instance;
    private boolean started = false;
    /**
     * Compared with the background total in KB; the default equals 102400 KB.
     */
    private int alertThresholdKb = 100 * 1024; // 总流量告警阈值
    private boolean alertEnabled = false;

    private TrafficMonitor() {
    }

    public static TrafficMonitor getInstance() {
        if (null == instance) {
            synchronized (TrafficMonitor.class) {
                if (null == instance) {
                    instance = new TrafficMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 应用前后台切换
     */
    @Override
    public void onAppStateChanged(boolean foreground) {
        // uid stays 0 if no context was available or the lookup threw, and then every callback
        // does nothing.
        if (started && uid != 0) {
            //移动到后台
            if (!foreground) {
                activityName = AppLifecycleManager.getInstance().getCurrentPage();
                // A background switch with no current page takes no snapshot and leaves
                // inBackground false, so the next return reports nothing.
                if (activityName != null && activityName.length() > 0) {
                    inBackground = true;
                    backgroundSince = SystemClock.uptimeMillis();
                    rxAtBackground = TrafficStats.getUidRxBytes(uid);
                    txAtBackground = TrafficStats.getUidTxBytes(uid);
                    totalAtBackground = rxAtBackground + txAtBackground;

                    log("enter_background_traffic==" + totalAtBackground + "B" + "  tx==" + txAtBackground + "B" + " rx==" + rxAtBackground + "B");
                }
            }
            // 回到前台
            else if (inBackground) {
                inBackground = false;
                reportForegroundTraffic(false);
            }
        }
    }


    public void enable() {
        start(false, true);
    }


    public void configure(boolean alert, int alertKb) {
        alertEnabled = alert;
        // The argument is multiplied by 1024 before being compared with a KB total, so
        // configure(true, 100) alerts above 102400 KB.
        alertThresholdKb = alertKb * 1024;
        start(true, false);
    }

    private void start(boolean file, boolean stat) {
        // Only the first call of enable or configure registers. configure still updates the alert
        // settings on later calls.
        if (started) {
            return;
        }
        started = true;
        resolveUid();
        AppLifecycleManager.getInstance().registerAppStateCallback(TrafficMonitor.getInstance());
    }

    /**
     * 获取应用uid
     */
    private void resolveUid() {
        try {
            Context context = ApmBetaSdk.getInstance().getContext();
            if (context != null) {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                uid = info.uid;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回到前台计算后台流量
     */
    private void reportForegroundTraffic(boolean isActivity) {
        if (!started || uid == 0) return;
        // TrafficStats reads -1 for an unsupported counter, so a snapshot where both counters are
        // unsupported totals -2 and is skipped.
        if (totalAtBackground > 0) {
            rxBytes = TrafficStats.getUidRxBytes(uid);
            txBytes = TrafficStats.getUidTxBytes(uid);
            totalBytes = rxBytes + txBytes;
            log("enter_foreground_traffic==" + totalBytes + "B" + "  tx==" + txBytes + "B" + " rx==" + rxBytes + "B");

            foregroundSince = SystemClock.uptimeMillis();

            // The long division truncates before rounding, so only whole seconds count: 2999 ms
            // gives 2, and anything under 1000 ms gives 0, which skips the report.
            float back_seconds = Math.round((foregroundSince - backgroundSince) / 1000);

            if (backgroundSince > 0 && back_seconds > 0) {
                float tx = (txBytes - txAtBackground) / 1024f;
                float rx = (rxBytes - rxAtBackground) / 1024f;
                float total = (totalBytes - totalAtBackground) / 1024f;
                if (total > alertThresholdKb && alertEnabled) {
                    log("enter_foreground_traffic_total=" + totalBytes);
                    ApmBetaConfig.getInstance().stop();
                }
                // KB per second: 2048 KB over 120 s gives about 17.07.
                float speed = total / back_seconds;
                if (speed > 0) {
                    String format = "yyyy_MM_dd-HH_mm_ss";
                    SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
                    Date date = new Date();
                    // Local-time stamp in the pattern above, sent with the report.
                    String d = dateFormat.format(date);
                    if (d == null) {
                        d = "";
                    }
                    // Reports the page recorded when the app went to the background; the only
                    // caller shown passes false for isActivity.
                    ApmReportManager.reportTraffic(activityName, back_seconds, speed, isActivity, total, rx, tx, d);
                }
            }
        }
    }

    private static void log(String msg) {
        if (ApmSdk.DEBUG) Log.i("<APM>", "[" + tag + "] -- " + msg);
    }
}
