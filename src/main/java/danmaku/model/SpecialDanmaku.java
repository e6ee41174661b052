/*
 * A BaseDanmaku subtype with a fixed type code and an image-loaded flag, where marking the image
 * as loaded also asks the base class for a redraw.
 */
package danmaku.model;

import danmaku.core.DanmakuCacheEntry;
import danmaku.core.DanmakuManager;

/**
 * Danmaku drawn from a view holder (type -2147483647); it is redrawn once its image has loaded.
 */
public class SpecialDanmaku<T> extends BaseDanmaku<T, DanmakuCacheEntry> {

    public static final int TYPE = -2147483647;

    private boolean imageLoaded;

    public SpecialDanmaku(DanmakuManager manager) {
        super(manager);
    }

    @Override
    public int type() {
        return TYPE;
    }

    public boolean isImageLoaded() {
        return imageLoaded;
    }

    public void setImageLoaded(boolean imageLoaded) {
        this.imageLoaded = imageLoaded;
        // Only setting true requests a redraw; setting false leaves any pending redraw request as
        // it was.
        if (imageLoaded) {
            setNeedRedraw(true);
        }
    }
}
