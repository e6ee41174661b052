/*
 * Gives the line count DanmakuManager uses in place of the one derived from display config.
 */
package danmaku.core;

public interface MaxLinesSupplier {

    int getMaxLines();
}
