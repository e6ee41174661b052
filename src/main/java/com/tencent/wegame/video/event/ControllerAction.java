package com.tencent.wegame.video.event;

/**
 * UI actions passed from overlay views to their listeners.
 */
public enum ControllerAction
{
    BACK_CLICK, // 返回事件点击
    BACK_CLICK_ON_FULLSCREEN, //全屏下返回事件点击
    CACHE_CLICK, //快捷缓存事件点击
    ATTATION_CLICK, //关注事件点击
    ITEM_CLICK, //item事件点击
    REOPEN_CLICK, //移动网络下重新开始事件点击
    MORE_CLICK, //点击全屏模式下更多
    SET_DANMU,
    SHOW_CONTROLLER,
    HIDE_CONTROLLER
}
