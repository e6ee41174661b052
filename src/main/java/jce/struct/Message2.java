/*
 * Holds a timestamped, weighted message with a sender, a body and a list of Comment replies,
 * encoded at tags 1 to 5. All five tags are required, and no field uses tag 0.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class Message2 extends JceStruct {

	/**
	 * The single placeholder Comment gives the stream the element type for decoding the reply
	 * list.
	 */
	static ArrayList<Comment>	defaultReplies = new ArrayList<Comment>();
	static {
		defaultReplies.add(new Comment());
	}

	public long					timestamp = 0;

	public float				weight = (float) 0;

	public String				sender = "";

	public String				body = "";

	public ArrayList<Comment>	replies = null;

	public Message2() {
	}

	public void readFrom(JceInputStream _is) {
		// timestamp is read as a long, the same width that writeTo writes it at tag 1.
		this.timestamp = (long) _is.read(timestamp, 1, true);
		this.weight = (float) _is.read(weight, 2, true);
		this.sender = _is.readString(3, true);
		this.body = _is.readString(4, true);
		this.replies = (ArrayList<Comment>) _is.read(defaultReplies, 5, true);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(timestamp, 1);
		_os.write(weight, 2);
		_os.write(sender, 3);
		_os.write(body, 4);
		_os.write(replies, 5);
	}
}
