/*
 * Builds the cache entry for a numeric type when DanmakuManager has none stored for it.
 */
package danmaku.core;

public interface CacheFactory {

    DanmakuCacheEntry createCache(int type);
}
