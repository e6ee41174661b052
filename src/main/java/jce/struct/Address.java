/*
 * Carries an address record and maps it to and from JCE tags 0 to 12. Only the name at tag 0 is
 * required on read, so a record holding just a name still decodes. writeTo leaves out any null
 * string field except name, and it always writes the int fields.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Address extends JceStruct {

	public String	name = "";

	public String	province = "";

	public String	city = "";

	public String	district = "";

	public String	street = "";

	public int 		zipCode = 0;

	public int 		latitude = 0;

	public int 		longitude = 0;

	public int 		addressType = 0;

	public String	phone = "";

	public int 		isDefault = 0;

	public String	tag = "";

	public String	memo = "";

	public Address() {
	}

	public void readFrom(JceInputStream _is) {
		this.name = _is.readString(0, true);
		// An absent optional string tag leaves the field null instead of failing. The null checks
		// in writeTo then leave that field out, so an absent tag stays absent when the record is
		// written again.
		this.province = _is.readString(1, false);
		this.city = _is.readString(2, false);
		this.district = _is.readString(3, false);
		this.street = _is.readString(4, false);
		// An absent optional int tag returns the value passed in, so zipCode and the ints after it
		// keep their current values, 0 on a fresh instance.
		this.zipCode = (int) _is.read(zipCode, 5, false);
		this.latitude = (int) _is.read(latitude, 6, false);
		this.longitude = (int) _is.read(longitude, 7, false);
		this.addressType = (int) _is.read(addressType, 8, false);
		this.phone = _is.readString(9, false);
		this.isDefault = (int) _is.read(isDefault, 10, false);
		this.tag = _is.readString(11, false);
		this.memo = _is.readString(12, false);
	}

	public void writeTo(JceOutputStream _os) {
		// name has no null check because it is the one required tag.
		_os.write(name, 0);
		if (null != province) {
			_os.write(province, 1);
		}
		if (null != city) {
			_os.write(city, 2);
		}
		if (null != district) {
			_os.write(district, 3);
		}
		if (null != street) {
			_os.write(street, 4);
		}
		_os.write(zipCode, 5);
		_os.write(latitude, 6);
		_os.write(longitude, 7);
		_os.write(addressType, 8);
		if (null != phone) {
			_os.write(phone, 9);
		}
		_os.write(isDefault, 10);
		if (null != tag) {
			_os.write(tag, 11);
		}
		if (null != memo) {
			_os.write(memo, 12);
		}
	}
}
