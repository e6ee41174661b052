/*
 * Receives the click on a danmaku, forwarded by DanmakuManager.notifyListener when a listener is
 * set.
 */
package danmaku.core;

import danmaku.model.Danmaku;

public interface DanmakuListener {

    void onClick(Danmaku danmaku);
}
