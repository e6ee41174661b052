/*
 * Handles the HTTP outcome of a live exception report. Success starts a pass over stored
 * exceptions; failure forgets the error's MD5 and stores the report so it can be sent later.
 */
package exception.report;

import player.sdk.analytics.core.report.util.Logger;

class ExceptionReportSender extends ReportSender {
    final HandleExceptionJob reportJob;
    final String message;

    ExceptionReportSender(HandleExceptionJob handler, String report) {
        reportJob = handler;
        message = report;
    }

    @Override
    public void onSuccess() {
        Logger.debug("send one exception " + message + " successful ");
        ErrorReporter reporter = ErrorReporter.getInstance(reportJob.context);
        reporter.sendStoredExceptions();
    }

    @Override
    public void onFailure() {
        ErrorReporter reporter = ErrorReporter.getInstance(reportJob.context);
        // remove send failed
        synchronized (reporter.reportedErrors) {
            reporter.reportedErrors.remove(reportJob.errorMd5);
        }
        ExceptionRecord record = reportJob.buildRecord(reportJob.reportContent);
        ErrorReporter reporter2 = ErrorReporter.getInstance(reportJob.context);
        reporter2.insertException(record);
    }
}
