/*
 * Deletes one stored event row on the database task runner. It finds the row id through the
 * owner's index-to-id map, keyed by the record's sequence index, and then keeps the owner's cached
 * event and sending counters in step with what the delete removed. It returns the number of rows
 * deleted, or 0 when storage is disabled or the index has no mapping.
 */
package analytics.store;

import app.device.SystemConfig;
import app.event.send.AppContextHolder;
import exception.report.ErrorReporter;
import player.sdk.analytics.core.report.util.IoUtils;
import player.sdk.analytics.core.report.util.Logger;

class DeleteEventTask extends EventDbTask
{
    final EventDatabase owner;
    final EventRecord event;
    
    DeleteEventTask(final EventDatabase owner, final int index, final boolean wait, final EventRecord event) {
        super(owner, index, wait);
        this.owner = owner;
        this.event = event;
    }
    
    @Override
    public long execute() {
        if (!this.owner.enabled) {
            return 0L;
        }
        final int eventIndex = this.event.getIndex();
        // A record whose index was never mapped, or whose row was already deleted once, lands
        // here; nothing is deleted and 0 is returned.
        if (this.owner.eventIdByIndex.indexOfKey(eventIndex) < 0) {
            final String msg = "delete event but there is no this index  " + eventIndex;
            Logger.notice(msg);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7005, msg, this.owner.eventCount.get());
            return 0L;
        }
        final long eventId = (Long)this.owner.eventIdByIndex.get(eventIndex);
        // The mapping is dropped before the delete, so a repeated delete of the same record takes
        // the missing-index path above.
        this.owner.eventIdByIndex.remove(eventIndex);
        final long start = System.nanoTime();
        final int affectCount = this.owner.database.delete("events", "event_id = " + eventId, null);
        final long end = System.nanoTime();
        final long costTimeMs = IoUtils.nanosToMillis(end - start);
        if (costTimeMs > SystemConfig.getReportTimeout()) {
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7004, "deleteEvent excute too long  " + costTimeMs + " ms", this.owner.eventCount.get());
        }
        // The cached total drops by the real affected count, so a delete that removed nothing
        // leaves it unchanged.
        this.owner.eventCount.getAndAdd(-affectCount);
        if (affectCount != 1) {
            final String msg = "delete event failed , need delete count is  1 , real delete count is " + affectCount + " ,where COLUMN_ID = " + eventId;
            Logger.debug(msg);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7006, msg, this.owner.eventCount.get());
        }
        else {
            this.owner.sendingCount.getAndDecrement();
            Logger.debug("delete event successful , where event id =  " + eventId);
        }
        return affectCount;
    }
}
