/*
 * Holds process-wide switches, the shared config and optional reporter hooks, and on init wires
 * the app's activity lifecycle and monitors to them. init does nothing unless an Application is
 * given and featureEnabled or betaEnabled is set. It then registers AppLifecycleManager once and,
 * in feature mode, turns on each monitor only when its paired hook is set. In beta mode it hands
 * the user id and auth token to FpsReporter, starts ApmReportManager once and initializes
 * ApmBetaConfig. The static report methods forward to whichever hook is set and drop the call
 * otherwise.
 */
package e.t.s.apm;

import android.app.Application;
import android.content.Context;

import com.tencent.qt.apm.strategy.ApmBetaConfig;

import apm.monitor.ActivityDisplayTimer;
import apm.monitor.FpsMonitor;
import apm.monitor.FpsMonitor2;
import apm.monitor.FpsReporter;
import apm.monitor.TrafficMonitor;
import apm.report.ApmReportManager;

import java.util.Properties;

public class ApmSdk {
    /**
     * Gates the debug logging in AppLifecycleManager.
     */
    public static boolean DEBUG = false;
    static ApmListener listener;
    static ApmConfig config;
    static boolean featureEnabled;
    static boolean betaEnabled;
    /**
     * Per-instance guards, so calling init twice on the same object neither registers the
     * lifecycle callbacks twice nor starts ApmReportManager twice.
     */
    boolean lifecycleRegistered = false;
    boolean sdkInitialized = false;
    Application application;
    static FloatReporter floatReporter;
    static ValueReporter valueReporter;
    static TimingReporter timingReporter;
    public interface FloatReporter {
        void report(String tag, float value);
    }

    public interface ValueReporter {
        void report(String tag, int value, String desc);
    }

    public interface TimingReporter {
        void report(String tag, int type, int subType, float duration);
    }

    public interface ApmConfig {
        long getSessionTimeout();

        int getAppId();

        String getUserId();

        String getChannel();

        int getPlatformId();

        String getAuthToken();

        void stop();

        void recordEvent(String name, Properties properties);
    }

    public interface ApmListener {
    }

    public ApmSdk() {
    }

    /**
     * 初始化Apm
     *
     * @param application
     */
    public void init(Application application) {
        // Both missing pieces end the call before any state is stored, so getContext stays null
        // until a call passes this check.
        if (application == null || !(featureEnabled || betaEnabled)) {

            return;
        }
        this.application = application;
        registerLifecycle(application);
        // Each monitor depends on a different hook: floatReporter turns on ActivityDisplayTimer,
        // timingReporter turns on FpsMonitor, valueReporter starts FpsMonitor2 and listener turns
        // on TrafficMonitor.
        if (featureEnabled) {
            if (floatReporter != null)
                ActivityDisplayTimer.getInstance().enableStats();
            if (timingReporter != null)
                FpsMonitor.getInstance().enableStats();
            if (valueReporter != null)
                FpsMonitor2.getInstance().start(warnThreshold, criticalThreshold);

            if (listener != null) {
                TrafficMonitor.getInstance().enable();
            }
        }
        // ApmBetaSdk.enableBeta sets this flag only together with a non-null config, which is why
        // config is dereferenced here without a check.
        if (betaEnabled) {
            FpsReporter.getInstance().setAppInfo(config.getUserId(), config.getAuthToken());
            initCoreModule(application, config);
            ApmBetaConfig.getInstance().init(application, config);
        }
    }

    /**
     * 绑定生命周期
     *
     * @param application
     */
    private void registerLifecycle(Application application) {
        if (!lifecycleRegistered) {
            application.registerActivityLifecycleCallbacks(AppLifecycleManager.getInstance());
            lifecycleRegistered = true;
        }
    }

    /**
     * 初始化APM相关
     */
    private void initCoreModule(Application application, ApmConfig config) {
        if (!sdkInitialized) {
            ApmReportManager.getInstance().init(application, config);
            sdkInitialized = true;
        }
    }

    public static void reportFloat(String tag, float duration) {
        // Reading the static field into a local once means the null check and the call use the
        // same reference, even if the field is reassigned in between.
        FloatReporter reporter = floatReporter;
        if (reporter != null)
            reporter.report(tag, duration);
    }

    public static void reportValue(String key, int status, String msg) {
        ValueReporter reporter = valueReporter;
        if (reporter != null)
            reporter.report(key, status, msg);
    }

    public static void reportTiming(String key, int status, int value, float rate) {
        TimingReporter reporter = timingReporter;
        if (reporter != null)
           reporter.report(key, status, value, rate);
    }

    int warnThreshold = 80;   //默认预警阈值
    int criticalThreshold = 52;  //默认告警阈值

    public Context getContext() {
        return application;
    }


}
