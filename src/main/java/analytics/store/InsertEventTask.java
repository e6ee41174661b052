/*
 * Performs the row insert that EventDatabase.insertEvent prepared, running on the database task
 * runner. On success it raises the cached event count, and also the sending count when the row was
 * stored already in the sending state. Any failure, thrown or returned, is reported and counted as
 * a rejected event. After each attempt it asks the owner to trim old rows once the cached count
 * reaches the store limit, and it returns the new row id or -1.
 */
package analytics.store;

import android.content.ContentValues;

import analytics.stat.Config;
import app.device.SystemConfig;
import app.event.send.AppContextHolder;
import exception.report.ErrorReporter;
import statistics.report.StatisticsManager;
import player.sdk.analytics.core.report.util.IoUtils;
import player.sdk.analytics.core.report.util.Logger;

class InsertEventTask extends EventDbTask
{
    final EventDatabase owner;
    final String eventInfo;
    final ContentValues values;
    /**
     * True when the row was inserted with status 2, so it must also be counted in sendingCount.
     */
    final boolean countSending;
    final String contentHash;
    
    InsertEventTask(final EventDatabase owner, final int index, final boolean wait, final String ei, final ContentValues values, final boolean countSending, final String contentHash) {
        super(owner, index, wait);
        this.owner = owner;
        this.eventInfo = ei;
        this.values = values;
        this.countSending = countSending;
        this.contentHash = contentHash;
    }
    
    @Override
    public long execute() {
        long insertId = -1L;
        if (!this.owner.enabled) {
            StatisticsManager.onEventRejectByDb(AppContextHolder.getAppContext(), this.eventInfo);
            return -1L;
        }
        try {
            final long start = System.nanoTime();
            insertId = this.owner.database.insertOrThrow("events", null, this.values);
            final long end = System.nanoTime();
            final long costTimeMs = IoUtils.nanosToMillis(end - start);
            if (costTimeMs > SystemConfig.getReportTimeout()) {
                ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7004, "insertEvent excute too long  " + costTimeMs + " ms", this.owner.eventCount.get());
            }
            // insertOrThrow can still return -1, so a -1 id is treated as a failure alongside
            // exceptions.
            if (insertId != -1L) {
                this.owner.eventCount.getAndIncrement();
                if (this.countSending) {
                    this.owner.sendingCount.getAndIncrement();
                }
                Logger.debug("insert " + this.contentHash + " send_count " + this.values.getAsInteger("send_count") + " sussccessful");
            }
            else {
                try {
                    final String msg = "insert failed ,  ei: " + this.eventInfo;
                    Logger.warn(msg);
                    ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7006, msg, this.owner.eventCount.get());
                }
                catch (Exception e) {
                    Logger.warnWithCause("on event insert failed", e);
                }
            }
            // Checked after both success and failure, so cleanup is scheduled whenever the count
            // is at or above the limit; with a limit of 1000, a count of 1000 schedules it.
            if (this.owner.eventCount.get() >= Config.getMaxStoreEventCount()) {
                this.owner.scheduleClearOverData();
            }
        }
        catch (Throwable e2) {
            Logger.error("insert event", e2);
            try {
                final String msg2 = "insert failed , event : " + this.eventInfo + " " + e2.toString();
                Logger.warn(msg2);
                ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(e2, 7003, msg2, this.owner.eventCount.get());
            }
            catch (Exception e3) {
                Logger.warnWithCause("on event insert failed", e3);
            }
        }
        // insertId is still -1 after an exception or a failed insert, so either path records
        // exactly one rejection.
        if (insertId == -1L) {
            StatisticsManager.onEventRejectByDb(AppContextHolder.getAppContext(), this.eventInfo);
        }
        return insertId;
    }
}
