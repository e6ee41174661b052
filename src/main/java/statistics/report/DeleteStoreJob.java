/*
 * Runs on the worker thread to send the first pending statistics record. It does nothing while a
 * send is in progress or statistics are disabled, and it reports its own failures to ErrorReporter
 * with code 1005.
 */
package statistics.report;

import exception.report.ErrorReporter;
import player.sdk.analytics.core.report.util.Logger;

class DeleteStoreJob implements Runnable {
    final StatisticsManager manager;

    DeleteStoreJob(StatisticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.sending) {
            return;
        }
        if (manager.enabled) {
            try {
                if (manager.pendingRecords.size() != 0) {
                    // Index 0 is the first record in the sorted pending list; the job runs inline
                    // on this worker thread and only queues the HTTP post itself.
                    ReportStatisticsJob reportInfoJob = new ReportStatisticsJob(manager.context,
                            (StatisticsRecord) manager.pendingRecords.get(0));
                    reportInfoJob.run();
                }
            } catch (Exception e) {
                Logger.error("deleteStore", e);
                ErrorReporter.getInstance(manager.context)
                        .reportException(
                                e,
                                1005,
                                ("StatisticsManager deleteStore error : " + e
                                        .toString()));
            }
        }

    }
}
