/*
 * Draws the ImageView's bitmap, stretched to the view's size, inside a shape with a straight top
 * and sides and a bottom that bows downward as a quadratic curve. onDraw fills that shape first,
 * then paints the bitmap with SRC_IN, so only pixels over the shape stay visible.
 */
package com.tencent.wegame.moment.community.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView
import com.tencent.wegame.moment.MomentAttrs

class ArcImageView : ImageView {

    private val arcPath = Path()
    private var arcHeight = 0
    private lateinit var paint: Paint

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, MomentAttrs.ArcImageView)
        arcHeight = typedArray.getDimensionPixelSize(MomentAttrs.ArcImageView_arcHeight, 0)
        typedArray.recycle()

        // SRC_IN blends against what is already drawn underneath, and the hardware layer gives the
        // view its own transparent buffer to blend into.
        setLayerType(LAYER_TYPE_HARDWARE, null)

        paint = Paint()
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        // Anything other than a BitmapDrawable draws nothing, because ImageView's own drawing is
        // never called here.
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return
        arcPath.rewind()
        arcPath.moveTo(0f, 0f)
        arcPath.lineTo(0f, (height - arcHeight).toFloat())
        // The sides end arcHeight above the bottom and the control point sits arcHeight below it,
        // so the curve's midpoint lands on the bottom edge. For height 200 and arcHeight 20, the
        // ends are at 180 and the control point at 220, giving 0.25·180 + 0.5·220 + 0.25·180 =
        // 200.
        arcPath.quadTo((width / 2).toFloat(), (height + arcHeight).toFloat(), width.toFloat(), (height - arcHeight).toFloat())
        arcPath.lineTo(width.toFloat(), 0f)
        arcPath.close()

        val keepRect = Rect(0, 0, bitmap.width, bitmap.height)
        val showRect = Rect(0, 0, width, height)

        canvas.drawPath(arcPath, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, keepRect, showRect, paint)
        paint.xfermode = null
    }

}
