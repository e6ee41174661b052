/*
 * Receives full-screen events of a player: a tap on the small window, entering, exiting, showing
 * and hiding, plus the exitFullScreen request.
 */
package com.tencent.wegame.service.business.player;

public interface CloudFullScreenListener {

    /**
     * 点击小窗全屏
     */
    void onFullScreenTap();

    /**
     * 弹出全屏
     */
    void onEnterFullScreen();

    /**
     * 退出全屏
     */
    void onExitFullScreen();

    /**
     * 退出全屏
     */
    void exitFullScreen();

    /**
     * 全屏出来
     */
    void onFullScreenShow();

    /**
     * 全屏隐藏
     */
    void onFullScreenHide();
}
