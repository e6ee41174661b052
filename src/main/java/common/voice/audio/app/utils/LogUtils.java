package common.voice.audio.app.utils;

import app.log2.Logger;

/** The recorder's error log, through the app's Logger. */
public final class LogUtils {
    private LogUtils() {
    }

    /**
     * Logs the message first, then the throwable's trace; a null message is logged as the text
     * "null".
     */
    public static void error(Throwable t, String tag, String msg) {
        Logger.error(tag, String.valueOf(msg));
        Logger.printException(t);
    }
}
