/*
 * Immutable answer from DanmakuData.buildCache.
 */
package danmaku.engine.library.core.base.cache;

/**
 * What building a drawing cache gave: its size in bytes and whether an earlier cache was reused.
 */
public class CacheResult {

    /**
     * Bytes taken by the built cache.
     */
    public final int size;

    public final boolean reused;

    public CacheResult(int size, boolean reused) {
        this.size = size;
        this.reused = reused;
    }
}
