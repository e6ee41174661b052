/*
 * A list item view that shows its position number and an image, and caches its own measurement.
 * bind resets a flag so the next onMeasure does a full measure, and every later measure pass until
 * the next bind just repeats the stored size.
 */
package com.tencent.wegame.moment.test

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.moment.MomentViewIds

class ItemPrefetchView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var index = 0

    /**
     * Set by the first onMeasure after bind and cleared by bind; while it is true, onMeasure skips
     * measuring the children.
     */
    private var measured = false

    fun bind(position: Int) {
        measured = false
        index = position

        findViewById<TextView>(MomentViewIds.text_view).text = "$position"

        RequestManager.with(context)
                .load("https://img.example/vpic/0/c0878g7tupu.png/0")
                .into(findViewById<ImageView>(MomentViewIds.image_view))

        // Only the item at position 0 hides its image, 2500 ms (2.5 seconds) after binding.
        if (index == 0) {
            postDelayed({
                findViewById<ImageView>(MomentViewIds.image_view).visibility = View.GONE
            }, 2500)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure only once per bind; later passes reuse the previous size
        if (!measured) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            measured = true
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight)
        }

    }

}
