/*
 * Playable item contract: the controller attaches itself, then plays or stops in a view.
 */
package com.tencent.wegame.autoplay

import android.view.View

/**
 * 媒体对象，定义给可以播放多媒体音频视频等的类实现
 */
interface AutoPlayMedia {

    fun attach(targetAutoPlayable: AutoPlayable)

    fun play(targetView: View)

    fun stop(targetView: View)
}
