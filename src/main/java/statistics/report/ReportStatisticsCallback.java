/*
 * Closes one statistics upload. Status 200 hands the sent record to
 * StatisticsManager.onRecordSent, which removes it and moves on to the next. Any other status only
 * clears the sending flag and leaves the record pending for a later sendPending.
 */
package statistics.report;

import player.sdk.analytics.core.report.util.Logger;
import player.sdk.analytics.core.report.util.ResponseCallback;

class ReportStatisticsCallback implements ResponseCallback {
    final ReportStatisticsPostJob owner;

    ReportStatisticsCallback(ReportStatisticsPostJob postJob) {
        owner = postJob;
    }

    @Override
    public void onResponse(int statusCode, String response, Throwable e) {
        if (statusCode == 200) {
            Logger.debug("" + owner.data + "send ok");
            StatisticsManager manager = StatisticsManager
                    .getInstance(owner.owner.context);
            manager.onRecordSent(owner.owner.record);
        } else {
            // send failed
            StatisticsManager manager = StatisticsManager
                    .getInstance(owner.owner.context);
            manager.resetSendingFlag();
        }
    }

}
