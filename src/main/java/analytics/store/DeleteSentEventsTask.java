/*
 * Runs a batch delete of sent events on the database task runner, using an "event_id in (...)"
 * clause built by EventDatabase.deleteSentEvents. It reconciles the cached event and sending
 * counters with the rows actually removed, then asks the owner to consider another send round. It
 * returns the affected count, or -1 when storage is disabled.
 */
package analytics.store;

import java.util.List;

import app.device.SystemConfig;
import app.event.send.AppContextHolder;
import exception.report.ErrorReporter;
import player.sdk.analytics.core.report.util.IoUtils;
import player.sdk.analytics.core.report.util.Logger;

class DeleteSentEventsTask extends EventDbTask
{
    final EventDatabase owner;
    final String whereClause;
    final List sentEvents;
    
    DeleteSentEventsTask(final EventDatabase owner, final int index, final boolean wait, final String where, final List sentEvents) {
        super(owner, index, wait);
        this.owner = owner;
        this.whereClause = where;
        this.sentEvents = sentEvents;
    }
    
    @Override
    public long execute() {
        if (!this.owner.enabled) {
            return -1L;
        }
        final long start = System.nanoTime();
        final int affectCount = this.owner.database.delete("events", this.whereClause, null);
        final long end = System.nanoTime();
        this.owner.eventCount.getAndAdd(-affectCount);
        // The expected count is the list size; for example, 5 sent events with 4 rows deleted
        // reports a mismatch, and both counters still drop by 4.
        if (affectCount != this.sentEvents.size()) {
            final String msg = "delete events failed , need delte count is  " + this.sentEvents.size() + " real delete count is " + affectCount + " ,where " + this.whereClause;
            Logger.debug(msg);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7006, msg, this.owner.eventCount.get());
        }
        else {
            Logger.debug("delete events successful , where " + this.whereClause);
        }
        this.owner.sendingCount.getAndAdd(-affectCount);
        final long costTimeMs = IoUtils.nanosToMillis(end - start);
        if (costTimeMs > SystemConfig.getReportTimeout()) {
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7004, "deleteSentEvent excute too long  " + costTimeMs + " ms", this.owner.eventCount.get());
        }
        // This is called after the counters are lowered, because triggerResend compares them to
        // decide whether a resend check is worth posting.
        this.owner.triggerResend();
        return affectCount;
    }
}
