/*
 * Captures device fields once, at construction, and writes them into a payload's JSON under short
 * keys. omgid and omgbizid are added for every event type except CUSTOM (code 1000), so
 * InitPayload, with type 2, includes them as empty strings.
 */
package odk.event.payload;

import android.content.Context;

import app.device.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePayload {

	private long osType;

	private String osVersion;

	private String model;

	private long jailbreak;

	private String manufacturer;

	private String omgId;

	private String omgBizId;

	protected BasePayload(Context context) {
		this.osType = DeviceInfo.getOsType(context);
		this.osVersion = DeviceInfo.getOsVersion(context);
		this.model = DeviceInfo.getModel(context);
		this.jailbreak = DeviceInfo.getRootFlag(context);
		this.manufacturer = DeviceInfo.getManufacturer(context);
		this.omgId = "";
		this.omgBizId = "";
	}

	/**
	 * Subclasses call this after writing their own keys.
	 */
	protected void fillCommonFields(JSONObject json, long eventType) throws JSONException {
		json.putOpt("os", this.osType);
		json.putOpt("ov", this.osVersion);
		json.putOpt("md", this.model);
		json.putOpt("jb", this.jailbreak);
		json.putOpt("mf", this.manufacturer);

		if (eventType != EventType.CUSTOM.getCode()) {
			json.putOpt("omgid", this.omgId);
			json.putOpt("omgbizid", this.omgBizId);
		}
	}

}
