/*
 * Source of keyed integer settings; DanmakuLog.getInt passes its key and default through.
 */
package danmaku.core;

public interface IntConfigProvider {

    int getInt(String key, int defaultValue);
}
