/*
 * Posts one statistics report to the configured report URL on a TaskRunner thread. Its callback
 * reaches the originating ReportStatisticsJob through the owner field.
 */
package statistics.report;

import analytics.stat.Config;
import player.sdk.analytics.core.report.util.HttpSender;
import player.sdk.analytics.core.report.util.Logger;
import player.sdk.analytics.core.report.util.ResponseCallback;

class ReportStatisticsPostJob implements Runnable {
    final ReportStatisticsJob owner;
    final String data;
    private ResponseCallback callback;

    ReportStatisticsPostJob(ReportStatisticsJob reportStatisticsJob,
                            String reportData) {
        owner = reportStatisticsJob;
        data = reportData;
        callback = new ReportStatisticsCallback(this);
    }

    @Override
    public void run() {
        try {
            // Body bytes use the platform default charset; a thrown exception is only logged, and
            // this code neither calls the callback nor clears the sending flag.
            HttpSender
                    .post(Config.getBossReportUrl(), data.getBytes(), callback);
        } catch (Throwable ex) {
            Logger.error("ReportStatisticsInfoJob", ex);
        }
    }
}
