package com.tencent.wegame.autoplay

/**
 * 自动播放控制方，媒体对象通过 attach 关联
 */
interface AutoPlayable
