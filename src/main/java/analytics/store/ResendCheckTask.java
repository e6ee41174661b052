/*
 * Decides how many stored events may be sent now and sends them in batches. It reads eventCount
 * and sendingCount from the store and caps the events to send at the report interval minus those
 * already sending. It then splits that number into batches of the configured size. Each batch is
 * queried, marked as sending, encoded into a bracketed comma-separated list, compressed and handed
 * to a SendBatchTask on the TaskRunner.
 */
package analytics.store;

import analytics.stat.Config;
import player.sdk.analytics.core.report.util.IoUtils;
import player.sdk.analytics.core.report.util.Logger;
import player.sdk.analytics.core.report.util.TaskRunner;
import app.device.SystemConfig;
import app.event.send.AppContextHolder;
import app.event.send.BatchSendJob;
import app.event.send.NetworkMonitor;
import exception.report.ErrorReporter;

import java.util.List;

class ResendCheckTask implements Runnable {
    final EventDatabase store;

    ResendCheckTask(EventDatabase store) {
        this.store = store;
    }

    @Override
    public void run() {
        if (!store.enabled) {
            return;
        }
        if (store.eventCount.get() == 0 || store.eventCount.get() == store.sendingCount.get() || store.sendingCount.get() >= SystemConfig.getReportInterval()) {
            // there is no records OR no need to send anymore
            return;
        }
        try {
            int sendingCount = store.sendingCount.get();
            int maxCanSendEvent = SystemConfig.getReportInterval();
            int needSendEvent = (int) (store.eventCount.get() - sendingCount);
            // Worked example: interval 100, 30 sending and 200 stored give a limit of 70 against
            // 170 pending, so 70 is used.
            if (store.sendingCount.get() != 0) {
                maxCanSendEvent -= sendingCount;
            }
            maxCanSendEvent = maxCanSendEvent >= needSendEvent ? needSendEvent : maxCanSendEvent;
            int maxReportCount = Config.getMaxBatchReportCount();
            // Rounds up: 70 events with a batch size of 20 gives 3 full batches plus a remainder
            // of 10, so times becomes 4.
            int times = maxCanSendEvent / maxReportCount;
            if (maxCanSendEvent % maxReportCount != 0) {
                times++;
            }
            Logger.debug("sendStoredEvent , totalCount : " + store.eventCount.get() + " , isSendingCount :  " + store.sendingCount + " maxCanSendEvent : " + maxCanSendEvent);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < times; i++) {
                // The network is checked before every batch, so losing it stops the remaining
                // batches while those already submitted stay submitted.
                if (!NetworkMonitor.getInstance(null).isNetworkAvailable()) {
                    return;
                }
                // Each query asks for the full batch size, not whatever remains of
                // maxCanSendEvent.
                List<EventRecord> batch = store.queryEvents(Config.getMaxBatchReportCount());
                if (batch == null || batch.size() == 0) {
                    return;
                }
                int isSendingCount = store.markEventsSending(batch);
                // If no row changed, the batch is dropped and sending stops; a partial update is
                // only reported and the whole batch is still sent.
                if (isSendingCount == 0) {
                    ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7006, "sendingEvent failed, this time not send store, need update count is  " + batch.size(), store.eventCount.get());
                    return;
                }
                if (isSendingCount != batch.size()) {
                    ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(null, 7006, "sendingEvent excute error , need update count is  " + batch.size() + " real update size = " + isSendingCount, store.eventCount.get());
                }
                BatchSendJob job = new BatchSendJob(AppContextHolder.getAppContext(), batch);
                sb.append("[");
                for (EventRecord e : batch) {
                    String encoded = IoUtils.encodeRecord(e.getName(), e.getCount());
                    // The name is cleared once encoded, so the records held by the job no longer
                    // carry it.
                    e.setName(null);
                    sb.append(encoded);
                    sb.append(',');
                }
                // Drops the trailing comma; the batch is non-empty here, so there is always one to
                // drop.
                sb.deleteCharAt(sb.length() - 1);
                sb.append("]");
                byte[] data = IoUtils.compress(sb.toString());
                // Empties the builder so the next batch starts from nothing.
                sb.delete(0, sb.length());
                TaskRunner.submit(new SendBatchTask(this, data, job));
            }
        } catch (Throwable e) {
            // Any error ends the remaining batches and is reported as 7003 with the current event
            // count.
            Logger.error("sendStoredEvent", e);
            ErrorReporter.getInstance(AppContextHolder.getAppContext()).reportCounted(e, 7003, "sendStoredEvent " + e.toString(), store.eventCount.get());
        }
    }

}
