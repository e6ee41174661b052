/*
 * Builds the session-start payload that DelayedInitTask sends, taking app, device and user values
 * and the new session seed at construction. toJson writes them under short keys, along with the
 * config hash and an EventCounter as a nested object.
 */
package odk.event.payload;

import android.content.Context;

import player.sdk.analytics.core.report.util.Logger;
import app.device.DeviceInfo;
import app.device.DeviceTimeHelper;
import app.device.SystemConfig;

import org.json.JSONObject;

public class InitPayload extends BasePayload {

	private String appKey;

	private String userId;

	private String networkCode;

	private long index;

	private long timestamp;

	private String cuid;

	private String machineId;

	private String ip;

	private long userType;

	private long eventType;

	private long sessionSeed;

	private String deviceId;

	private String config = "";

	private long dataTime;

	private EventCounter eventCounter;
	
	private String appVersion = "";
	
	private String channel = "";

	public InitPayload(Context context, long sessionSeed) {
		super(context);
		this.appKey = DeviceTimeHelper.getAppKey(context);
		this.userId = DeviceTimeHelper.getDeviceId3(context);
		this.index = DeviceTimeHelper.nextEventIndex(context);
		this.timestamp = System.currentTimeMillis() / 1000;
		this.networkCode = DeviceInfo.getMacAddress(context);
		this.cuid = DeviceTimeHelper.getCustomUid(context);
		this.machineId = DeviceTimeHelper.getUserTag(context);
		this.userType = DeviceTimeHelper.getUserType(context);
		// The fixed type 2 is not CUSTOM, so fillCommonFields also adds omgid and omgbizid.
		this.eventType = 2;
		this.sessionSeed = sessionSeed;
		this.ip = DeviceInfo.getIpAddress(context);
		this.deviceId = DeviceTimeHelper.getBuildId(context);
		this.dataTime = DeviceTimeHelper.getSessionId(context);
		this.config = SystemConfig.getConfigMd5(context);
		// Created here, so its state is captured when the payload is built, not when it is
		// serialized.
		this.eventCounter = new EventCounter(context);
		this.appVersion = DeviceTimeHelper.getAppVersion(context);
		this.channel = DeviceTimeHelper.getInstallChannel(context);
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("ky", this.appKey);
			json.putOpt("ui", this.userId);
			json.putOpt("idx", this.index);
			json.putOpt("ts", this.timestamp);
			json.putOpt("mc", this.networkCode);
			json.putOpt("cui", this.cuid);
			json.putOpt("mid", this.machineId);
			json.putOpt("ut", this.userType);
			json.putOpt("et", this.eventType);
			json.putOpt("si", this.sessionSeed);
			json.putOpt("ip", this.ip);
			json.putOpt("id", this.deviceId);
			json.putOpt("dts", this.dataTime);
			json.putOpt("cfg", this.config);
			// A failure in this nested serialization or later stops the remaining keys, and the
			// partial object is still returned.
			json.putOpt("ev", this.eventCounter.toJson());			
			json.putOpt("sv", "4.2.7");
			json.putOpt("av", this.appVersion);
			json.putOpt("ch", this.channel);
			this.fillCommonFields(json, this.eventType);
		} catch (Throwable e) {
			Logger.error(e.getMessage(), e);
		}
		return json.toString();
	}

}
