// Stand-in for Tencent Bugly's CrashReport: installs an uncaught-exception handler that hands the
// crash to the strategy's callback, then to the previous handler. Nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class CrashReport {
    public static final int CRASHTYPE_JAVA_CRASH = 0;

    private static boolean developmentDevice;
    private static String userId;

    public static class CrashHandleCallback {
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        /**
         * Never called here; Bugly calls it on a crash and attaches the returned bytes to the
         * report.
         */
        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private boolean uploadProcess = true;
        private String appVersion;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) { }

        public void setUploadProcess(boolean uploadProcess) { this.uploadProcess = uploadProcess; }
        public boolean isUploadProcess() { return uploadProcess; }
        public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
        public String getAppVersion() { return appVersion; }
        public void setCrashHandleCallback(CrashHandleCallback callback) { this.crashHandleCallback = callback; }
        public CrashHandleCallback getCrashHandleCallback() { return crashHandleCallback; }
    }

    /**
     * appId, isDebug and the strategy's other settings are ignored, and only uncaught Java
     * exceptions are caught; Bugly also registers the app and reports native crashes.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, final UserStrategy strategy) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (strategy != null && strategy.getCrashHandleCallback() != null) {
                    StringWriter stack = new StringWriter();
                    e.printStackTrace(new PrintWriter(stack));
                    Map<String, String> extra = strategy.getCrashHandleCallback().onCrashHandleStart(
                            CRASHTYPE_JAVA_CRASH, e.getClass().getName(), e.getMessage(), stack.toString());
                    Log.e("CrashReport", "crash of user " + userId + ": " + extra);
                }
                if (previous != null) previous.uncaughtException(t, e);
            }
        });
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }
}
