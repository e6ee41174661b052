/*
 * Runnable that posts the stored-event count to the stat report URL with a CacheReportCallback.
 */
package app.event.send;

import android.content.Context;

import org.json.JSONObject;

import analytics.stat.Config;
import player.sdk.analytics.core.report.util.HttpSender;
import player.sdk.analytics.core.report.util.Logger;

/**
 * Reports how many events are stored, as {"num": total}.
 */
class RecordNumSender implements Runnable {
    private final Context context;
    private final long total;

    RecordNumSender(Context context, long total) {
        this.context = context;
        this.total = total;
    }

    @Override
    public void run() {
        try {
            // For a total of 42 the body is the UTF-8 bytes of {"num":42}; unlike EventSender's
            // body, it is sent uncompressed.
            byte[] data = new JSONObject().put("num", total).toString().getBytes("UTF-8");
            HttpSender.post(Config.getStatReportUrl(), data,
                    new CacheReportCallback(context, "RecordNumSender"));
        } catch (Throwable e) {
            // A JSON or encoding failure, or any error from post, is logged and not rethrown.
            Logger.error("RecordNumSender", e);
        }
    }
}
