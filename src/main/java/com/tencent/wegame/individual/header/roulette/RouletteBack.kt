/*
 * Paints the roulette's three track rings and fixes the square bounds of the circle that its
 * companion views align to. The bounds come from the screen width and config at construction. The
 * tracks are copies of those bounds grown outward, and bindRoulette shares that same RectF with
 * the other views.
 */
package com.tencent.wegame.individual.header.roulette

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class RouletteBack @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet)
    : ImageView(context, attrs) {

    private var wheelSize = 0f
    private var arcBounds = RectF()
    private val arcPath = Path()
    private val paint = Paint()
    private val sectorPainter = TrackModel()

    init {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Order matters: initSectors copies arcBounds, which stays all zeros until initBounds
        // fills it.
        initBounds()
        initSectors()
    }


    private fun initSectors() {
        sectorPainter.setTracks(arrayListOf (
                Track(expandRect(arcBounds, 0), 0),
                Track(expandRect(arcBounds, 1), 1),
                Track(expandRect(arcBounds, 2), 2)
        ))
    }

    /**
     * 根据半弦长和弓高计算圆弧半径
     */
    private fun getRadius(): Float {
        // Example: a 1080 px wide screen gives a half chord of 540, and an item size of 100 gives
        // (540·540 + 100·100) / 200 = 1508.
        return (wheelSize / 2f * (wheelSize / 2f) + RouletteConfig.getItemSize() * RouletteConfig.getItemSize()) / (RouletteConfig.getItemSize() * 2)
    }

    /**
     * 绑定渲染内容
     */
    fun bindRoulette(rouletteLayout: RouletteLayout,
                     rouletteTouch: RouletteView,
                     rouletteCover: RouletteCover,
                     rouletteFloat: RouletteFloat) {
        // All four receivers get this one arcBounds object, not a copy.
        rouletteLayout.bind(sectorPainter, arcBounds, RouletteConfig.getMinTrackGap())
        rouletteTouch.setup(rouletteLayout, arcBounds)
        rouletteCover.setArcRect(arcBounds)
        rouletteFloat.setArcRect(arcBounds)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawSectors(canvas)
    }


    /**
     * 初始化圆和一个正方形和圆弧路径
     */
    private fun initBounds() {
        wheelSize = DensityHelper.getScreenWidth().toFloat()
        val radius = getRadius()

        // arcBounds is a square of side 2·radius centred on the screen, so its left and right
        // edges usually lie off screen; its top is the layout radius.
        arcBounds.left = wheelSize / 2f - radius
        arcBounds.right = wheelSize / 2f + radius
        arcBounds.top = RouletteConfig.getLayoutRadius()
        arcBounds.bottom = RouletteConfig.getLayoutRadius() + arcBounds.right - arcBounds.left

        arcPath.reset()
        arcPath.moveTo(arcBounds.right, arcBounds.top + (arcBounds.bottom - arcBounds.top) / 2)
        arcPath.lineTo(arcBounds.right, 0f)
        arcPath.lineTo(arcBounds.left, 0f)
        arcPath.lineTo(arcBounds.left, arcBounds.top + (arcBounds.bottom - arcBounds.top) / 2)
        arcPath.arcTo(arcBounds, 180f, 180f)
        arcPath.close()
        paint.isAntiAlias = true

    }


    private fun expandRect(rect: RectF, index: Int): RectF {
        // Moves every side out by the summed spacing, so the track stays concentric with
        // arcBounds; a sum of 20 widens the square by 40.
        val space = RouletteConfig.getTrackSpaceSum(index).toFloat()
        return RectF(rect.left - space, rect.top - space, rect.right + space, rect.bottom + space)
    }


    /**
     * 绘制扇形轨道
     */
    private fun drawSectors(canvas: Canvas) {
        sectorPainter.drawTracks(canvas)
    }

}
