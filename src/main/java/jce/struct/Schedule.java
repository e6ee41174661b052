/*
 * A schedule entry with a long start time, an int end time, repeat mode, priority, state, slot,
 * title and content at JCE tags 0 to 7. Every tag is required on read and written without
 * conditions, so both methods must keep the same tag for each field.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Schedule extends JceStruct {

	/**
	 * startTime is a long while endTime is an int, and each is read back with its own field's
	 * width.
	 */
	public long		startTime = 0;

	public int 		endTime = 0;

	public int 		repeatMode = 0;

	public int 		priority = 0;

	public int 		state = 0;

	public int 		slot = 0;

	public String	title = "";

	public String	content = "";

	public Schedule() {
	}

	public void readFrom(JceInputStream _is) {
		this.startTime = (long) _is.read(startTime, 0, true);
		this.endTime = (int) _is.read(endTime, 1, true);
		this.repeatMode = (int) _is.read(repeatMode, 2, true);
		this.priority = (int) _is.read(priority, 3, true);
		this.state = (int) _is.read(state, 4, true);
		this.slot = (int) _is.read(slot, 5, true);
		this.title = _is.readString(6, true);
		this.content = _is.readString(7, true);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(startTime, 0);
		_os.write(endTime, 1);
		_os.write(repeatMode, 2);
		_os.write(priority, 3);
		_os.write(state, 4);
		_os.write(slot, 5);
		_os.write(title, 6);
		_os.write(content, 7);
	}
}
