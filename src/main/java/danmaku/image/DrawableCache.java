/*
 * Least-recently-used cache holding at most 64 drawables by key.
 */
package danmaku.image;

import android.util.LruCache;

/**
 * Keeps the most recently used drawables by key.
 */
public class DrawableCache<V> extends LruCache<String, V> {

    public DrawableCache() {
        super(64);
    }
}
