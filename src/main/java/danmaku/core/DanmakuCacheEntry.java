/*
 * Marker type for per-type cache objects, declaring no methods of its own.
 */
package danmaku.core;

public interface DanmakuCacheEntry {
}
