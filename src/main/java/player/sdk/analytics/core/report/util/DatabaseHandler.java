/*
 * Handler bound to the looper of a fresh, started HandlerThread, so messages posted to it run one
 * after another on that thread.
 */
package player.sdk.analytics.core.report.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A handler on its own named thread; the SDK's storage work is posted to it in order.
 */
public class DatabaseHandler extends Handler {

    public DatabaseHandler(String name, boolean daemon) {
        super(start(name));
    }

    /**
     * getLooper waits until the started thread has created its looper, which is why start() must
     * come before it.
     */
    private static android.os.Looper start(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread.getLooper();
    }
}
