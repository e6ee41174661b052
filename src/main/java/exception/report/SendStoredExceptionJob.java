/*
 * Takes one stored exception from the store and sends it. The record is kept in a field so
 * StoredExceptionReportSender can delete or flag it when the response arrives. Each run handles at
 * most one record, and further records are reached only through the callbacks.
 */
package exception.report;

import player.sdk.analytics.core.report.util.Logger;

public class SendStoredExceptionJob implements Runnable {

    ExceptionRecord record;
    private ExceptionDbHelper store;

    public SendStoredExceptionJob(ExceptionDbHelper store) {
        this.store = store;

    }

    @Override
    public void run() {
        try {
            this.record = store.getOneStoredException();
            // An empty store ends the run without sending anything.
            if (record == null) {
                return;
            }
            String report = toReportString(record);
            ReportSender reportSender = new StoredExceptionReportSender(this);
            reportSender.sendData(report);
        } catch (Throwable ex) {
            Logger.error("SendStoredExceptionJob", ex);
        }

    }

    private String toReportString(ExceptionRecord record) {
        // The record's type is passed as the frequency, and its saved time is used as the report
        // time.
        return HandleExceptionJob
                .buildTimedReport(record.getContent(), record.getTime(), record.getType());
    }

}
