/*
 * Supplies the DisplayConfig that DanmakuManager stores on first use in place of a default one.
 */
package danmaku.core;

public interface DisplayConfigProvider {

    DisplayConfig getDisplayConfig();
}
