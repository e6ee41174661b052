package com.tencent.wegame.livestream.tabmanagement.drag;

/**
 * Implemented by the adapter to reorder its data when a drag passes over another item.
 */
public interface AccessibilityItem {

    /**
     * item移动监听
     *
     * @param fromPosition 起始位置
     * @param toPosition   目标位置
     */
    void onItemMove(int fromPosition, int toPosition);

}
