/*
 * One eager instance holds no state of its own: init stores the config and the package's
 * versionName in static volatile fields, which the static getters read from any thread. Every
 * report method writes one line to CrashLogUploader, made of a record tag followed by
 * space-separated key=value pairs and a newline. The image reports are instance methods reached
 * through getInstance; the rest are static.
 */
package apm.report;

import android.app.Application;
import android.os.Build;

import com.tencent.qt.apm.util.CrashLogUploader;

import e.t.s.apm.ApmSdk;

/**
 * Writes the monitors' file records (launch, frame drops, main-thread blocks, traffic, images) to
 * the APM log that CrashLogUploader uploads, and keeps the app details the upload sends.
 */
public class ApmReportManager {

    private static final ApmReportManager instance = new ApmReportManager();

    private static volatile ApmSdk.ApmConfig config;
    private static volatile String appVersion = "";

    public static ApmReportManager getInstance() {
        return instance;
    }

    public void init(Application application, ApmSdk.ApmConfig apmConfig) {
        config = apmConfig;
        try {
            appVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersion = "";
        }
    }

    public static void reportActivityLaunch(String page, float seconds) {
        CrashLogUploader.writeLog("launch page=" + page + " seconds=" + seconds + "\n");
    }

    public static void reportFps(String page, int dropLevel, int frames, float seconds) {
        // For example reportFps("Main", 2, 30, 0.5f) writes "fps page=Main drop_level=2 frames=30
        // seconds=0.5"; floats print through Java string conversion.
        CrashLogUploader.writeLog("fps page=" + page + " drop_level=" + dropLevel + " frames=" + frames + " seconds=" + seconds + "\n");
    }

    public static void reportMainLooperBlock(String page, int blockMs, boolean reportOnly) {
        CrashLogUploader.writeLog("block page=" + page + " block_ms=" + blockMs + " report_only=" + reportOnly + "\n");
    }

    public static void reportTraffic(String page, float backSeconds, float speed, boolean isActivity,
                                     float totalKb, float rxKb, float txKb, String date) {
        CrashLogUploader.writeLog("traffic page=" + page + " back_seconds=" + backSeconds + " speed=" + speed
                + " activity=" + isActivity + " total=" + totalKb + " rx=" + rxKb + " tx=" + txKb + " date=" + date + "\n");
    }

    public void reportImgFlow(String url, float size, float costTime) {
        CrashLogUploader.writeLog("img_flow url=" + url + " size=" + size + " cost=" + costTime + "\n");
    }

    public void reportImgFailed(String url, String extraInfo) {
        CrashLogUploader.writeLog("img_failed url=" + url + " info=" + extraInfo + "\n");
    }

    public static String getAppKey() {
        // This getter and the other config getters return an empty string until init has stored a
        // config.
        return config == null ? "" : String.valueOf(config.getAppId());
    }

    public static String getAppId() {
        return config == null ? "" : config.getChannel();
    }

    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * These two read the device on each call, so they work even before init.
     */
    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSampleRate() {
        return config == null ? "" : String.valueOf(config.getPlatformId());
    }
}
