package com.tencent.wegame.feeds.exposure

/**
 * Implemented by list items that want to receive how long they were on screen.
 */
public interface VisibleDurationCallback {
    /**
     * 报告item曝光时间回调
     *
     * @param position 位置索引
     * @param duration 曝光时长 毫秒
     */
    fun onItemVisibleDuration(position: Int, duration: Long)
}
