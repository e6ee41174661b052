/*
 * Two ways a CloudPlayer fits video to the screen, passed to setScreenMode.
 */
package com.tencent.wegame.service.business.player;

public enum ScreenMode {

    /**
     * 全屏-视频填充
     */
    FULL_FILL_SCREEN,

    /**
     * 全屏-适应分辨率
     */
    ADJUST_RESOLUTION,
}
