/*
 * Sets the status column to 1 on every events row matching a caller-given where clause, as a task
 * run through the shared EventDbTask flow. It compares the rows actually updated with the count
 * the caller expected and reports a mismatch or a slow update. It then lowers the store's
 * sendingCount by the rows that really changed.
 */
package analytics.store;

import player.sdk.analytics.core.report.util.IoUtils;
import player.sdk.analytics.core.report.util.Logger;
import app.device.SystemConfig;
import app.event.send.AppContextHolder;
import exception.report.ErrorReporter;

class DeleteEventsByIdTask extends EventDbTask {
    final EventDatabase store2;
    final int expectedCount;
    final String whereClause;

    DeleteEventsByIdTask(EventDatabase store, int key, boolean persist, String where, int count) {
        super(store, key, persist);
        this.store2 = store;
        this.whereClause = where;
        this.expectedCount = count;
    }

    @Override
    public long execute() {
        if (!store2.enabled) {
            return 0;
        }
        // statusValues is a store field reused by other update tasks, so the status value is put
        // again before each update.
        store2.statusValues.put("status", 1);
        int result;
        long ts = System.nanoTime();
        result = store2.database.update("events", store2.statusValues, whereClause, null);
        ts = System.nanoTime() - ts;
        // A mismatch is reported as 7006 with the current event count, but the task carries on and
        // still adjusts the counter.
        if (result != expectedCount) {
            String msg = "recoverySendingEvent failed， need update count is " + expectedCount + " real update size = " + result + " where : " + whereClause;
            Logger.error(msg);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7006, msg, store2.eventCount.get());
        } else {
            Logger.debug("set " + whereClause + " no send successful ");
        }
        // Subtracts the real count, not the expected one: with expectedCount 5 and result 3,
        // sendingCount drops by 3.
        store2.sendingCount.getAndAdd(-result);
        ts = IoUtils.nanosToMillis(ts);
        // Timing is only reported after the update has finished; a slow update is never cut short.
        if (ts > SystemConfig.getReportTimeout()) {
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7004, "recoverySendingEvent list excute too long  " + ts + " ms", store2.eventCount.get());
        }
        return result;
    }
}
