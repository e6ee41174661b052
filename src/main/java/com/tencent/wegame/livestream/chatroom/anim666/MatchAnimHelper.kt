/*
 * Flashes a highlight view by fading its alpha up and back down once, then hides it, and starts a
 * Lottie animation for the big effect. In showLightAnimation the view's visibility acts as the
 * running flag. The view is made VISIBLE before the animator starts, and HideOnEndListener sets it
 * GONE when the animator ends or is cancelled. resetAnimation also sets it GONE, so the next flash
 * can start.
 */
package com.tencent.wegame.livestream.chatroom.anim666

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import app.log2.Logger
import app.log.AppLog

class MatchAnimHelper {
    companion object {

        fun showLightAnimation(lightView: View?, bkg: Int, isBig: Boolean = false) {
            lightView ?: return
            // A VISIBLE view means a flash is still in progress, because the listener hides it
            // when done, so a second call returns early instead of stacking animators.
            val isRun = lightView.visibility == View.VISIBLE
            Logger.debug("MatchAnim", "showLightAnimation isBig:$isBig;isRun:$isRun")
            if (isRun) {
                return
            }

            lightView.run {
                setBackgroundResource(bkg)
                visibility = View.VISIBLE

                // The small flash fades alpha from 0 to 0.2 and the big one from 0.2 to 1. With
                // one reverse repeat of 250 ms each, the alpha rises and falls back over about 500
                // ms before the view is hidden.
                var animator = ObjectAnimator.ofFloat(lightView, View.ALPHA, 0f, 0.2f)
                if (isBig) {
                    animator = ObjectAnimator.ofFloat(lightView, View.ALPHA, 0.2f, 1f)
                }
                animator.addListener(HideOnEndListener(lightView))

                animator?.apply {
                    repeatCount = 1
                    repeatMode = ObjectAnimator.REVERSE
                    duration = 250
                    start()
                }
            }
        }


        /**
         * Hides the view on end or cancel, which clears the visibility flag that
         * showLightAnimation checks.
         */
        private class HideOnEndListener(private val view: View?) : Animator.AnimatorListener {
            override fun onAnimationStart(anim: Animator) {

            }

            override fun onAnimationEnd(anim: Animator) {
                view?.visibility = View.GONE
            }

            override fun onAnimationCancel(anim: Animator) {
                view?.visibility = View.GONE
            }

            override fun onAnimationRepeat(anim: Animator) {

            }
        }

        /**
         * Hiding the view lets the next showLightAnimation call run; it then cancels any view
         * Animation attached to it.
         */
        fun resetAnimation(lightView: View?) {
            lightView?.visibility = View.GONE
            lightView?.animation?.cancel()
        }

        fun playBigAnimation(lottieAnimationView: LottieAnimationView){
            AppLog.debug("mira","showBig666")
            lottieAnimationView.playAnimation()
        }
    }
}
