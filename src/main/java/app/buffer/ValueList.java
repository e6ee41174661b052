/*
 * An ArrayList that also carries one extra value, which can be set only while it is still null.
 */
package app.buffer;

import java.util.ArrayList;

public class ValueList<T> extends ArrayList<T>{

	private Object value;

	public synchronized <V> V getValue() {
		return (V)value;
	}

	public synchronized <V> void setValueOnce(V value) {
		if (this.value == null)
			this.value = value;
	}

}
