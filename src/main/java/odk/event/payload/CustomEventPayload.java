/*
 * Takes a snapshot of one custom event when constructed: app, device, session and user values,
 * plus the event id, labels and key-value pairs. toJson writes it as one object with short keys.
 */
package odk.event.payload;

import android.content.Context;

import player.sdk.analytics.core.report.util.Logger;
import app.device.DeviceInfo;
import app.device.DeviceTimeHelper;
import app.event.send.AppContextHolder;

import java.util.Arrays;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomEventPayload extends BasePayload {

	private String appKey;

	private String userId;

	private String networkCode;

	private long sessionId;

	private long eventType;

	private long timestamp;

	private String machineId;

	private long eventIndex;

	private String userCustomId;

	private String eventId;

	private long duration;

	private long userType;

	private String appVersion;

	private long dataTime;

	private String channel;

	private JSONArray argArray;

	private JSONObject keyValues;

	private String ip;

	private String deviceId;

	public CustomEventPayload(Context context, String eventId, String[] arr, Properties obj) {
		super(context);

		StringBuilder content = new StringBuilder();

		content.append(eventId);
		
		this.appKey = DeviceTimeHelper.getAppKey(context);
		this.userId = DeviceTimeHelper.getDeviceId3(context);
		this.networkCode = DeviceInfo.getMacAddress(context);
		// 0 if DelayedInitTask has not yet set the seed.
		this.sessionId = AppContextHolder.getSessionSeed();
		this.eventType = EventType.CUSTOM.getCode();
		// Seconds, not milliseconds.
		this.timestamp = System.currentTimeMillis() / 1000;
		this.eventIndex = DeviceTimeHelper.nextEventIndex(context);
		this.userCustomId = DeviceTimeHelper.getCustomUid(context);
		this.userType = DeviceTimeHelper.getUserType(context);
		this.appVersion = DeviceTimeHelper.getAppVersion(context);
		this.channel = DeviceTimeHelper.getInstallChannel(context);
		dataTime = DeviceTimeHelper.getSessionId(context);
		this.machineId = DeviceTimeHelper.getUserTag(context);
		this.eventId = eventId;
		// Labels become a JSON array only when present; null or empty leaves argArray null, so
		// "ar" is left out.
		if (arr != null && arr.length > 0) {
			this.argArray = new JSONArray(Arrays.asList(arr));
			content.append(",");
			content.append(argArray.toString());
		}
		
		if (obj != null && obj.size() > 0) {
			// Copies the Properties entries into a JSON object; null or empty leaves keyValues
			// null, so "kv" is left out.
			this.keyValues = new JSONObject(obj);
			content.append(",");
			content.append(keyValues.toString());
		}
		this.ip = DeviceInfo.getIpAddress(context);
		this.deviceId = DeviceTimeHelper.getBuildId(context);
		content.toString();
		// Custom events always carry a duration of 0.
		this.duration = 0;
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		// putOpt skips a null value, so fields a helper returned as null are left out of the
		// output.
		try {
			json.putOpt("ky", appKey);
			json.putOpt("ui", userId);
			json.putOpt("mc", this.networkCode);
			json.putOpt("si", this.sessionId);
			json.putOpt("et", this.eventType);
			json.putOpt("ts", this.timestamp);
			json.putOpt("idx", eventIndex);
			json.putOpt("cui", this.userCustomId);
			json.putOpt("ut", this.userType);
			json.putOpt("av", this.appVersion);
			json.putOpt("ch", this.channel);
			json.putOpt("dts", this.dataTime);
			json.putOpt("mid", this.machineId);
			json.putOpt("ei", this.eventId);
			json.putOpt("du", this.duration);
			json.putOpt("ip", this.ip);
			json.putOpt("id", this.deviceId);
			json.putOpt("sv", "4.2.7");

			if (this.argArray != null && this.argArray.length() > 0) {
				json.putOpt("ar", this.argArray);
			}

			if (this.keyValues != null && this.keyValues.length() > 0) {
				json.putOpt("kv", this.keyValues);
			}

			// eventType is CUSTOM, so the omgid and omgbizid keys are not added.
			this.fillCommonFields(json, this.eventType);

		} catch (Throwable e) {
			// On failure the keys written so far are still returned as JSON.
			Logger.error(e.getMessage(), e);
		}

		return json.toString();
	}

}
