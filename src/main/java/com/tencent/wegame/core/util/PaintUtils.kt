/*
 * Reads text measurements from a Paint's font metrics.
 */
package com.tencent.wegame.core.util

import android.graphics.Paint

object PaintUtils {

    fun measureText(paint:Paint,str:String):Float{
        return paint.measureText(str)
    }

    fun getLeadingHeight(paint: Paint):Float{
        var fontMetrics = paint.getFontMetrics()

        // FontMetrics.ascent is negative, so this sums leading and the height above the baseline.
        var height = fontMetrics.leading - fontMetrics.ascent;
        return height;
    }

    fun getTextHeight(paint: Paint):Float{

        var fontMetrics = paint.getFontMetrics()
        var height = fontMetrics.descent - fontMetrics.ascent

        return height
    }

}
