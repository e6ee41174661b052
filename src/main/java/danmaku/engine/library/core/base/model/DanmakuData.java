/*
 * Base for danmakus that measure and draw themselves from their data. The constructor fetches the
 * manager's cache entry for TYPE once and hands it to applyConfig. Two flags track the work still
 * owed: both start dirty, setMeasuredWidth clears the measure flag, and marking drawing dirty also
 * raises the redraw flag inherited from Danmaku.
 */
package danmaku.engine.library.core.base.model;

import danmaku.core.DanmakuCacheEntry;
import danmaku.core.DanmakuManager;
import danmaku.engine.library.core.base.cache.CacheRequest;
import danmaku.engine.library.core.base.cache.CacheResult;
import danmaku.model.Danmaku;

/**
 * A danmaku drawn from its data by a filter of its own (the bullet layouter): its look comes from
 * the cache entry of its item type (config), applied once when it is created, and the dirty flags
 * say whether its size or its drawing must be worked out again.
 */
public abstract class DanmakuData<T, C extends DanmakuCacheEntry> extends Danmaku<T, C> {

    /**
     * Item type of data-drawn danmaku; the danmaku factory and the cache factory both key on it.
     */
    public static final int TYPE = 100;

    protected C config;

    /**
     * Start true, so a new item is always measured and drawn once.
     */
    private boolean measureDirty = true;

    private boolean drawDirty = true;

    public DanmakuData(DanmakuManager manager) {
        super(manager);
        // getConfig looks the entry up by type(), which here returns the constant TYPE, so the
        // lookup works while the object is still being built.
        this.config = getConfig();
        // No manager or no entry for TYPE leaves config null, and applyConfig is not called.
        if (this.config != null) {
            // This runs inside the superclass constructor, before the subclass's own field
            // initializers, which run afterwards and replace any value set here in a field that
            // has one.
            applyConfig();
        }
    }

    @Override
    public int type() {
        return TYPE;
    }

    /**
     * Copies what the item needs from config; called once config is known.
     */
    protected abstract void applyConfig();

    /**
     * Builds the drawing cache for the size asked and tells how big it came out.
     */
    public abstract CacheResult buildCache(CacheRequest request);

    public boolean isMeasureDirty() {
        return measureDirty;
    }

    public void setMeasureDirty(boolean measureDirty) {
        this.measureDirty = measureDirty;
    }

    public boolean isDrawDirty() {
        return drawDirty;
    }

    public void setDrawDirty(boolean drawDirty) {
        this.drawDirty = drawDirty;
        // Raising the flag also asks for a redraw; lowering it leaves needRedraw as it was.
        if (drawDirty) {
            setNeedRedraw(true);
        }
    }

    /**
     * The measured size is the size the engine lays the item out with.
     */
    public void setMeasuredWidth(float width) {
        setWidth(width);
        // Only the width setter clears measureDirty; setting the height alone leaves the item
        // still marked for measuring.
        this.measureDirty = false;
    }

    public void setMeasuredHeight(float height) {
        setHeight(height);
    }
}
