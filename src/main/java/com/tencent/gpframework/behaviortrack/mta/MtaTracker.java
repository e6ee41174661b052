/*
 * Reports custom key-value and page events to the StatService library and picks one of three paths
 * from two static fields. With no context yet, the event is queued in memory. With a context but
 * before initWithChannel, it is sent as an intent to MtaService. After initWithChannel, it is
 * reported directly with common properties attached. initialize and initWithChannel both replay
 * the queue through the same public methods, so queued events take whichever path the new state
 * selects.
 */
package com.tencent.gpframework.behaviortrack.mta;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.log2.Logger;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

public class MtaTracker {

    private static final Logger.TaggedLogger log = new Logger.TaggedLogger("BvrTrack", "MtaHelper");
    private static Context appContext;
    private static String uuid;
    private static String ssoId;
    private static String loginType;                                      /* Q/T/X    */
    
    /**
     * When non-empty, its entries are added to every directly reported event, and its keys
     * overwrite uuid, ssoId or loginType of the same name.
     */
    private static Properties extraProperties = new Properties();
    /**
     * Each callable is asked for a value once per reported event; a null value or a call that
     * throws leaves that key out.
     */
    private static Map<String, Callable<String>> propertyProviders = new HashMap<>();
    
    /**
     * These tags are stored in PendingEvent, sent as the evtType extra and matched
     * case-insensitively by replayPendingEvent, so changing one changes how queued and forwarded
     * events are dispatched.
     */
    public static String customKVEventType = "CustomKVEvent";
    public static String customBeginKVEventType = "CustomBeginKVEvent";
    public static String customEndKVEventType = "CustomEndKVEvent";
    public static String customPageBeginEventType = "CustomPageBeginEvent";
    public static String customPageEndEventType = "CustomPageEndEvent";
    
    /**
     * Set only by initWithChannel. While it is false, events that have a context are routed
     * through MtaService instead of the library.
     */
    private static boolean initialized = false;


    /**
     * Created lazily on the first queued event; while it is still null, reportPendingEvents has
     * nothing to do.
     */
    private static List<PendingEvent> pendingEvents = null;
    public static class PendingEvent{
        public String eventType;
        public String eventId;
        public Properties properties;

        public PendingEvent(String eventType, String eventId, Properties props){
            this.eventType = eventType;
            this.eventId = eventId;
            this.properties = nonNullProperties(props);
        }
    }

    /**
     * Sets the context without marking the tracker initialized, so replayed events go to
     * MtaService rather than straight to the library.
     */
    public static void initialize(Context context){
        appContext = context;
        reportPendingEvents();
    }

    public static boolean isInitialized(){
        return initialized;
    }

    /**
     * Example: 2 gives X, 1 gives Q, and any other value, such as 0 or -1, gives T.
     */
    public static void setLoginType(int lType){
        if(lType == 2){
            loginType = "X";
        }else if(lType == 1){
            loginType = "Q";
        }else{
            loginType = "T";
        }
    }

    public static void initWithChannel(Context context, String channel, boolean isDebugable){
        appContext = context;

        // Set before the queue is replayed, so replayed events are reported directly instead of
        // being forwarded to MtaService.
        initialized = true;
        // A null channel leaves the library's install channel untouched.
        if(channel != null){
            StatConfig.setInstallChannel(channel);
        }
        StatConfig.setDebugEnable(isDebugable);

        // Automatic exception capture is turned off, and failed sends are retried up to 10 times.
        StatConfig.setAutoExceptionCaught(false);

        StatConfig.setMaxSendRetryCount(10);

        reportPendingEvents();

    }

    private static Properties  nonNullProperties(Properties props){
        return props != null ? props : new Properties();
    }

    /**
     * Replays queued events in insertion order under the class lock, then empties the queue.
     */
    public static void reportPendingEvents(){
        log.debug("reportPendingEvent");
        synchronized (MtaTracker.class){
            if(pendingEvents == null)
                return;
            for(PendingEvent ev  : pendingEvents){
                replayPendingEvent(ev);
            }

            pendingEvents.clear();

        }
    }
    
