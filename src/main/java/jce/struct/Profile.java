/*
 * A user profile of strings, ints, longs and a list of integer tag ids, mapped to JCE tags 0 to
 * 16. Only avatar and signature, at tags 1 and 2, are required on read; everything else is
 * optional. writeTo leaves out null strings and a null tag list, but it always writes avatar,
 * signature and the numeric fields.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class Profile extends JceStruct {

	/**
	 * The one 0 element tells the stream to decode tag 8 as a list of Integer.
	 */
	static ArrayList<Integer>	defaultCodes = new ArrayList<Integer>();
	static {
		defaultCodes.add(0);
	}

	public String				name = "";

	public String				avatar = "";

	public String				signature = "";

	public long					birthday = 0;

	public String				location = "";

	public int 					gender = 0;

	public int 					age = 0;

	public int 					level = 0;

	/**
	 * Starts null and stays null unless tag 8 is present on read.
	 */
	public ArrayList<Integer>	tagIds = null;

	public int 					vipLevel = 0;

	public String				hobby = "";

	public int 					rank = 0;

	public long					lastLogin = 0;

	public String				email = "";

	public String				phone = "";

	public String				wechat = "";

	public String				qq = "";

	public Profile() {
	}

	public void readFrom(JceInputStream _is) {
		// name at tag 0 is optional even though it comes first. An absent optional string tag
		// leaves its field null, and the null checks in writeTo then leave it out.
		this.name = _is.readString(0, false);
		this.avatar = _is.readString(1, true);
		this.signature = _is.readString(2, true);
		// An optional numeric read returns the passed current value when the tag is missing, so
		// birthday, gender and the other numbers keep what they held before.
		this.birthday = (long) _is.read(birthday, 3, false);
		this.location = _is.readString(4, false);
		this.gender = (int) _is.read(gender, 5, false);
		this.age = (int) _is.read(age, 6, false);
		this.level = (int) _is.read(level, 7, false);
		this.tagIds = (ArrayList<Integer>) _is.read(defaultCodes, 8, false);
		this.vipLevel = (int) _is.read(vipLevel, 9, false);
		this.hobby = _is.readString(10, false);
		this.rank = (int) _is.read(rank, 11, false);
		this.lastLogin = (long) _is.read(lastLogin, 12, false);
		this.email = _is.readString(13, false);
		this.phone = _is.readString(14, false);
		this.wechat = _is.readString(15, false);
		this.qq = _is.readString(16, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != name) {
			_os.write(name, 0);
		}
		// avatar and signature match their required reads and are written without a null check.
		_os.write(avatar, 1);
		_os.write(signature, 2);
		_os.write(birthday, 3);
		if (null != location) {
			_os.write(location, 4);
		}
		_os.write(gender, 5);
		_os.write(age, 6);
		_os.write(level, 7);
		if (null != tagIds) {
			_os.write(tagIds, 8);
		}
		_os.write(vipLevel, 9);
		if (null != hobby) {
			_os.write(hobby, 10);
		}
		_os.write(rank, 11);
		_os.write(lastLogin, 12);
		if (null != email) {
			_os.write(email, 13);
		}
		if (null != phone) {
			_os.write(phone, 14);
		}
		if (null != wechat) {
			_os.write(wechat, 15);
		}
		if (null != qq) {
			_os.write(qq, 16);
		}
	}
}
