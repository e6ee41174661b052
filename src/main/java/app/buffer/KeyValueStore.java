/*
 * Holds values by string key in a Hashtable; get casts them unchecked to the requested type.
 */
package app.buffer;

import java.util.Hashtable;

public class KeyValueStore {

	private Hashtable<String, Object> map = new Hashtable<String, Object>();

	public void put(String key, Object value) {
		map.put(key, value);
	}

	public <T> T get(String key) {
		return (T)map.get(key);
	}
}
