/*
 * Prepares the event database when the store starts: it opens and checks the database, and on a
 * failed check resets and reopens it once before giving up. The store's dbReady flag is set true
 * only when such a rebuild happened, and later steps read it to treat the database as empty. On
 * success it enables the store, loads the stored event count, reports readiness to statistics and
 * schedules resending of that many events.
 */
package analytics.store;

import player.sdk.analytics.core.report.util.Logger;
import app.event.send.AppContextHolder;
import exception.report.ErrorReporter;
import statistics.report.StatisticsManager;

class InitDbTask implements Runnable {
    final EventDatabase store;

    InitDbTask(EventDatabase store) {
        this.store = store;
    }

    @Override
    public void run() {
        try {
            store.initDb(store.context);
            if (!store.checkDbStatus(false)) {
                // dbReady is set before the rebuild, so both the failure report below and the
                // later steps see that a rebuild took place.
                store.dbReady = true;
                store.resetDatabase(store.context);
                store.initDb(store.context);
                // The second check passes true, and a second failure resets the database again,
                // reports 1002 with a count of 0 and leaves the store disabled.
                if (!store.checkDbStatus(true)) {
                    store.resetDatabase(store.context);
                    StatisticsManager.onDbPrepared(AppContextHolder.getAppContext(), store.dbReady, 0);
                    ErrorReporter.getInstance(store.context).reportException(null, 1002, "sqlite db can not use , this will lost all local cache! ");
                    store.enabled = false;
                    return;
                }
            }
            // A null database disables the store even after a passing check.
            if (store.database == null) {
                Logger.warn("sqlitedao init mdatabase is null");
                StatisticsManager.onDbPrepared(AppContextHolder.getAppContext(), store.dbReady, 0);
                ErrorReporter.getInstance(store.context).reportException(null, 1001, "sqlite dao init database is null");
                store.enabled = false;
                return;
            }
            store.enabled = true;
            long totalCount = 0;
            // After a rebuild the table is taken as empty, so totalCount stays 0 and no query is
            // run.
            if (!store.dbReady) {
                totalCount = store.getEventCount();
            }
            Logger.info("init local store has " + totalCount + " records, dbRebuild : " + store.dbReady);
            store.eventCount.set(totalCount);
            StatisticsManager.onDbPrepared(AppContextHolder.getAppContext(), store.dbReady, (int) totalCount);
            AppContextHolder.getInstance(null).scheduleResend(totalCount);
            // Only a database kept from before has over-limit rows cleared and rows left in
            // sending state recovered, and this happens after the count has been published.
            if (!store.dbReady) {
                store.clearOverDataSync();
                store.recoverSendingEvents();
            }
        } catch (Throwable e) {
            Logger.error("DelayedLoadJob", e);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(e, 7003, "DelayedLoadJob  " + e.toString(), store.eventCount.get());
        }
    }

}
