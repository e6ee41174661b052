// Stand-in for the log bridge library's LogProxy (lib.shared.logbridge.base.api): library code logs through it,
// the app routes those lines to its own logger with setCallback.
package lib.shared.logbridge.base.api;

public class LogProxy {
    private static LoggerCallback callback;

    public static void setCallback(LoggerCallback loggerCallback) {
        callback = loggerCallback;
    }

    public static LoggerCallback getCallback() {
        return callback;
    }
}
