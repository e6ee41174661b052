/*
 * Plays a single Lottie praise animation in place of the praise icon, then shows the icon again
 * and reports to the caller. Before playing it sets the number text from the count that was passed
 * in, hiding it at zero. The animation listener removes itself on end or cancel, and both report
 * onAnimationEnd(0, isPraised), so callers get the same callback either way.
 */
package com.tencent.wegame.comment

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tencent.wegame.framework.common.url.NumberFormatter
import com.tencent.wegame.moment.praise.AnimationEndListener
import com.tencent.wegame.moment.praise.PraiseAnimator

class GreatAnimationController(
    val lottieView: LottieAnimationView,
    val greatView: ImageView,
    private val numberView: TextView
) : PraiseAnimator {

    override fun startAnimation(listener: AnimationEndListener?, isPraised: Boolean, repeatCount: Int) {
        // The repeatCount argument is shown as the praise count; for example, 0 hides the number
        // and any other value is formatted by NumberFormatter.
        val praiseCount = repeatCount
        if (praiseCount == 0) {
            numberView.visibility = View.GONE
        } else {
            numberView.visibility = View.VISIBLE
            numberView.text = NumberFormatter.formatCount(praiseCount)
        }

        greatView.visibility = View.INVISIBLE
        // Set to activated whatever isPraised is.
        greatView.isActivated = true
        lottieView.visibility = View.VISIBLE
        // The asset is cached with the weak strategy.
        lottieView.setAnimation("data-4.json", LottieAnimationView.CacheStrategy.Weak)

        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                greatView.visibility = View.VISIBLE
                lottieView.visibility = View.GONE
                // Removing the listener stops a later startAnimation from firing this callback a
                // second time.
                lottieView.removeAnimatorListener(this)
                listener?.onAnimationEnd(0, isPraised)
            }

            override fun onAnimationCancel(animation: Animator) {
                greatView.visibility = View.VISIBLE
                lottieView.visibility = View.GONE
                lottieView.removeAnimatorListener(this)
                listener?.onAnimationEnd(0, isPraised)
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        // A repeat count of 0 plays the animation once.
        lottieView.repeatCount = 0
        lottieView.playAnimation()
    }
}
