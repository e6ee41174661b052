/*
 * Maps an HTTP response onto its sender: only status 200 counts as success, every other code goes
 * to onFailure, and the body and error are ignored.
 */
package exception.report;

import player.sdk.analytics.core.report.util.ResponseCallback;

class ReportSendCallback implements ResponseCallback {
    final ReportSender sender;

    ReportSendCallback(ReportSender reportSender) {
        sender = reportSender;
    }

    @Override
    public void onResponse(int statusCode, String response, Throwable error) {
        if (statusCode == 200) {
            sender.onSuccess();
        } else {
            sender.onFailure();
        }
    }
}
