/*
 * Draws a narrow strip with two parts: a translucent cubic curve bowing left from the right edge,
 * and a label drawn one character per line that slides left as the strip widens. Call
 * initLayout(height) before updateWidth, because updateWidth builds the curve from height and
 * getTextRight needs textLimit; both calls also need layoutParams to be set. onDraw recomputes
 * textRight through drawLabel, and openGameZone acts on that last drawn value.
 */
package com.tencent.wegame.main.feeds

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.tencent.wegame.core.AppContextHolder2
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import java.util.Properties
import kotlin.math.exp

class GameEdgeView : View {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) :
            this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr)

    /**
     * Upper bound for width, 60dp, set in initLayout.
     */
    private var maxWidth: Float = 0f

    private var width: Float = 0f

    private var height: Float = 0f

    private var lineHeight = 0f

    private val textPaint = Paint()

    private var edgePaint = Paint()

    private var edgePath = Path()

    private var startPoint = PointF()

    private var endPoint = PointF()

    private var controll1 = PointF()

    private var controll2 = PointF()

    private var textLimit = 0f

    private var triggerDistance = 0f

    /**
     * The label's leftward offset from the right edge, rewritten on every draw.
     */
    private var textRight = 0.0

    private var label = ResourceUtils.getString(FeedsResources.game_edge_view)

    /**
     * 从当前剩余长度，计算需要缩短的文字计算
     */
    private fun getTextRight(): Double {
        // Logistic curve of width capped at textLimit. At ratio 0.75 it gives textLimit/1.5, about
        // 0.67×textLimit. It passes the 0.98 trigger once the ratio reaches about 1.15.
        val limit = textLimit * 2.2F

        // The offset stays 0 until updateWidth has set a positive width.
        if (this.width <= 0) {
            return 0.0
        }

        //占比
        val ratio = (this.width * 1.0 / limit)

        return 1.0 / (1.0 + exp(-8 * (ratio - 0.75)) * 0.5) * 1 * textLimit
    }

    fun initLayout(height: Int) {

        textPaint.textSize = WindowUtil.dpToPx(this.context, 9.0F).toFloat()
        textPaint.color = ContextCompat.getColor(context, FeedsColorIds.C7)
        textPaint.isAntiAlias = true

        edgePaint.isAntiAlias = true

        this.height = height.toFloat()
        this.layoutParams.height = this.height.toInt()

        val fm = textPaint.fontMetrics
        lineHeight = fm.descent - fm.ascent
        maxWidth = WindowUtil.dpToPx(context, 60.0F).toFloat()

        // Threshold is 1.5 times the width of the label's first character at 9dp.
        textLimit = 1.5F * (textPaint.measureText(
                label, 0, 1))

        triggerDistance = textLimit * 0.98F
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        edgePaint.color = Color.parseColor("#80efaf03")
        edgePaint.strokeWidth = 8F

        edgePath.reset()
        edgePath.moveTo(startPoint.x, startPoint.y)
        edgePath.cubicTo(
                controll1.x, controll1.y,
                controll2.x, controll2.y,
                endPoint.x, endPoint.y
        )

        canvas?.drawPath(edgePath, edgePaint)

        drawLabel(canvas)
    }

    fun updateWidth(width: Float) {
        // Width is 1.6 times the input, capped at maxWidth; for example, 20px becomes 32px.
        this.width = width * 1.6F
        this.width = if (this.width > maxWidth) maxWidth else this.width

        layoutParams.width = this.width.toInt()

        startPoint = PointF(this.width, 0.0F)
        endPoint = PointF(this.width, height)

        // Both control points sit at x=0, width/3 above and below the middle, so a wider view
        // gives a rounder bulge.
        controll1 = PointF(
                0F,
                height / 2.0F - this.width / 3.0F
        )

        controll2 = PointF(
                0F,
                height / 2.0F + this.width / 3.0F
        )

        // Needed so the changed layoutParams width is applied.
        requestLayout()
    }


    fun openGameZone() {
        // Context must be an Activity, otherwise the cast throws.
        if (textRight >= triggerDistance) {
            OpenSDK.peekInstance().handle(
                    context as Activity,
                    "${context.resources.getString(FeedsResources.app_page_scheme)}://game_zone_entrance_list"
            )

            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(
                    AppContextHolder2.onKickOff(),
                    "01002004",
                    Properties().apply {
                        put("from", 1)
                    }
            )
        }
    }

    private fun drawLabel(canvas: Canvas?) {
        textRight = getTextRight()

        if (textRight > triggerDistance) {
            label = ResourceUtils.getString(FeedsResources.game_edge_view)
        } else {
            label = ResourceUtils.getString(FeedsResources.all_txt)
        }

        // Centres the column vertically, with offsetY as the first baseline. For example, height
        // 300, lineHeight 20 and 4 characters give (300−80)/2+20 = 130.
        var offsetY = (height - lineHeight * label.length) / 2 + lineHeight

        label.map {

            // x = width − textRight, so a larger offset moves the column left.
            canvas?.drawText(it.toString(), this.width - textRight.toFloat(), offsetY, textPaint)
            offsetY += lineHeight
        }
    }
}