    /**
     * Library exceptions are printed and swallowed, so a failed report is lost rather than queued.
     */
    public static void endKVEvent(String eventId, Properties kv){
        Context context = appContext;
        if(context == null){
            // The context is checked first because neither an intent nor the library call can be
            // made without one, so the event waits for initialize or initWithChannel.
            addPendingEvent(new PendingEvent(customEndKVEventType, eventId, kv));
            return;
        }

        if(!initialized) {
            sendToMtaService(customEndKVEventType, eventId, kv);
            return;
        }

        try {
            StatService.trackCustomEndKVEvent(context, eventId, attachCommonProperties(kv));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void beginKVEvent(String eventId, Properties kv){
        Context context = appContext;
        if(context == null){
            addPendingEvent(new PendingEvent(customBeginKVEventType, eventId, kv));
            return;
        }
        if(!initialized){
            sendToMtaService(customBeginKVEventType, eventId, kv);
            return;
        }

        try {
            StatService.trackCustomBeginKVEvent(context, eventId, attachCommonProperties(kv));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void trackKVEvent(String eventId, Properties kv){
        Context context = appContext;
        if(context == null){
            addPendingEvent(new PendingEvent(customKVEventType, eventId, kv));
            return;
        }
        if(!initialized){
            sendToMtaService(customKVEventType, eventId, kv);
            return;
        }
        try {
            StatService.trackCustomKVEvent(context, eventId, attachCommonProperties(kv));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Page events carry no properties, so the queued and forwarded forms hold none and the library
     * call takes only the page name.
     */
    public static void beginPage(String eventId){
        Context context = appContext;
        if(context == null){
            addPendingEvent(new PendingEvent(customPageBeginEventType, eventId, null));
            return;
        }
        if(!initialized){
            sendToMtaService(customPageBeginEventType, eventId, null);
            return;
        }
        
        try {
            StatService.trackBeginPage(context, eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void endPage(String eventId){
        Context context = appContext;
        if(context == null){
            addPendingEvent(new PendingEvent(customPageEndEventType, eventId, null));
            return;
        }
        if(!initialized){
            sendToMtaService(customPageEndEventType, eventId, null);
            return;
        }
        
        try {
            StatService.trackEndPage(context, eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds uuid, ssoId and loginType when they are non-empty, then extraProperties, then provider
     * values, so later sources overwrite earlier keys. A given Properties object is modified in
     * place; a new one is made only when there is something to add. Example: with prop null, uuid
     * set to u1 and nothing else set, the result is a new object holding uuid=u1; with prop null
     * and nothing set, the result is null.
     */
    private static Properties attachCommonProperties(Properties prop){
        if(!TextUtils.isEmpty(uuid)){
            prop = nonNullProperties(prop);
            prop.setProperty("uuid", uuid);
        }

        if(!TextUtils.isEmpty(ssoId)){
            prop = nonNullProperties(prop);
            prop.setProperty("ssoId", ssoId);
        }

        if(!TextUtils.isEmpty(loginType)){
            prop = nonNullProperties(prop);
            prop.setProperty("loginType", loginType);
        }
        
        if(!extraProperties.isEmpty()){
            prop = nonNullProperties(prop);
            prop.putAll(extraProperties);
        }

        if(!propertyProviders.isEmpty()){
            prop = nonNullProperties(prop);
            for (HashMap.Entry<String, Callable<String>> entry : propertyProviders.entrySet()) {
                String exterProp = null;
                try {
                    exterProp = entry.getValue().call();
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(exterProp != null)
                    prop.setProperty(entry.getKey(), exterProp);
            }
        }
        return prop;
    }

    /**
     * A null event or an unknown type is ignored. Because dispatch goes through the public
     * methods, each replayed event is checked again against the current context and initialized
     * state.
     */
    public static void replayPendingEvent(PendingEvent ev){
      if(ev == null) return;
      if(customKVEventType.equalsIgnoreCase(ev.eventType)){
          trackKVEvent(ev.eventId, ev.properties);
      }else if(customBeginKVEventType.equalsIgnoreCase(ev.eventType)){
          beginKVEvent(ev.eventId, ev.properties);
      }else if(customEndKVEventType.equalsIgnoreCase(ev.eventType)){
          endKVEvent(ev.eventId, ev.properties);
      }else if(customPageBeginEventType.equalsIgnoreCase(ev.eventType)){
          beginPage(ev.eventId);
      }else if(customPageEndEventType.equalsIgnoreCase(ev.eventType)){
          endPage(ev.eventId);
      }
    }

    /**
     * Expects a non-null event, since its fields are logged before the lock is taken.
     */
    public static void addPendingEvent(PendingEvent ev){
        log.debug("addPendingEvent, evtType:" + ev.eventType + ", eventId:" + ev.eventId);
        synchronized(MtaTracker.class){
           if(pendingEvents == null){
               pendingEvents = new ArrayList<>();
           }
           pendingEvents.add(ev);
        }
    }

    public static String getCustomProperty(String key, String defaultValue){
        String res = defaultValue;

        try{
            res = StatConfig.getCustomProperty(key, defaultValue);
        }catch(Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public static void setAutoActivityLifecycleStat(boolean enable) {
        try {
            StatConfig.setAntoActivityLifecycleStat(enable);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passes appContext as it stands, which is null until initialize or initWithChannel has run.
     */
    public static void setCustomUserId(String userId){
        StatConfig.setCustomUserId(appContext, userId);
    }

    /**
     * Properties are serialized with Properties.store so that MtaService can read them back with
     * Properties.load. A null prop adds no prop extra and arrives at MtaService as empty
     * properties. Any failure is logged and the event is dropped.
     */
    private static void sendToMtaService(String evtType, String eventId, Properties prop){
        log.debug("sendToMtaService, evtType:" + evtType + ", eventId:" + eventId);
        try {
            Intent intent = new Intent(appContext, MtaService.class);
            intent.putExtra("evtType", evtType);
            intent.putExtra("eventId", eventId);
            if(prop != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                prop.store(bos, null);
                intent.putExtra("prop", bos.toByteArray());
            }

            ComponentName cn = appContext.startService(intent);
            log.debug("startService, componentName:" + cn);
        }catch (Exception e){
            log.error("startService, exception: " + e);
        }
    }
}
