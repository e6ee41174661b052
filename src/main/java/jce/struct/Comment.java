/*
 * A small record of author, score and text at tags 0 to 2. Only text may be absent on read, and
 * writeTo leaves out a null text.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Comment extends JceStruct {

	public String	author = "";

	public int 		score = 0;

	public String	text = "";

	public Comment() {
	}

	public void readFrom(JceInputStream _is) {
		this.author = _is.readString(0, true);
		this.score = (int) _is.read(score, 1, true);
		this.text = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(author, 0);
		_os.write(score, 1);
		if (null != text) {
			_os.write(text, 2);
		}
	}
}
