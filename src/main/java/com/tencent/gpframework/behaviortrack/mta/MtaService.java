/*
 * Rebuilds a tracking event from intent extras on the IntentService worker thread and hands it to
 * MtaTracker. The event is queued in memory while MtaTracker is not initialized, and replayed
 * through its tracking methods otherwise. The extras use the keys written by
 * MtaTracker.sendToMtaService, and the properties arrive as bytes written by Properties.store.
 */
package com.tencent.gpframework.behaviortrack.mta;

import android.app.IntentService;
import android.content.Intent;

import app.log2.Logger;

import java.io.ByteArrayInputStream;
import java.util.Properties;

public class MtaService extends IntentService{

    private static final Logger.TaggedLogger log = new Logger.TaggedLogger("BvrTrack", "MtaHelper");

    public MtaService(){
        super("MtaService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent == null){
            log.warn("intent is null.");
            return;
        }

        String type = intent.getStringExtra("evtType");
        String eventId = intent.getStringExtra("eventId");
        byte[] pro = intent.getByteArrayExtra("prop");

        Properties properties = new Properties();
        if (pro != null) {
            try {
                // If parsing fails, the error is logged and the event still goes out with whatever
                // properties were loaded before the error, possibly none.
                properties.load(new ByteArrayInputStream(pro, 0, pro.length));
            } catch (Exception e) {
                log.error("load exception:" + e);
            }
        }
        log.debug("evtType:" + type + " ,eventId:" + eventId + ", pro:" + properties);
        MtaTracker.PendingEvent event = new MtaTracker.PendingEvent(type, eventId, properties);
        if(!MtaTracker.isInitialized()){
            log.warn("MTA NOT init.");
            MtaTracker.addPendingEvent(event);
        }else{
            log.debug("report pending event.");
            MtaTracker.replayPendingEvent(event);
        }
    }
}
