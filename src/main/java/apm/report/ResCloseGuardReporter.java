/*
 * A single eager instance writes a res_leak line holding the given stack trace to
 * CrashLogUploader's log.
 */
package apm.report;

import android.app.Application;

import com.tencent.qt.apm.util.CrashLogUploader;

/**
 * Writes the stack of each resource that was never closed to the APM log.
 */
public class ResCloseGuardReporter {

    private static final ResCloseGuardReporter instance = new ResCloseGuardReporter();

    private Application application;

    public static ResCloseGuardReporter getInstance() {
        return instance;
    }

    public void init(Application app) {
        application = app;
    }

    public void reportLeak(String stackTrace) {
        // Reports made before init, or after init with null, are dropped.
        if (application != null) {
            CrashLogUploader.writeLog("res_leak " + stackTrace + "\n");
        }
    }
}
