/*
 * Turns RecyclerView scroll callbacks into a scroll direction and publishes a tab operation for
 * it. onScrollStateChanged and onScrolled decide whether the list moved up or down. They use a
 * change in the first visible position or, when that position stays the same, the first child's
 * top offset checked against the touch slop. Scrolling up leads to expandRecommend and scrolling
 * down to collapseRecommend, which toggle the shared collapsed flag and run animateHeight. That
 * animation resizes nothing: it logs progress, sets animating while it runs and, at its end,
 * publishes "main_tab_operator" on TopicBus with the collapse flag.
 */
package com.tencent.wegame.main.feeds

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.view.animation.Transformation
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.url.UiUtils
import app.log2.Logger
import kotlin.math.abs

class FeedsTabHelper(private val activity: FragmentActivity, private val rootView: View) {
    private val tabLogger = Logger.TaggedLogger("Feeds", "FeedsTabHelper")
    /**
     * Top of the first child from the previous onScrolled call; read against the next one while
     * the first visible item stays the same.
     */
    private var scrollOffset = 0
    /**
     * First visible adapter position from the last call in which it changed.
     */
    private var lastPosition = 0
    /**
     * Zero until the first onScrolled call fetches the system touch slop and caches it.
     */
    private var touchSlop = 0
    /**
     * May be null if the id is absent; animateHeight then reports at once without animating.
     */
    private var coordinateView: View? = null
    private var collapsed = false
    /**
     * True between the start and end callbacks of animateHeight's animation; expandRecommend does
     * nothing while it is set, but collapseRecommend does not check it.
     */
    private var animating = false


    init {
        coordinateView = rootView.findViewById(FeedViewIds.layout_coordinate)
    }

    fun setAnimating(g: Boolean) {
        animating = g
    }

    fun onScrollDown() {
        tabLogger.debug("onScrollDown")
        collapseRecommend()
    }

    fun onScrollUp() {
        tabLogger.debug("onScrollUp")
        expandRecommend()
    }

    fun collapseRecommend() {
        // Acts only after expandRecommend has set collapsed, then clears it, so repeated
        // down-scrolls report once.
        if (!collapsed) return
        animateHeight(coordinateView, activity.resources.getDimensionPixelSize(FeedsDimenIds.recommend_container_collapse) + getScreenHeight(), true, 150L)
        collapsed = false
    }

    /**
     * newState is not used; layoutManager must be a LinearLayoutManager or the cast throws.
     */
    fun onScrollStateChanged(newState: Int, listView: RecyclerView) {
        val layoutManager = listView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        onScrolled(listView, firstVisibleItemPosition)
    }

    fun expandRecommend() {
        if (animating) return
        // Acts only while the flag is clear, then sets it, so each direction change gives one
        // report.
        if (!collapsed) {
            animateHeight(coordinateView, activity.resources.getDimensionPixelSize(FeedsDimenIds.recommend_container_collapse) + getScreenHeight(), false, 150L)
            collapsed = true
        }
    }


    /**
     * Returns the status bar height from UiUtils, which is added to the collapse dimension as the
     * animated height.
     */
    fun getScreenHeight(): Int {
        return UiUtils.getStatusBarHeight(activity).toInt()
    }

    fun onScrolled(view: RecyclerView?, position: Int) {
        if (touchSlop == 0) {
            touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
        }
        if (isLastPosition(position)) {
            // same first visible item: the direction follows the first child's top offset
            val childTop = getFirstChildTop(view!!)
            // E.g. stored 0, childTop -20, slop 8: the difference 20 exceeds 8 and 0 > -20, so
            // onScrollUp runs.
            if (abs(scrollOffset - childTop) > touchSlop) {
                if (scrollOffset > childTop) {
                    onScrollUp()
                } else {
                    onScrollDown()
                }
            }
            // Stored on every call, even below the slop, so the slop applies between consecutive
            // calls and not to the total distance moved.
            scrollOffset = childTop
        } else {
            // A new first visible item sets the direction without the slop: a larger position
            // means the content moved up.
            if (position > lastPosition) {
                onScrollUp()
            } else {
                onScrollDown()
            }
            // view is force-unwrapped here and above, so a null view throws.
            scrollOffset = getFirstChildTop(view!!)
            lastPosition = position
        }
    }

    fun getFirstChildTop(view: RecyclerView): Int {
        // Returns 0 when the list has no children.
        return if (view.getChildAt(0) != null) {
            view.getChildAt(0).top
        } else 0
    }

    private fun isLastPosition(position: Int): Boolean {
        return position == lastPosition
    }

    fun animateHeight(view: View?, height: Int, collapse: Boolean, duration: Long) {
        val transAn: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // only logs the interpolated height, the view itself is not resized
                val currentHeight = height * (if (collapse) 1 - interpolatedTime else interpolatedTime)
                tabLogger.debug("currentHeight=$currentHeight")
            }

            override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
                super.initialize(width, height, parentWidth, parentHeight)
            }
        }
        transAn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                setAnimating(true)
            }

            override fun onAnimationEnd(finishedAnimation: Animation?) {
                setAnimating(false)
                if (view != null) {
                    view.clearAnimation()
                }
                reportTabOperator(collapse)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        transAn.duration = duration
        // fillAfter keeps the final state; the end callback then clears the animation from the
        // view.
        transAn.fillAfter = true
        transAn.repeatCount = 0
        view?.startAnimation(transAn)
        // Without a view there are no callbacks, so the report is sent directly and animating is
        // left unchanged.
        if (view == null) {
            reportTabOperator(collapse)
        }
    }

    fun reportTabOperator(collapse: Boolean) {
        TopicBus.getInstance().publish("main_tab_operator", collapse)
    }

}
