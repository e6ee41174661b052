/*
 * Measures and draws plain-text danmaku for the danmaku engine. accept limits it to items whose
 * class is exactly DanmakuTextItem. measure stores the computed size on the item, and draw paints
 * its text with the item's color and alpha. Both read the shared display config and use maxWidth
 * as the text size. One TextPaint is reused across draw calls.
 */
package com.tencent.wegame.player.danmaku

import android.graphics.Canvas
import android.graphics.Color
import android.text.TextPaint
import com.tencent.wegame.videoplayer.common.danmaku.BaseDanmakuData
import danmaku.model.Danmaku
import danmaku.core.DanmakuManager
import danmaku.filter.DanmakuFilter
import danmaku.util.DanmakuSize
import danmaku.util.DensityUtils

class DanmakuTextDrawer : DanmakuFilter<DanmakuTextItem>() {

    private val paint: TextPaint = TextPaint()

    override fun accept(danmaku: Danmaku<*, *>?): Boolean {
        // A null item or a subclass of DanmakuTextItem is rejected.
        return danmaku?.javaClass == DanmakuTextItem::class.java
    }

    override fun measure(danmaku: DanmakuTextItem): DanmakuSize {
        val displayConfig = DanmakuManager.getDisplayConfig()
        // Stroke is added on both sides. For example, text 100 wide with stroke 2 gives 104.
        val width = DensityUtils.measureText(displayConfig.maxWidth, getText(danmaku)) + displayConfig.textStroke + displayConfig.textStroke
        val textHeight = DensityUtils.getTextHeight(displayConfig.maxWidth)
        // With padding 4 and text height 20, the height is 28.
        val height = 2 * displayConfig.padding + textHeight

        danmaku.setHeight(height)
        danmaku.setWidth(width)

        return DanmakuSize(width, height)
    }

    override fun draw(canvas: Canvas, danmaku: DanmakuTextItem, danmakuContext: DanmakuManager, x: Float, y: Float) {
        val displayConfig = DanmakuManager.getDisplayConfig()
        paint.color = getTextColor2(danmaku)
        paint.textSize = displayConfig.maxWidth
        paint.alpha = danmaku.alpha
        canvas.drawText(
                getText(danmaku),
                x + displayConfig.textStroke,
                y + displayConfig.padding - paint.ascent(),
                paint
        )
    }

    private fun getText(danmaku: Danmaku<*, *>): String {
        val data = danmaku.getData()
        if (data is BaseDanmakuData) {
            // Null content draws as an empty string, and other data types fall back to toString.
            return data.msgContext ?: ""
        }
        return data.toString()
    }

    private fun getTextColor2(danmaku: Danmaku<*, *>): Int {
        val data = danmaku.getData()
        if (data is BaseDanmakuData) {
            return data.textColor ?: Color.WHITE
        } else {
            return Color.WHITE
        }
    }
}
