/*
 * Pairs the line index of the hit danmaku with the click's horizontal distance from that danmaku's
 * left edge.
 */
package danmaku.engine;

/**
 * Which danmaku a click hit and where on it.
 */
public class ClickResult {

    public final int line;

    public final float offsetX;

    public ClickResult(int line, float offsetX) {
        this.line = line;
        this.offsetX = offsetX;
    }

    @Override
    public String toString() {
        return "ClickResult(line=" + line + ", offsetX=" + offsetX + ")";
    }
}
