/*
 * Runnable that posts one JSON event to the stat report URL and, through its callback, inserts it
 * into the EventDatabase. The event string is wrapped in brackets, compressed with
 * IoUtils.compress and handed to HttpSender.post along with an anonymous BaseReportCallback.
 */
package app.event.send;

import android.content.Context;

import org.json.JSONObject;

import analytics.stat.Config;
import analytics.store.EventDatabase;
import player.sdk.analytics.core.report.util.DatabaseHandler;
import player.sdk.analytics.core.report.util.HttpSender;
import player.sdk.analytics.core.report.util.IoUtils;
import player.sdk.analytics.core.report.util.Logger;

/**
 * Sends one event now (as a gzipped one-element JSON array); if the send fails, the event is
 * stored on workHandler for a later resend.
 */
class EventSender implements Runnable {
    private final Context context;
    private final String json;
    private final DatabaseHandler workHandler;

    EventSender(Context context, String json, DatabaseHandler workHandler) {
        this.context = context;
        this.json = json;
        this.workHandler = workHandler;
    }

    @Override
    public void run() {
        try {
            // Wrapping makes a one-element array, e.g. {"id":1} becomes [{"id":1}], so json must
            // be a single JSON value for the body to parse.
            HttpSender.post(Config.getStatReportUrl(), IoUtils.compress("[" + json + "]"),
                    new BaseReportCallback(context, "EventSender", 1) {
                        @Override
                        public void onResult(JSONObject jsonResult) {
                            Logger.debug("send event ok");
                        }

                        @Override
                        public void onComplete() {
                            // The insert is posted to workHandler, so the database write runs on
                            // that handler's thread, not on the thread delivering the callback;
                            // false is passed as insertEvent's second argument.
                            workHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    EventDatabase.getInstance(context).insertEvent(json, false);
                                }
                            });
                        }
                    });
        } catch (Throwable e) {
            // Anything thrown while building or posting the request is only logged, so the thread
            // running this is not stopped; on that path the event is not inserted.
            Logger.error("EventSender", e);
        }
    }
}
