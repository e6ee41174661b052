/*
 * Installs a dynamic proxy as the platform CloseGuard reporter, through reflection on
 * dalvik.system.CloseGuard, so the runtime's unclosed-resource reports pass through this code.
 * init does the install once per instance, and only on releases below Android P. Each handled
 * report call becomes a newline-separated stack trace string, which goes to a registered
 * LeakCallback if one is set and otherwise to ResCloseGuardReporter. Any other reporter method is
 * forwarded to the reporter that was active before the hook.
 */
package apm.monitor;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import apm.report.ResCloseGuardReporter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;

public class CloseGuardMonitor {
    private static volatile CloseGuardMonitor instance;

    private volatile boolean hooked;
    /**
     * Reporter that CloseGuard held before the hook; kept so the proxy can forward non-report
     * calls to it.
     */
    private static volatile Object defaultReporter;


    private CloseGuardMonitor() {
    }

    private boolean installHook() {
        try {
            Class<?> closeGuard = Class.forName("dalvik.system.CloseGuard");
            Class<?> closeGuardReporter = Class.forName("dalvik.system.CloseGuard$Reporter");
            Method getMethod = closeGuard.getDeclaredMethod("getReporter");
            Method setMethod = closeGuard.getDeclaredMethod("setReporter", closeGuardReporter);
            Method setEnabledMethod = closeGuard.getDeclaredMethod("setEnabled", boolean.class);

            // Static methods are invoked with a null receiver; the previous reporter must be read
            // before setReporter replaces it.
            defaultReporter = getMethod.invoke(null);
            // CloseGuard only produces reports while enabled, so enabling comes before the proxy
            // is installed.
            setEnabledMethod.invoke(null, true);

            ClassLoader classLoader = closeGuardReporter.getClassLoader();
            // A null loader ends the install with false, before any proxy is created.
            if (classLoader == null) {
                return false;
            }
            Object proxyObject = Proxy.newProxyInstance(
                    classLoader,
                    new Class<?>[]{closeGuardReporter},
                    new CloseGuardHandler(defaultReporter)
            );
            setMethod.invoke(null, proxyObject);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static CloseGuardMonitor getInstance() {
        if (instance == null) {
            synchronized (CloseGuardMonitor.class) {
                if (instance == null) {
                    instance = new CloseGuardMonitor();
                }
            }
        }
        return instance;
    }

    public void init(Application app) {
        // From Android P on, nothing is installed and ResCloseGuardReporter is not initialised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return;
        if (!hooked) {
            if (!installHook()) {
                logWarning("tryHook failed");
            }
            // hooked is set even when installHook fails, so the install is attempted at most once
            // per instance.
            hooked = true;
            ResCloseGuardReporter.getInstance().init(app);
        }
    }

    public interface LeakCallback {
        void onLeakReport(String stackTraceReport);
    }

    /**
     * Appends each frame followed by a newline, so frames a and b give a, newline, b, newline;
     * both null and an empty array give an empty string, and the buffer capacity is only a size
     * hint.
     */
    public static String stackTraceToString(StackTraceElement[] originalStackTrace) {
        if (originalStackTrace == null) {
            return "";
        } else {
            int bufSize = originalStackTrace.length;
            ArrayList bufTraces = new ArrayList(bufSize);

            int sb;
            for (sb = 0; sb < originalStackTrace.length; ++sb) {
                bufTraces.add(originalStackTrace[sb]);
            }

            StringBuffer buffer = new StringBuffer(bufTraces.size());
            Iterator iterator = bufTraces.iterator();

            while (iterator.hasNext()) {
                StackTraceElement t = (StackTraceElement) iterator.next();
                buffer.append(t).append('\n');
            }

            String leakStackTrace = buffer.toString();
            return leakStackTrace;
        }
    }

    private LeakCallback listener;

    public class CloseGuardHandler implements InvocationHandler {
        private final Object original;

        public CloseGuardHandler(Object original) {
            this.original = original;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            String methodName = method.getName();
            // Only a report call with exactly two arguments and a Throwable second is handled; any
            // other report shape returns null without reaching the original reporter.
            if (methodName.equals("report")) {
                if (args.length != 2) {
                    return null;
                }
                if (!(args[1] instanceof Throwable)) {
                    return null;
                }
                Throwable leakInfo = (Throwable) args[1];
                String stackTraceReport = "";
                if (leakInfo != null) {
                    StackTraceElement[] stackTraces = leakInfo.getStackTrace();
                    stackTraceReport = stackTraceToString(stackTraces);
                }

                // A registered listener receives the report instead of ResCloseGuardReporter,
                // never both.
                if (getInstance().listener != null) {
                    getInstance().listener.onLeakReport(stackTraceReport); // call listener callback
                } else {
                    ResCloseGuardReporter.getInstance().reportLeak(stackTraceReport);
                }

                return stackTraceReport;
            }
            // Every method other than report runs on the reporter captured before the hook.
            return method.invoke(original, args);
        }
    }

    public static void logWarning(String info) {
        Log.w("<APM>_CloseGuardMonitor", info);
    }
}
