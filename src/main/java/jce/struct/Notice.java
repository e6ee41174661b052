/*
 * A notice with a numeric id, a title and a required list of text lines, plus an optional footer,
 * at tags 0 to 3. writeTo leaves out a null footer.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class Notice extends JceStruct {

	/**
	 * The one empty-string element marks String as the list's element type when decoding.
	 */
	static ArrayList<String>	defaultLines = new ArrayList<String>();
	static {
		defaultLines.add("");
	}

	public int					noticeId = 0;

	public String				title = "";

	/**
	 * Starts null and is filled from tag 2 by readFrom.
	 */
	public ArrayList<String>	lines = null;

	public String				footer = "";

	public Notice() {
	}

	public void readFrom(JceInputStream _is) {
		this.noticeId = (int) _is.read(noticeId, 0, true);
		this.title = _is.readString(1, true);
		this.lines = (ArrayList<String>) _is.read(defaultLines, 2, true);
		this.footer = _is.readString(3, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(noticeId, 0);
		_os.write(title, 1);
		_os.write(lines, 2);
		if (null != footer) {
			_os.write(footer, 3);
		}
	}
}
