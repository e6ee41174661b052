/*
 * Slides a view down out of sight and back up with a custom Animation that writes the view's y on
 * every frame. show and hide keep a hidden flag, so repeated calls do nothing. hide is also
 * ignored while an animation runs, which the listener tracks through its start and end callbacks.
 * Positions are computed from the y captured at construction, shifted by the difference between
 * the original base offset and the latest target offset.
 */
package com.tencent.wegame.main

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class TabBarSlideAnimator(baseOffset: Int, private val container: View) {

    private var hidden: Boolean = false
    var baseOffset: Int = baseOffset
        private set
    var targetOffset = baseOffset
        private set
    /**
     * Captured once at construction. Every frame positions the view relative to this value, not
     * its current y.
     */
    var startY: Float = container.y
        private set
    private var animating: Boolean = false

    fun setAnimating(animating: Boolean) {
        this.animating = animating
    }

    /**
     * Not blocked by animating, so a show can start while a hide is still running.
     */
    fun show(baseOffset: Int) {
        if (!hidden) return
        targetOffset = baseOffset
        slideView(container, container.height, true, 150L)
        hidden = false
    }

    fun hide(baseOffset: Int) {
        if (animating || hidden) return
        targetOffset = baseOffset
        slideView(container, container.height, false, 150L)
        hidden = true
    }

    /**

     * @param duration in millisecond
     */
    fun slideView(view: View, height: Int, show: Boolean, duration: Long) {

        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // time runs from 1 to 0 when showing and from 0 to 1 when hiding. Example: height
                // 120, base equal to target, hiding at interpolatedTime 0.5 gives y = startY + 60.
                val time = if (show) 1 - interpolatedTime else interpolatedTime
                val distance = (height * time).toInt()
                // start position shifted by the base/target difference, plus the animated slide distance
                view.y = startY - (baseOffset - targetOffset) + distance
            }

            override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
                super.initialize(width, height, parentWidth, parentHeight)
            }
        }
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                setAnimating(true)
            }

            override fun onAnimationEnd(animation: Animation) {
                setAnimating(false)
                view.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        animation.duration = duration
        // The y written in the last frame remains after clearAnimation in onAnimationEnd, because
        // it is a view property and not part of the animation's transformation.
        animation.fillAfter = true
        animation.repeatCount = 0
        view.startAnimation(animation)
    }

}
