/*
 * A task description holding ids, a name, a timestamp, several display strings, progress and a
 * long total at JCE tags 0 to 11. All tags are required on read and all are written. readFrom
 * reads the tags in the same ascending order writeTo writes them, so renumbering a field means
 * changing both methods together.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TaskRecord extends JceStruct {

	public int			taskId = 0;

	public int			taskType = 0;

	public String		taskName = "";

	public long			timestamp = 0;

	public String		iconUrl = "";

	public String		description = "";

	public String		rewardText = "";

	public String		link = "";

	public String		extraJson = "";

	public String		tag = "";

	public int			progress = 0;

	public long			total = 0;

	public TaskRecord() {
	}

	/**
	 * Each typed read casts back to the field's own type: long for timestamp and total, int for
	 * the other numbers. A missing tag of any kind makes the decode fail.
	 */
	public void readFrom(JceInputStream _is) {
		this.taskId = (int) _is.read(taskId, 0, true);
		this.taskType = (int) _is.read(taskType, 1, true);
		this.taskName = _is.readString(2, true);
		this.timestamp = (long) _is.read(timestamp, 3, true);
		this.iconUrl = _is.readString(4, true);
		this.description = _is.readString(5, true);
		this.rewardText = _is.readString(6, true);
		this.link = _is.readString(7, true);
		this.extraJson = _is.readString(8, true);
		this.tag = _is.readString(9, true);
		this.progress = (int) _is.read(progress, 10, true);
		this.total = (long) _is.read(total, 11, true);
	}

	public void writeTo(JceOutputStream _os) {
		// Written in ascending tag order with no null checks on the strings.
		_os.write(taskId, 0);
		_os.write(taskType, 1);
		_os.write(taskName, 2);
		_os.write(timestamp, 3);
		_os.write(iconUrl, 4);
		_os.write(description, 5);
		_os.write(rewardText, 6);
		_os.write(link, 7);
		_os.write(extraJson, 8);
		_os.write(tag, 9);
		_os.write(progress, 10);
		_os.write(total, 11);
	}
}
