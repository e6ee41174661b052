/*
 * An immutable pair of measured dimensions; both fields are final and set only by the constructor.
 */
package danmaku.util;

/**
 * Measured width and height of one danmaku in pixels.
 */
public class DanmakuSize {

    public final float width;

    public final float height;

    public DanmakuSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
