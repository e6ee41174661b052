/*
 * Stateless geometry for the roulette. It turns touch points into angles and radial velocity parts
 * around the centre of a bounds rectangle, and it sizes or steps tracks from their arc length and
 * index. Each touch helper first shifts coordinates so that the rectangle's centre is the origin,
 * then uses the trigonometry.
 */
package com.tencent.wegame.individual.header.roulette

import android.graphics.PointF
import android.graphics.Rect

object RouletteMath {
    // 当前轨道的所有 角align(对齐)的个数
    @JvmStatic
    fun slotOf(track: Track): Int {
        // Division is truncated, so an arc length of 250 with a pivotSize of 100 gives 2 slots.
        return (track.arcLength / RouletteConfig.pivotSize).toInt()
    }

    /**
     * 将间隔在两点与圆心之间的夹角，映射到轨道上
     */
    @JvmStatic
    fun angleBetween(fromX: Float, fromY: Float, toX: Float, toY: Float, boundsRect: Rect): Double {
        // 使用圆心作圆点坐标系，向量A, B与水平面向右轴夹角即为角位移
        val pto = PointF(boundsRect.width() / 2f, boundsRect.height() / 2f)
        val va = PointF(fromX - boundsRect.left - pto.x, fromY - boundsRect.top - pto.y)
        val vb = PointF(toX - boundsRect.left - pto.x, toY - boundsRect.top - pto.y)

        // mm is |A|·|B|. If either point lies exactly on the centre it is 0, and the method
        // returns 0 instead of dividing by zero.
        val mm = Math.pow(
            (va.x * va.x + va.y * va.y) * 1.0 * (vb.x * vb.x + vb.y * vb.y),
            0.5
        )
        // 两向量夹角余弦值
        var consin = 0.0
        // Clamping to [0, 1] keeps acos defined despite rounding and caps the result at 90
        // degrees, so vectors more than 90 degrees apart still report 90. The value is unsigned,
        // and callers must add the direction.
        if (mm > 0) consin = Math.max(0.0, Math.min(1.0, (va.x * vb.x + va.y * vb.y) / mm))
        // 弧度转为角度
        return (if (mm > 0) Math.acos(consin) else 0.0) / Math.PI * 180
    }

    /**
     * 从指定位置滚到下一个头衔需要的角度，左右都允许放宽 spinFactor / 2度
     */
    @JvmStatic
    fun targetAngle(track: Track, slot: Int): Double {
        // Adds a uniform jitter of plus or minus spinFactor / 2; index 0 adds no slot step.
        val step = 360f / track.index
        // Float division by an index of 0 gives Infinity instead of throwing. With index 4 the
        // step is 90, so slot 2 adds 180 degrees.
        val slotStep = if (step.isInfinite()) 0.0 else step.toDouble()
        // Math.random() lies in [0, 1), so the jitter interval is half-open: the lower bound can
        // occur but the upper bound cannot.
        return track.angle + slotStep * slot + (Math.random() * RouletteConfig.spinFactor - RouletteConfig.spinFactor / 2.0f)
    }

    /**
     * 将间隔在两点上的投影长度映射到轨道上
     */
    @JvmStatic
    fun projectedRadius(
        x: Float,
        y: Float,
        rx: Float,
        ry: Float,
        boundsRect: Rect
    ): Double {
        // 使用圆心作 圆点坐标系  (则，其他象限的点在刻画弧线轴的夹角时，会出现将钝角当成90-180 之间的锐角)
        val pto =
            PointF(x - boundsRect.left - boundsRect.width() / 2f, y - boundsRect.top - boundsRect.height() / 2f)
        // 始点圆心与终点圆心组成的线与X轴的夹角，且按右下角象限投影
        val mm = Math.pow(pto.x * 1.0 * pto.x + pto.y * pto.y, 0.5)
        // Stays 0 when the point is exactly at the centre, because no direction can be formed
        // there.
        var projection = 0.0
        if (mm > 0) {
            // 两向量夹角余弦值
            val consin = Math.max(-1.0, Math.min(1.0, pto.x / mm))
            val angle = Math.acos(consin)
            // 速度方向与弧线切线部分的投影
            projection = rx * Math.sin(angle) + ry * Math.cos(angle)
        }

        return projection
    }

}
