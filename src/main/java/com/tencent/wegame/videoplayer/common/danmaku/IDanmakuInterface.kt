/*
 * Contract for a danmaku renderer backed by a view of type T. Callers set up the context and
 * config, build or attach the view, feed it BaseDanmakuData items, and clear, pause, resume and
 * release it.
 */
package com.tencent.wegame.videoplayer.common.danmaku

import android.content.Context
import android.support.annotation.Keep
import android.view.View
import com.tencent.wegame.videoplayer.core.VideoBuilder

@Keep
interface IDanmakuInterface<T> {

    fun initDanmakuContext(context: Context, danmuConfig: VideoBuilder.DanmuConfig?)

    fun buildDanmakuView(): View?

    fun setDanmakuView(danmuView: T?)

    fun addDanmaku(data: BaseDanmakuData?)

    fun setDanmuConfig(danmuConfig: VideoBuilder.DanmuConfig?)

    fun getDanmakuView(): View?

    fun clearDanmu()

    fun onPause()

    fun onResume()

    fun release()

}
