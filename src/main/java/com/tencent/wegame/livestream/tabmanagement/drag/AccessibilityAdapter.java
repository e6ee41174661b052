/*
 * Hooks a view holder gets when a drag starts and ends.
 */
package com.tencent.wegame.livestream.tabmanagement.drag;

public interface AccessibilityAdapter {

    /**
     * 选中时
     */
    void onItemSelected();

    /**
     * 释放时
     */
    void onItemClear();

}
