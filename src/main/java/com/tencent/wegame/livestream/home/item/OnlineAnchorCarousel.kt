/*
 * Cycles a copied list of hot anchors through two reusable views. The constructor binds the first
 * anchor to the first view. Each showNext binds the next anchor to the hidden view and starts an
 * AnimatorSet that, after 1000 ms, swaps the views over 500 ms. The carousel listens to its own
 * set, so each finished swap starts the next one until cancel sets stopped. showNext must be
 * called once to start the loop.
 */
package com.tencent.wegame.livestream.home.item

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.ui2.ViewBackgroundUtils
import com.airbnb.lottie.LottieAnimationView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.protocol.LiveHotAnchor

// Alternates two anchor views, animating each new hot anchor in while the old one slides out.
internal class OnlineAnchorCarousel(private val translationDistance: Float,
                                   firstView: View,
                                   secondView: View,
                                   hotAnchors: List<LiveHotAnchor>,
                                   hotDetailIntent: String) : AnimatorListenerAdapter() {
    /**
     * The list is copied so the caller's later edits can't change it. It must not be empty, or the
     * first nextAnchor call in init throws.
     */
    private val hotAnchors: List<LiveHotAnchor> = hotAnchors.toList()

    /**
     * Computed on first use in init. The view is measured with UNSPECIFIED specs, so this is its
     * wanted size rather than its laid-out size. Once cached, later carousels reuse the size
     * without measuring their own views.
     */
    private val anchorItemViewSize: IntArray by lazy {
        var size: IntArray? = getCachedAnchorItemViewSize()
        if (size == null) {
            firstView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            size = intArrayOf(firstView.measuredWidth, firstView.measuredHeight)
            setCachedAnchorItemViewSize(size)
        }
        size
    }

    private val pivotX: Float
        get() {
            // Example: a 120x90 measured item pivots at x 60 and y 30, so scaling centres
            // horizontally and sits high.
            return anchorItemViewSize[0].toFloat() / 2
        }

    private val pivotY: Float
        get() {
            return anchorItemViewSize[1].toFloat() / 3
        }

    /**
     * index is the next anchor to bind; currentIndex is which of anchorViews (0 or 1) is shown
     * now.
     */
    private var index = 0
    private var currentIndex = 0

    private val anchorViews: Array<View> = arrayOf(firstView, secondView)
    private var animatorSet: AnimatorSet? = null
    private val detailIntent: String = hotDetailIntent

    private var stopped = false

    private fun nextAnchor(): LiveHotAnchor {
        val anchor = hotAnchors[index]

        // Wraps around, so with three anchors the order is 0, 1, 2, 0, and so on.
        index = (index + 1) % hotAnchors.size
        return anchor
    }

    companion object {
        // measured size of an anchor item, shared by all carousels
        private var anchorItemViewSizeCache: IntArray? = null

        fun getCachedAnchorItemViewSize(): IntArray? {
            return anchorItemViewSizeCache
        }

        fun setCachedAnchorItemViewSize(size: IntArray?) {
            anchorItemViewSizeCache = size
        }

        /**
         * Loads the circular head picture with a default icon, sets the fixed icon visibilities,
         * and writes the name. A click hands hotDetailIntent to OpenSDK, which needs the view's
         * context to be an Activity or the cast throws.
         */
        fun bindAnchor(anchor: LiveHotAnchor, hotDetailIntent: String, anchorView: View) {
            RequestManager.with(anchorView.context)
                    .load(
                            anchor.headPicUrl)
                    .placeholder(R.drawable.default_head_icon)
                    .error(R.drawable.default_head_icon)
                    .dontAnimate()
                    .circleCrop()
                    .into(anchorView.findViewById<View>(R.id.image) as ImageView)

            anchorView.findViewById<View>(R.id.image_cover).visibility = View.VISIBLE

            val liveStatus = anchorView.findViewById<LottieAnimationView>(R.id.online_status)
            liveStatus.visibility = View.GONE
            anchorView.findViewById<View>(R.id.online_status_cover).visibility = View.GONE

            anchorView.findViewById<View>(R.id.add_icon_view).visibility = View.INVISIBLE
            anchorView.findViewById<View>(R.id.hot_icon_view).visibility = View.VISIBLE

            anchorView.findViewById<TextView>(R.id.anchor_name_view).text = anchor.name

            anchorView.findViewById<ImageView>(R.id.platform_icon_view).apply {
                this.visibility = View.INVISIBLE
                ViewBackgroundUtils.setBackgroundResource(this, R.drawable.icon_live_see_online_status)
            }

            anchorView.setOnClickListener {
                OpenSDK.getInstance().handle(anchorView.context as Activity,
                        hotDetailIntent)
            }
        }
    }

    init {
        firstView.pivotX = pivotX
        firstView.pivotY = pivotY
        // This uses anchor 0, so the first showNext binds anchor 1, or anchor 0 again when there
        // is only one.
        bindAnchor(nextAnchor(), this.detailIntent, firstView)

        secondView.pivotX = pivotX
        secondView.pivotY = pivotY
    }

    /**
     * stopped must be set before cancel, because cancelling an AnimatorSet also calls
     * onAnimationEnd, which would otherwise start the next swap.
     */
    fun cancel() {
        stopped = true
        animatorSet?.cancel()
    }

    override fun onAnimationEnd(animator: Animator?) {
        super.onAnimationEnd(animator)
        // Each swap builds a new set, so the finished one drops its listener.
        animator?.removeListener(this)

        if (!stopped) {
            showNext()
        }
    }

    fun showNext() {
        // Example: with currentIndex 0, the next anchor goes on view 1, view 0 slides out, view 1
        // grows in, and currentIndex becomes 1.
        bindAnchor(nextAnchor(), detailIntent, anchorViews[1 - currentIndex])

        animateSwap(anchorViews[currentIndex], anchorViews[1 - currentIndex])

        currentIndex = 1 - currentIndex
    }

    private fun animateSwap(view: View, view1: View) {
        // The outgoing view is reset to full size and opacity first, in case a cancelled swap left
        // it partway through.
        view.scaleX = 1f
        view.scaleY = 1f
        view.translationX = 0f
        view.alpha = 1f

        // The outgoing view keeps its scale, moves left by translationDistance and fades out.
        val toView1 = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0 - translationDistance),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f))

        // The incoming view starts in place at 40% size and fully transparent, then grows to full
        // size and opacity.
        view1.translationX = 0f
        view1.scaleX = 0.4f
        view1.scaleY = 0.4f
        view1.alpha = 0f

        val toView2 = ObjectAnimator.ofPropertyValuesHolder(view1,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f))

        // Calling showNext after cancel clears stopped, so the loop resumes.
        stopped = false

        animatorSet = AnimatorSet().apply {
            playTogether(toView1, toView2)
            interpolator = AccelerateInterpolator()
            duration = 500
            startDelay = 1000
            // The carousel listens to its own set, so onAnimationEnd drives the next cycle, one
            // about every 1.5 s.
            addListener(this@OnlineAnchorCarousel)
            start()
        }
    }
}
