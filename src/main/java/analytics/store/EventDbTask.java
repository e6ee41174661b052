package analytics.store;

import player.sdk.analytics.core.report.util.Logger;
import app.event.send.AppContextHolder;
import exception.report.ErrorReporter;

/**
 * Base for store operations. It skips work when the store is disabled and catches any Throwable,
 * reporting it as 7003 so it does not escape the runner thread.
 */
abstract class EventDbTask implements Runnable {
    final EventDatabase store;
    private int key;
    private boolean persist;

    /**
     * @param key     key under which the result is stored
     * @param persist whether the result should be stored into eventIdByIndex under key,
     *                otherwise it is dropped
     */
    public EventDbTask(EventDatabase store, int key, boolean persist) {
        this.store = store;
        this.key = 0;
        this.persist = false;
        this.key = key;
        this.persist = persist;
    }

    @Override
    public void run() {
        try {
            if (!store.enabled) {
                return;
            }
            long costTs = execute();
            // The value returned by execute, a row count for the update tasks, goes into the same
            // eventIdByIndex map that ReleaseEventTask reads event ids from.
            if (persist) {
                store.eventIdByIndex.put(key, costTs);
            }
        } catch (Throwable e) {
            Logger.error("database operator", e);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(e, 7003, "database operator " + e.toString(), store.eventCount.get());
        }
    }

    public abstract long execute();
}
