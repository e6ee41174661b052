/*
 * A reward entry of six required int fields and a required list of string tags at JCE tags 0 to 6.
 * Decoding fails if any tag is absent, and writeTo writes all seven.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class Reward extends JceStruct {

	/**
	 * The one empty-string element marks String as the list's element type for the decoder.
	 */
	static ArrayList<String>	defaultNames = new ArrayList<String>();
	static {
		defaultNames.add("");
	}

	public int					rewardId = 0;

	public int					rewardType = 0;

	public int					amount = 0;

	public int					expireTime = 0;

	public int					minLevel = 0;

	public int					count = 0;

	/**
	 * Starts null on construction and is filled by readFrom from tag 6.
	 */
	public ArrayList<String>	tags = null;

	public Reward() {
	}

	public void readFrom(JceInputStream _is) {
		this.rewardId = (int) _is.read(rewardId, 0, true);
		this.rewardType = (int) _is.read(rewardType, 1, true);
		this.amount = (int) _is.read(amount, 2, true);
		this.expireTime = (int) _is.read(expireTime, 3, true);
		this.minLevel = (int) _is.read(minLevel, 4, true);
		this.count = (int) _is.read(count, 5, true);
		this.tags = (ArrayList<String>) _is.read(defaultNames, 6, true);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(rewardId, 0);
		_os.write(rewardType, 1);
		_os.write(amount, 2);
		_os.write(expireTime, 3);
		_os.write(minLevel, 4);
		_os.write(count, 5);
		// tags is passed to the stream without a null check, like every other field here.
		_os.write(tags, 6);
	}
}
