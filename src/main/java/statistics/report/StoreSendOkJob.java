/*
 * Finishes a successful statistics upload on the worker thread. It drops the record from
 * pendingRecords, deletes its file, clears sending and calls sendPending, which queues the next
 * DeleteStoreJob while records remain, so pending records go out one per successful response.
 */
package statistics.report;

import exception.report.ErrorReporter;
import player.sdk.analytics.core.report.util.Logger;

class StoreSendOkJob implements Runnable {
    final StatisticsManager manager;
    final StatisticsRecord record;

    StoreSendOkJob(StatisticsManager manager, StatisticsRecord record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public void run() {
        try {
            // ArrayList.remove(Object) removes the first element equal to record, not necessarily
            // index 0.
            manager.pendingRecords.remove(record);
            manager.deleteRecord(record);
            manager.sending = false;
            manager.sendPending();
        } catch (Exception e) {
            Logger.error("onStoreSendOk", e);
            ErrorReporter.getInstance(manager.context)
                    .reportException(
                            e,
                            1005,
                            ("onStoreSendOk error : " + e.toString()));
        }
    }
}
