/*
 * Makes a danmaku of a given type; a null result makes DanmakuManager use a BaseDanmaku.
 */
package danmaku.core;

import danmaku.model.Danmaku;

public interface DanmakuFactory {

    Danmaku createDanmaku(DanmakuManager manager, int type);
}
