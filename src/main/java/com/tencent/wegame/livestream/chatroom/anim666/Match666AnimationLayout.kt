/*
 * Floats randomly chosen drawables upward inside a FrameLayout. Each showRandomDrawable call adds
 * an ImageView at the bottom center and builds a combined animator for it. The animator moves the
 * view along a random cubic Bézier path to the top while fade-and-scale enter and exit animations
 * run on the same view. A listener removes the view when that animator ends. Nothing is shown
 * until setDrawables has supplied items and a measure pass has recorded the layout size.
 */
package com.tencent.wegame.livestream.chatroom.anim666

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import java.util.Random

class Match666AnimationLayout : FrameLayout {

    /**
     * When non-null, these replace the default enter and exit animations built per view.
     */
    var enterAnimationSet: AnimatorSet? = null
    var exitAnimationSet: AnimatorSet? = null
    private var drawables: ArrayList<Drawable> = arrayListOf()
    private val random = Random()
    private var layoutWidth: Int = 0
    private var layoutHeight: Int = 0
    private var itemWidth: Int = 0
    private var itemHeight: Int = 0
    /**
     * The peak scale: the end value of the enter animation and the start value of the exit
     * animation.
     */
    var scale = 1.0f
    /**
     * Length of the upward path in milliseconds.
     */
    var duration = 1000L

    constructor(context: Context) : super(context) {
        // Draws on a hardware layer while many views animate their alpha and scale.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * All parts start together. With the defaults, the enter runs from 0 to 250 ms, the path from
     * 0 to 1000 ms and the exit from 500 to 1000 ms, so the view fades out as it reaches the top.
     * setTarget pushes the view to every child animator.
     */
    private fun createAnimator(view: View): Animator {
        val enterAnimation = ensureEnterAnimation(view)
        val exitAnimation = ensureExitAnimation(view)
        val pathAnimator = createPathAnimator(view)
        val animationSet = AnimatorSet()

        if (enterAnimation != null && exitAnimation != null) {
            animationSet.playTogether(enterAnimation, pathAnimator, exitAnimation)
        } else {
            animationSet.play(pathAnimator)
        }

        animationSet.setTarget(view)
        return animationSet
    }

    /**
     * 进场动画
     */
    private fun createEnterAnimation(view: View): AnimatorSet {
        // Grows from 20% alpha and scale to full alpha and the configured scale over 250 ms.
        val alphaAnimator = ObjectAnimator.ofFloat(view, ALPHA, 0.2f, 1f)
        val scaleXAnimator = ObjectAnimator.ofFloat(view, SCALE_X, 0.2f, scale)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, SCALE_Y, 0.2f, scale)

        val animationSet = AnimatorSet()
        animationSet.duration = 250L
        animationSet.interpolator = PathInterpolator(0.28f, 0f, 0.02f, 1f)
        animationSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator)
        animationSet.setTarget(view)
        return animationSet
    }

    /**
     * 退场动画
     */
    private fun createExitAnimation(view: View): AnimatorSet {
        val alphaAnimator = ObjectAnimator.ofFloat(view, ALPHA, 1f, 0f)
        // Shrinks to 60% of scale while fading out; for example, scale 1.5 ends at 0.9.
        val scaleXAnimator = ObjectAnimator.ofFloat(view, SCALE_X, scale, 0.6f * scale)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, SCALE_Y, scale, 0.6f * scale)
        val animationSet = AnimatorSet()
        animationSet.startDelay = 500L
        animationSet.duration = 500L
        animationSet.interpolator = PathInterpolator(0.28f, 0f, 0.67f, 1f)
        animationSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator)
        animationSet.setTarget(view)
        return animationSet
    }

    private fun ensureEnterAnimation(view: View) = enterAnimationSet ?: createEnterAnimation(view)

    private fun ensureExitAnimation(view: View) = exitAnimationSet ?: createExitAnimation(view)

    /**
     * Removing each view when its animation ends keeps the layout from filling up with finished
     * items.
     */
    private inner class ViewRemovingListener(private val target: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            removeView(target)
        }
    }

    /**
     * @createDes 666动画的数据源
     */
    fun setDrawables(drawableList: ArrayList<Drawable>) {
        // The item size comes from the first drawable only, so all drawables are laid out at that
        // size. An empty list keeps the previous size.
        drawables = drawableList
        if (drawables.size > 0) {
            itemHeight = drawables[0].intrinsicHeight
            itemWidth = drawables[0].intrinsicWidth
        }
    }

    fun showRandomDrawable() {
        // Returns silently before drawables are set or before the first measure.
        if (drawables.size == 0 || layoutWidth == 0 || itemWidth == 0) {
            return
        }
        val imageView = ImageView(context)
        val drawableIndex = random.nextInt(drawables.size)
        imageView.setImageDrawable(drawables[drawableIndex])
        val layoutParams = LayoutParams(itemWidth, itemHeight)
        // Bottom-center placement matches the start point of the path.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        imageView.layoutParams = layoutParams
        addView(imageView)

        val animator = createAnimator(imageView)
        animator.addListener(ViewRemovingListener(imageView))
        animator.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Cached on every measure for the placement and path math.
        layoutWidth = measuredWidth
        layoutHeight = measuredHeight
    }

    /**
     * x is uniform over 0..(layoutWidth - itemWidth), or stays 0 when the item is at least as wide
     * as the layout. y is uniform over 0 until layoutHeight / rate, so rate 2 keeps the point in
     * the upper half; for example, a height of 600 gives 0..299. layoutHeight / rate must be
     * positive for nextInt.
     */
    private fun randomControlPoint(rate: Int): PointF {
        val point = PointF()
        if (layoutWidth - itemWidth > 0) {
            point.x = (0..(layoutWidth - itemWidth)).shuffled().first().toFloat()
        }
        point.y = random.nextInt(layoutHeight / rate).toFloat()
        return point
    }

    private fun createPathAnimator(view: View): ValueAnimator {
        val path = Path()

        // Starts with the item's top-left at bottom center; for example, a width of 300 and an
        // item width of 60 give x = 120.
        path.moveTo(((layoutWidth - itemWidth) / 2).toFloat(), (layoutHeight - itemHeight).toFloat())
        val point1 = randomControlPoint(1)
        val point2 = randomControlPoint(2)
        val point3 = randomControlPoint(1)

        // Ends at y = 0, the top edge, at a random x.
        path.cubicTo(point1.x, point1.y, point2.x, point2.y, point3.x, 0f)

        // One animator drives both View.X and View.Y from the path's coordinates.
        val animator = ObjectAnimator.ofFloat(view, View.X, View.Y, path)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.target = view
        animator.duration = duration
        return animator
    }

}
