/*
 * Contract of a persistent store of typed values by key, whose reads fall back to a given default
 * and whose puts can be grouped into a batch.
 */
package pritalia;

import java.util.Map;

/**
 * A persistent key-value store; puts inside beginBatch() are written by commit2().
 */
public interface KeyValueStore {
    int getInt(String key, int defaultValue);
    long getLong(String key, long defaultValue);
    String getString(String key);
    String getString(String key, String defaultValue);
    boolean getBoolean(String key, boolean defaultValue);
    void clear();
    void beginBatch();
    boolean remove(String key);
    boolean putInt(String key, int value);
    boolean putLong(String key, long value);
    boolean putString(String key, String value);
    boolean putBoolean(String key, boolean value);
    boolean commit2();
    Map getAll();
}
