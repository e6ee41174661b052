/*
 * A yes-or-no check that DanmakuLog.isEnabled requires to be true, when one is present.
 */
package danmaku.core;

public interface DanmakuCondition {

    boolean check();
}
