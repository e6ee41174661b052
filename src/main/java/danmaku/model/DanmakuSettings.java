/*
 * Reads an integer setting by key, handing both the key and the fallback straight to
 * DanmakuLog.getInt; the class keeps no state of its own.
 */
package danmaku.model;

import danmaku.core.DanmakuCacheEntry;
import danmaku.core.DanmakuLog;

/**
 * Shared settings entry, used for types the cache factory has no entry for.
 */
public class DanmakuSettings implements DanmakuCacheEntry {

    public static int getInt(String key, int defaultValue) {
        return DanmakuLog.getInt(key, defaultValue);
    }
}
