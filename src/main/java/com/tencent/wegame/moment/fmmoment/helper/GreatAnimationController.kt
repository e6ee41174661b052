/*
 * Plays a Lottie like animation next to a feed's like label and switches the label's icon around
 * it. startAnimation sets the empty icon and the formatted count, shows the Lottie view and
 * registers a listener. When the animation ends or is cancelled, the listener hides the view and
 * sets the liked icon. It then removes itself and notifies the AnimationEndListener with 0 and the
 * isLike flag. The same sequence runs whatever isLike is.
 */
package com.tencent.wegame.moment.fmmoment.helper

import android.animation.Animator
import android.support.annotation.DrawableRes
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.NumberFormatter
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.praise.AnimationEndListener
import com.tencent.wegame.moment.praise.PraiseAnimator

class GreatAnimationController(val lottieView: LottieAnimationView, private val greatView: TextView)
    : PraiseAnimator {

    override fun startAnimation(animationEndListener: AnimationEndListener?, isLike: Boolean, likeCount: Int) {

        applyGreatIcon(R.drawable.feed_great_empty_icon)
        val defaultString = ResourceUtils.getString(R.string.share_base_view_controller)
        greatView.text = NumberFormatter.formatCountOrDefault(likeCount, defaultString)
        lottieView.visibility = View.VISIBLE
        lottieView.setAnimation("data-4.json", LottieAnimationView.CacheStrategy.Weak)
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) = Unit

            override fun onAnimationEnd(animation: Animator?) {
                lottieView.visibility = View.GONE
                applyGreatIcon(R.drawable.feed_greated_icon)
                // Removing itself stops later plays on the same view from firing this listener and
                // the end listener again.
                lottieView.removeAnimatorListener(this)
                animationEndListener?.onAnimationEnd(0, isLike)
            }

            override fun onAnimationCancel(animation: Animator?) {
                lottieView.visibility = View.GONE
                applyGreatIcon(R.drawable.feed_greated_icon)
                lottieView.removeAnimatorListener(this)
                animationEndListener?.onAnimationEnd(0, isLike)
            }

            override fun onAnimationStart(animation: Animator?) = Unit
        })
        // A repeat count of 0 plays the animation once, so onAnimationEnd follows a single pass.
        lottieView.repeatCount = 0
        lottieView.playAnimation()
    }

    private fun applyGreatIcon(@DrawableRes iconRes: Int) {
        // Only the left drawable is set; top, right and bottom are cleared.
        greatView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
    }
}
