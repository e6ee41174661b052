/*
 * Plain holder for the x and y a touch was read at.
 */
package danmaku.engine;

/**
 * Where a click landed on the danmaku view, in view pixels.
 */
public class TouchPoint {

    public final float x;

    public final float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "TouchPoint(" + x + ", " + y + ")";
    }
}
