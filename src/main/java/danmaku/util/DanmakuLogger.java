/*
 * A static logging front end: callers pass a tag and any number of parts, which are joined and
 * forwarded at debug, info or error level. This happens only when a sink has been installed
 * through setSink and DanmakuLog.isEnabled() is true; until setSink is called, every call does
 * nothing.
 */
package danmaku.util;

import danmaku.core.DanmakuLog;

/**
 * Writes danmaku log lines to the installed sink; level 4 enables info, 5 debug.
 */
public class DanmakuLogger {

    public static int level = 3;

    private static DanmakuLog.LogSink sink;

    public static void setSink(DanmakuLog.LogSink logSink) {
        sink = logSink;
    }

    /**
     * Appends each part with StringBuilder.append(Object), so a null part becomes "null" and no
     * separator is added; for example, ("id=", 5) gives "id=5".
     */
    private static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static void d(String tag, Object... parts) {
        // Reads the static field once into a local, so a concurrent setSink cannot swap or null it
        // between the check and the call.
        DanmakuLog.LogSink current = sink;
        if (current != null && DanmakuLog.isEnabled()) {
            current.d(tag, join(parts));
        }
    }

    public static void i(String tag, Object... parts) {
        DanmakuLog.LogSink current = sink;
        if (current != null && DanmakuLog.isEnabled()) {
            current.i(tag, join(parts));
        }
    }

    public static void e(String tag, Object... parts) {
        DanmakuLog.LogSink current = sink;
        if (current != null && DanmakuLog.isEnabled()) {
            current.e(tag, join(parts));
        }
    }
}
