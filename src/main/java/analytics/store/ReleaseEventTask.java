/*
 * Puts one event back to status 1 by looking up its row id in the store's eventIdByIndex map,
 * using the index the record carries in its status. The map entry is removed before the update, so
 * a given index can be released only once. An update of exactly one row lowers sendingCount by
 * one. Any other count, a missing index or a slow update is reported instead.
 */
package analytics.store;

import player.sdk.analytics.core.report.util.IoUtils;
import player.sdk.analytics.core.report.util.Logger;
import app.device.SystemConfig;
import app.event.send.AppContextHolder;
import exception.report.ErrorReporter;

class ReleaseEventTask extends EventDbTask {
    final EventDatabase store3;
    final EventRecord event;

    ReleaseEventTask(EventDatabase store, int key, boolean persist, EventRecord r) {
        super(store, key, persist);
        this.store3 = store;
        this.event = r;
    }

    @Override
    public long execute() {
        if (!store3.enabled) {
            return 0;
        }
        int result = 0;
        String whereClause;
        int index = event.getStatus();
        // A negative indexOfKey means there is no entry for this index; that path reports 7005 and
        // returns 0 without touching the database.
        if (store3.eventIdByIndex.indexOfKey(index) >= 0) {
            whereClause = "event_id = " + String.valueOf((Object) store3.eventIdByIndex.get(index));
            // The entry is removed before the update runs, so even a failed update leaves nothing
            // under this index for a retry.
            store3.eventIdByIndex.remove(index);
            store3.statusValues.put("status", 1);
            long ts = System.nanoTime();
            result = store3.database.update("events", store3.statusValues, whereClause, null);
            ts = System.nanoTime() - ts;
            ts = IoUtils.nanosToMillis(ts);
            if (ts > SystemConfig.getReportTimeout()) {
                ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7004, "recoverySendingEvent excute too long  " + ts + " ms", store3.eventCount.get());
            }
            // Only an exact one-row update counts as released; 0 rows leaves sendingCount
            // unchanged and returns 0.
            if (result != 1) {
                String msg = "recoverySendingEvent failed, need update count is 1, but real update count = " + result + " , where : " + whereClause;
                Logger.error(msg);
                ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7006, msg, store3.eventCount.get());
            } else {
                store3.sendingCount.getAndDecrement();
                Logger.debug("set " + whereClause + " no send successful ");
            }
        } else {
            String msg = "recoverySendingEvent but there is no this index  " + index;
            Logger.error(msg);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7005, msg, store3.eventCount.get());
        }
        return result;
    }
}
