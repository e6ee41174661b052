/*
 * Groups an optional tag string at JCE tag 0 with a Profile, a RecordHeader and an Address nested
 * as structs at required tags 1 to 3. The only constructor takes all four values.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Bundle2 extends JceStruct {

	/**
	 * Static prototypes tell the stream which struct type to decode each nested tag into.
	 */
	static Profile		defaultInfo = new Profile();

	static RecordHeader	defaultRecord = new RecordHeader();

	static Address		defaultProfile = new Address();

	public String		tag = "";

	public Profile		info = null;

	public RecordHeader	record = null;

	public Address		profile = null;

	public Bundle2(String tag, Profile info, RecordHeader record, Address profile) {
		this.tag = tag;
		this.info = info;
		this.record = record;
		this.profile = profile;
	}

	public void readFrom(JceInputStream _is) {
		this.tag = _is.readString(0, false);
		this.info = (Profile) _is.read((JceStruct) defaultInfo, 1, true);
		this.record = (RecordHeader) _is.read((JceStruct) defaultRecord, 2, true);
		this.profile = (Address) _is.read((JceStruct) defaultProfile, 3, true);
	}

	public void writeTo(JceOutputStream _os) {
		// Only tag is checked for null; the three nested structs are always written.
		if (null != tag) {
			_os.write(tag, 0);
		}
		_os.write(info, 1);
		_os.write(record, 2);
		_os.write(profile, 3);
	}
}
