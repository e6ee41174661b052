/*
 * Reports the playback time; DanmakuManager treats a negative value as live mode.
 */
package danmaku.core;

public interface PlayTimeSupplier {

    long getPlayTime();
}
