/*
 * Immutable width and height handed to DanmakuData.buildCache.
 */
package danmaku.engine.library.core.base.cache;

/**
 * The size a danmaku's drawing cache is asked to cover, in px.
 */
public class CacheRequest {

    public final float width;

    public final float height;

    public CacheRequest(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
