/*
 * Performs one HTTP post of a report body to the configured report URL on a TaskRunner thread and
 * routes the result to the sender's callback.
 */
package exception.report;

import analytics.stat.Config;
import player.sdk.analytics.core.report.util.HttpSender;
import player.sdk.analytics.core.report.util.Logger;

class ReportPostJob implements Runnable {
    final ReportSender sender;
    final String data;

    ReportPostJob(ReportSender reportSender, String report) {
        sender = reportSender;
        data = report;
    }

    @Override
    public void run() {
        try {
            // getBytes() uses the platform default charset; if post throws, the exception is
            // logged and this code calls no callback.
            HttpSender
                    .post(Config.getBossReportUrl(), data.getBytes(), sender.callback);
        } catch (Throwable ex) {
            Logger.error("report error http excute", ex);
        }
    }
}
