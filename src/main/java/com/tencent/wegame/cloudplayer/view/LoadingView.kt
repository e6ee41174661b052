/*
 * Plays a Lottie animation as an endlessly repeating loading indicator while loading and hides it
 * afterwards; a flag stops repeated show calls from restarting playback.
 */
package com.tencent.wegame.cloudplayer.view

import android.animation.ValueAnimator
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class LoadingView(loadingView: View) {

    private val lottieView: LottieAnimationView? = loadingView as LottieAnimationView

    private var isLoading = false

    init {
        lottieView?.setRepeatCount(ValueAnimator.INFINITE)
    }

    fun showLoading() {
        if (isLoading) {
            return
        }
        lottieView?.setVisibility(View.VISIBLE)
        lottieView?.playAnimation()
        isLoading = true
    }

    /**
     * Runs whether or not loading is in progress, so calling it always leaves the view stopped and
     * gone.
     */
    fun hideLoading() {
        lottieView?.cancelAnimation()
        lottieView?.setVisibility(View.GONE)
        isLoading = false
    }
}
