package com.tencent.wegame.autoplay

/**
 * 播放操作类型
 */
enum class AutoPlayAction {

    /**
     * 开始播放
     */
    PLAY,
    /**
     * 停止播放
     */
    STOP,
    /**
     * 不处理
     */
    NONE
}
