/*
 * Danmaku with type 0 and nothing added, so it is left to whichever filter accepts it.
 */
package danmaku.model;

import danmaku.core.DanmakuCacheEntry;
import danmaku.core.DanmakuManager;

/**
 * Plain danmaku whose payload is drawn as text; type 0.
 */
public class BaseDanmaku<T, C extends DanmakuCacheEntry> extends Danmaku<T, C> {

    public BaseDanmaku(DanmakuManager manager) {
        super(manager);
    }

    @Override
    public int type() {
        return 0;
    }
}
