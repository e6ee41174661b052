/*
 * Report callback bound to one batch of stored records, which it either deletes together or
 * releases record by record in the EventDatabase.
 */
package app.event.send;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

import analytics.store.EventDatabase;
import analytics.store.EventRecord;

/**
 * Result of sending a batch of stored events: accepted events are deleted, the others are set
 * back to waiting so a later resend picks them up.
 */
public class BatchSendJob extends BaseReportCallback {
    /**
     * Kept by reference, not copied, so both callbacks act on the same list the caller passed.
     */
    private final List<EventRecord> batch;

    public BatchSendJob(Context context, List<EventRecord> batch) {
        super(context, "BatchSendJob", 1);
        this.batch = batch;
    }

    @Override
    public void onResult(JSONObject jsonResult) {
        EventDatabase.getInstance(context).deleteSentEvents(batch);
    }

    @Override
    public void onComplete() {
        // Each record is released separately; an empty batch does nothing.
        for (EventRecord e : batch) {
            EventDatabase.getInstance(context).releaseEvent(e);
        }
    }
}
