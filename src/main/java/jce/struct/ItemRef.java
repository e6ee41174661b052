/*
 * Describes an item by name, id, count, type, icon and quality, encoded at JCE tags 0 to 5. All
 * six tags are required on read and all are written without conditions, so a stream missing any of
 * them fails to decode.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ItemRef extends JceStruct {

	public String	itemName = "";

	public int 		itemId = 0;

	public int 		itemCount = 0;

	public int 		itemType = 0;

	public String	itemIcon = "";

	public int 		quality = 0;

	public ItemRef() {
	}

	public void readFrom(JceInputStream _is) {
		this.itemName = _is.readString(0, true);
		this.itemId = (int) _is.read(itemId, 1, true);
		this.itemCount = (int) _is.read(itemCount, 2, true);
		this.itemType = (int) _is.read(itemType, 3, true);
		this.itemIcon = _is.readString(4, true);
		this.quality = (int) _is.read(quality, 5, true);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(itemName, 0);
		_os.write(itemId, 1);
		_os.write(itemCount, 2);
		_os.write(itemType, 3);
		_os.write(itemIcon, 4);
		_os.write(quality, 5);
	}
}
