/*
 * Integer codes stored in BaseDanmakuData.type, which defaults to TYPE_TEXT.
 */
package com.tencent.wegame.videoplayer.common.danmaku

import android.support.annotation.Keep

@Keep
object DanmakuType {

    const val TYPE_GENERAL = 100

    const val TYPE_TEXT = 0x66

    const val TYPE_CUSTOM_VIEW = 0x67

}
