/*
 * Holds an account record of strings, ints and one float, and converts it to and from the JCE
 * library's tagged binary form. readFrom reads tags 0 to 21 in the same ascending order that
 * writeTo writes them, so a field's tag must stay the same in both methods. Every tag is required
 * on read except tag 4, and writeTo writes all 22 fields without conditions.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Account extends JceStruct {

	/**
	 * Strings start as "" because writeTo passes them to the stream with no null check, so a fresh
	 * instance writes these values.
	 */
	public String	username = "";

	public String	passwordHash = "";

	public String	salt = "";

	public int 		userId = 0;

	public float	ratio = (float) 0;

	public int 		type = 0;

	public String	deviceId = "";

	public String	osVersion = "";

	public String	model = "";

	public int 		appId = 0;

	public int 		channelId = 0;

	public String	sign = "";

	public int 		startTime = 0;

	public int 		endTime = 0;

	public int 		quota = 0;

	public int 		used = 0;

	public int 		limit = 0;

	public int 		accountLevel = 0;

	public int 		group = 0;

	public String	token = "";

	public int 		expireSeconds = 0;

	public int 		refreshSeconds = 0;

	public Account() {
	}

	/**
	 * A required read fails when its tag is absent from the stream. The numeric reads pass in the
	 * field's current value, and the stream returns that value only when an optional tag is
	 * missing.
	 */
	public void readFrom(JceInputStream _is) {
		this.username = _is.readString(0, true);
		this.passwordHash = _is.readString(1, true);
		this.salt = _is.readString(2, true);
		this.userId = (int) _is.read(userId, 3, true);
		// Tag 4 is the only optional tag here. If the stream lacks it, ratio keeps the value it
		// had before readFrom, which is 0 on a new instance.
		this.ratio = (float) _is.read(ratio, 4, false);
		this.type = (int) _is.read(type, 5, true);
		this.deviceId = _is.readString(6, true);
		this.osVersion = _is.readString(7, true);
		this.model = _is.readString(8, true);
		this.appId = (int) _is.read(appId, 9, true);
		this.channelId = (int) _is.read(channelId, 10, true);
		this.sign = _is.readString(11, true);
		this.startTime = (int) _is.read(startTime, 12, true);
		this.endTime = (int) _is.read(endTime, 13, true);
		this.quota = (int) _is.read(quota, 14, true);
		this.used = (int) _is.read(used, 15, true);
		this.limit = (int) _is.read(limit, 16, true);
		this.accountLevel = (int) _is.read(accountLevel, 17, true);
		this.group = (int) _is.read(group, 18, true);
		this.token = _is.readString(19, true);
		this.expireSeconds = (int) _is.read(expireSeconds, 20, true);
		this.refreshSeconds = (int) _is.read(refreshSeconds, 21, true);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(username, 0);
		_os.write(passwordHash, 1);
		_os.write(salt, 2);
		_os.write(userId, 3);
		_os.write(ratio, 4);
		_os.write(type, 5);
		_os.write(deviceId, 6);
		_os.write(osVersion, 7);
		_os.write(model, 8);
		_os.write(appId, 9);
		_os.write(channelId, 10);
		_os.write(sign, 11);
		_os.write(startTime, 12);
		_os.write(endTime, 13);
		_os.write(quota, 14);
		_os.write(used, 15);
		_os.write(limit, 16);
		_os.write(accountLevel, 17);
		_os.write(group, 18);
		_os.write(token, 19);
		_os.write(expireSeconds, 20);
		_os.write(refreshSeconds, 21);
	}
}
