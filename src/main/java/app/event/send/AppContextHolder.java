/*
 * Holds the process-wide application Context and one lazily built instance that owns a per-process
 * SharedPreferences file and a background workHandler. getInstance builds the instance once with
 * double-checked locking. The constructor resolves the Context, opens the preferences, sets
 * initialized and posts DelayedInitTask to workHandler. trackCustomEvent posts TrackEventTask to
 * that same handler. The preferences hold the config string, the user record as JSON, and the time
 * of the last successful record-count report, which scheduleResend checks before scheduling
 * RecordNumSender.
 */
package app.event.send;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import player.sdk.analytics.core.report.util.DatabaseHandler;
import player.sdk.analytics.core.report.util.IoUtils;
import player.sdk.analytics.core.report.util.Logger;
import player.sdk.analytics.core.report.util.TaskRunner;
import app.device.DeviceInfo;
import app.userinfo.model.UserRecord;
import exception.report.ErrorReporter;

import org.json.JSONObject;

import java.util.Properties;

/**
 * 入口类，保存配置与用户信息到 SharedPreferences，并调度自定义事件的上报
 */
public class AppContextHolder {

	/**
	 * Written only by the constructor and read directly by the package's tasks and callbacks,
	 * which run after getInstance has set it.
	 */
	static Context appContext ;
    /**
     * Written by DelayedInitTask on the worker and read by payloads through getSessionSeed;
     * volatile so other threads see the new value, which stays 0 until that task has run.
     */
    static volatile long sessionSeed ;
    
    /**
     * Volatile so the unlocked null check in getInstance never sees a partly built instance.
     */
    private static volatile AppContextHolder instance = null;
    /**
     * Set only after prefs is assigned; trackCustomEvent drops events while it is false.
     */
    private volatile boolean initialized = false;
    /**
     * Assigned in the constructor, before DelayedInitTask is posted, so every method can read it
     * right after getInstance. The name is prefixed with the process name, so each process keeps
     * separate preferences.
     */
    SharedPreferences prefs;
    DatabaseHandler workHandler = new DatabaseHandler("player_odk_main_handler", true);
	
	/**
	 * 初始化时生成的随机会话标识
	 */
	public static long getSessionSeed(){
		return sessionSeed;
	}

    
    public static Context getAppContext() {
		return appContext;
	}

	private AppContextHolder(Context context){
    	// Throwing here leaves instance null, so a later getInstance call with a valid Context can
    	// build it.
    	if(context == null) {
    		Logger.warn("ODK init The Context can not be null!");
    		throw new IllegalArgumentException("init context is null");
    	}

    	// Failures are logged and reported with code 1001 instead of thrown, so getInstance still
    	// stores this instance; initialized stays false if the failure came before the flag is
    	// set.
    	try {
        	// The application Context is kept rather than the caller's, so the static field does
        	// not keep an Activity alive.
        	Context app = context.getApplicationContext();
        	if(app == null) {
        		Logger.notice("ODK init The application is null, use customer context");
        		appContext = context;
        	} else {
        		appContext = app;
        	}
        	prefs = appContext.getSharedPreferences(DeviceInfo.readProcessName(appContext) + "player_odk_pri_pre_db", Context.MODE_PRIVATE);
        	initialized = true;
        	// Posted last, so the task sees appContext and prefs already set.
        	workHandler.post(new DelayedInitTask(this));
    	} catch (Throwable e) {
    		Logger.error("init", e);
    		ErrorReporter.getInstance(appContext).reportException(e, 1001, "player odk init error "
			+ e.toString());
    	}
    }
    
    /**
     * The context argument is used only on the first successful call; later calls return the
     * stored instance and ignore it.
     */
    public static AppContextHolder getInstance(Context context){
    	if(instance == null){
    		synchronized (AppContextHolder.class){
    			if(instance == null){
    				instance = new AppContextHolder(context);
    			}
    		}
    	}
    	return instance;
    }
    
    public String getConfig() {
    	// Returns an empty string until saveConfig has stored something.
    	return prefs.getString("cfg_content", "");
    }
    
    public void setUser(UserRecord user) {
		saveUser(user);
    }

    /**
     * Returns at once and does no payload work on the caller's thread; all building and sending
     * happens in TrackEventTask on workHandler.
     */
    public void trackCustomEvent(Context context, String eventId, String[] tags, Properties keyValues) {
    	if(!initialized) {
    		Logger.warn("trackCustomEndEvent handler not start");
    		return;
    	}
    	workHandler.post(new TrackEventTask(this, eventId, tags, keyValues));
    }

    /**
     * DelayedInitTask registers this with NetworkMonitor, so stored events are resent when the
     * network changes.
     */
    NetworkListener flushCallback = new ResendCallback(this);
    
    /**
     * 上报目前的缓存数据条数
     */
    public void scheduleResend(long total) {
    	if(isResendDue()) {
    		TaskRunner.schedule(new RecordNumSender(appContext, total));
    	}
    }
    
    private boolean isResendDue() {
        // 0 when no report has succeeded yet.
        long last = this.prefs.getLong("resend_num", 0);
        return !IoUtils.isWithinInterval(last);
    }
    
    public void onResendSent() {
    	Logger.debug("send record num ok");
        // commit writes synchronously, so the new time is stored before the next isResendDue
        // check.
        this.prefs.edit().putLong("resend_num", System.currentTimeMillis()).commit();
    }
    
    public void saveConfig(String json, String md5) {
        this.prefs.edit().putString("cfg_content", json).commit();
    }
    
    public void saveUser(UserRecord model){
    	// Stores the user as one JSON string under "user" with the short keys that getUser reads
    	// back; a null model throws inside the try and is reported with code 8001.
    	SharedPreferences.Editor editor = this.prefs.edit();
    	try {			
			JSONObject value = new JSONObject();
			value.put("uid", model.getDeviceId());
			value.put("ut", model.getUserType());
			value.put("av", model.getAppVersion());
			value.put("ts", model.getUserTime());
			value.put("usi", model.isSynced());
			editor.putString("user", value.toString());
			editor.commit();
		} catch (Throwable e) {
			Logger.error("insertUser", e);
			ErrorReporter.getInstance(appContext).reportException(e, 8001, "insertUser error : " + e.toString());
		}
    }
    
    public UserRecord getUser(){
    	String usres = this.prefs.getString("user", "");
    	// No stored user gives null without parsing.
    	if(TextUtils.isEmpty(usres))
    		return null;
    	try {
    		JSONObject json = new JSONObject(usres);
    		String uid = json.optString("uid");
    		// Missing keys fall back to the opt defaults: 0 for numbers, an empty string for text.
    		int ut = json.optInt("ut");
    		String av = json.optString("av");
    		long ts = json.optLong("ts");
    		// A missing "usi" counts as false.
    		boolean usi = json.has("usi") ? json.getBoolean("usi") : false;
    		return new UserRecord(uid, ut, av, ts, usi);
    	} catch (Throwable e) {
    		Logger.error("queryUser", e);
			ErrorReporter.getInstance(appContext).reportException(e, 8001, "queryUser error : " + e.toString());
    	}
    	return null;
    }
}
