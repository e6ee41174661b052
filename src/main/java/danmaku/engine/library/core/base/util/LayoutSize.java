/*
 * A DanmakuSize with nothing added, named for sizes that come from a layouter.
 */
package danmaku.engine.library.core.base.util;

import danmaku.util.DanmakuSize;

/**
 * The size a layouter measured for one danmaku, in px.
 */
public class LayoutSize extends DanmakuSize {

    public LayoutSize(float width, float height) {
        super(width, height);
    }
}
