/*
 * Handles the HTTP outcome for a stored exception report. On success it deletes the record and
 * asks ErrorReporter to send the next one, so the store drains one record per successful response.
 * On failure it passes the record to notifySendFailed.
 */
package exception.report;


import player.sdk.analytics.core.report.util.Logger;

class StoredExceptionReportSender extends ReportSender {
    final SendStoredExceptionJob owner;

    StoredExceptionReportSender(SendStoredExceptionJob sendStoredExceptionJob) {
        owner = sendStoredExceptionJob;
    }

    @Override
    public void onSuccess() {
        Logger.debug("send one stored exception " + owner.record
                + " successful");
        ErrorReporter reporter = ErrorReporter.getInstance(null);
        reporter.deleteStored(owner.record);
        reporter.sendStoredExceptions();
    }

    @Override
    public void onFailure() {
        Logger.debug("send one stored exception " + owner.record
                + " failed");
        ErrorReporter reporter = ErrorReporter.getInstance(null);
        reporter.notifySendFailed(owner.record);
    }
}
