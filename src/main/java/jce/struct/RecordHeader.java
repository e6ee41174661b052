/*
 * A header of a long uid, a nickname and seventeen int fields, encoded at JCE tags 0 to 18 in
 * ascending order. Only uid and nickname are required on read. Any of tags 2 to 18 may be absent,
 * and the missing fields keep their prior values. writeTo writes all nineteen fields with no null
 * checks.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RecordHeader extends JceStruct {

	public long		uid = 0;

	public String	nickname = "";

	public int 		gender = 0;

	public int 		age = 0;

	public int 		level = 0;

	public int 		vipLevel = 0;

	public int 		region = 0;

	public int 		platform = 0;

	public int 		version = 0;

	public int 		channel = 0;

	public int 		status = 0;

	public int 		flags = 0;

	public int 		score = 0;

	public int 		rank = 0;

	public int 		coins = 0;

	public int 		items = 0;

	public int 		tasks = 0;

	public int 		badges = 0;

	public int 		sessionType = 0;

	public RecordHeader() {
	}

	/**
	 * Reads follow ascending tag order, matching writeTo. A missing optional int returns the value
	 * passed in, so on a fresh instance an absent counter reads as 0.
	 */
	public void readFrom(JceInputStream _is) {
		this.uid = (long) _is.read(uid, 0, true);
		this.nickname = _is.readString(1, true);
		this.gender = (int) _is.read(gender, 2, false);
		this.age = (int) _is.read(age, 3, false);
		this.level = (int) _is.read(level, 4, false);
		this.vipLevel = (int) _is.read(vipLevel, 5, false);
		this.region = (int) _is.read(region, 6, false);
		this.platform = (int) _is.read(platform, 7, false);
		this.version = (int) _is.read(version, 8, false);
		this.channel = (int) _is.read(channel, 9, false);
		this.status = (int) _is.read(status, 10, false);
		this.flags = (int) _is.read(flags, 11, false);
		this.score = (int) _is.read(score, 12, false);
		this.rank = (int) _is.read(rank, 13, false);
		this.coins = (int) _is.read(coins, 14, false);
		this.items = (int) _is.read(items, 15, false);
		this.tasks = (int) _is.read(tasks, 16, false);
		this.badges = (int) _is.read(badges, 17, false);
		this.sessionType = (int) _is.read(sessionType, 18, false);
	}

	public void writeTo(JceOutputStream _os) {
		// Every field is written, including those with optional tags, so the output always carries
		// all nineteen tags even if the input lacked some.
		_os.write(uid, 0);
		_os.write(nickname, 1);
		_os.write(gender, 2);
		_os.write(age, 3);
		_os.write(level, 4);
		_os.write(vipLevel, 5);
		_os.write(region, 6);
		_os.write(platform, 7);
		_os.write(version, 8);
		_os.write(channel, 9);
		_os.write(status, 10);
		_os.write(flags, 11);
		_os.write(score, 12);
		_os.write(rank, 13);
		_os.write(coins, 14);
		_os.write(items, 15);
		_os.write(tasks, 16);
		_os.write(badges, 17);
		_os.write(sessionType, 18);
	}
}
