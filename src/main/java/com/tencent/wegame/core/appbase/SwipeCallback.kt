package com.tencent.wegame.core.appbase

/**
 * Hosts implement this to decide whether dragging down may close them and how to close.
 */
interface SwipeCallback {

    /**
     * 下滑触发消失时回调， 具体页面自己实现消失功能
     */
    fun onSwipeDismiss()

    /**
     * 手指拖拽时是否允许下滑隐藏
     * @return 返回true 表示允许下滑隐藏，返回false 表示不允许下滑隐藏
     */
    fun isSwipeEnabled(): Boolean
}
