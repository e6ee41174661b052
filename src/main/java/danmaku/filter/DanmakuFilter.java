/*
 * Each filter claims danmakus through accept; measure and draw receive the danmaku typed as D,
 * which callers pass without a compile-time check.
 */
package danmaku.filter;

import android.graphics.Canvas;

import danmaku.core.DanmakuManager;
import danmaku.model.Danmaku;
import danmaku.util.DanmakuSize;

/**
 * Measures and draws the danmakus it accepts; the manager asks its filters in order.
 */
public abstract class DanmakuFilter<D extends Danmaku> {

    public abstract boolean accept(Danmaku danmaku);

    public abstract DanmakuSize measure(D danmaku);

    public abstract void draw(Canvas canvas, D danmaku, DanmakuManager manager, float x, float y);
}
