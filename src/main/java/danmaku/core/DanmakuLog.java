/*
 * Static logging switches: a flag and an optional condition together decide whether logging is
 * active, a sink can be routed to DanmakuLogger, and integer settings are read through an optional
 * provider. Nothing here needs an instance, so every caller shares the same state.
 */
package danmaku.core;

import danmaku.util.DanmakuLogger;

public class DanmakuLog {

    private static boolean enabled;

    private static DanmakuCondition condition;

    private static IntConfigProvider intConfigProvider;

    public static void setEnabled(boolean enabled) {
        DanmakuLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        // Logging counts as on only when the flag is set and the condition agrees; a missing
        // condition counts as true.
        return enabled && checkCondition();
    }

    public static void logDanmaku(LogSink sink) {
        // A null sink leaves whatever sink DanmakuLogger already has.
        if (sink != null) {
            DanmakuLogger.setSink(sink);
        }
    }

    private static boolean checkCondition() {
        // The static is read once into a local, so the null check and the call see the same
        // object.
        DanmakuCondition current = condition;
        return current != null ? current.check() : true;
    }

    public static int getInt(String key, int defaultValue) {
        IntConfigProvider provider = intConfigProvider;
        // With no provider the caller's default comes back unchanged, so getInt("k", 5) gives 5.
        return provider == null ? defaultValue : provider.getInt(key, defaultValue);
    }

    public interface LogSink {

        void error(String tag, String message, Throwable throwable);

        void d(String tag, String message);

        void e(String tag, String message);

        void i(String tag, String message);

        void v(String tag, String message);

        void w(String tag, String message);
    }
}
