/*
 * Lets a header scroll away before the list in the current ViewPager page takes over. It acts as a
 * nested-scrolling parent to that list and as a nested-scrolling child of its own outer parent. On
 * upward drags the outer parent is asked first; only if it takes nothing does this view scroll
 * itself until scrollY reaches scrollThreshold. On downward drags it scrolls back toward 0 only
 * while the page's RecyclerView shows its first item fully. Starts, scrolls and stops received
 * from inner views are forwarded outward through childHelper.
 */
package com.tencent.wegame.moment.community.views

import android.content.Context
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.NestedScrollingChild2
import android.support.v4.view.NestedScrollingChildHelper
import android.support.v4.view.NestedScrollingParent2
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.log2.Logger
import com.tencent.wegame.moment.MomentViewIds

/**
 * 游戏圈动态页嵌套滚动组件
 */
class GameNestScrollView : FrameLayout, NestedScrollingParent2, NestedScrollingChild2 {

    private val logTag = "HomeNestScrollView"
    private val logger = Logger.TaggedLogger(logTag)

    private var viewPager: ViewPager? = null

    // 滚动吸顶系数
    private val scrollFactor: Float = 1f
    // 吸顶阈值
    private var scrollThreshold: Int = 100

    // 正在向前滚动
    private var headerScrollingForward = false
    // 正在向后滚动
    private var headerScrollingBack = false

    // 额外占位高度
    private var extraHeight = 0

    /**
     * Enabled in the constructor; without that, startNestedScroll and the dispatch calls would
     * find no parent and do nothing.
     */
    private val childHelper: NestedScrollingChildHelper

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        childHelper = NestedScrollingChildHelper(this)
        childHelper.isNestedScrollingEnabled = true
    }

    private fun findTitleBar() {
        findViewById<View>(MomentViewIds.title_bar)
    }

    /**
     * Any missing step gives false, so the header does not scroll back: an adapter that is not a
     * FragmentPagerAdapter, a fragment without a view, no RecyclerView, or a non-linear layout
     * manager. With no ViewPager set, the result is true.
     */
    private fun isChildAtTop(): Boolean {
        val position = viewPager?.currentItem ?: return true
        val fragment = (viewPager?.adapter as? FragmentPagerAdapter)?.getItem(position)
        val recyclerView = fragment?.view?.findViewById<RecyclerView>(MomentViewIds._recycler_view_)
        val first = (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
        return first == 0
    }

    /**
     * threshold is the scrollY, in pixels, where upward header scrolling stops; a nonzero
     * extraHeight switches onMeasure to a screen-based height.
     */
    fun setScrollThresholds(threshold: Int, extraHeight: Int) {
        scrollThreshold = threshold
        this.extraHeight = extraHeight
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        val result = childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
        logger.debug("dispatchNestedPreScroll, consumed = [x=" + consumed!![0] + ", y=" + consumed[1] + "]")
        return result
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int): Boolean {
        val result = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
        logger.debug("dispatchNestedScroll, dxConsumed = " + dxConsumed +
                ", dyConsumed = " + dyConsumed +
                ", dxUnconsumed = " + dxUnconsumed +
                ", dyUnconsumed = " + dyUnconsumed +
                ", type = " + type)
        return result
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findTitleBar()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // The height becomes at most the screen height plus extraHeight, ignoring the parent's
        // height spec, so content may exceed the screen by extraHeight.
        if (extraHeight != 0) {
            var newHeightMeasureSpec = 0
            try {
                newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(getScreenHeight(context) + extraHeight, View.MeasureSpec.AT_MOST)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        logger.debug("onNestedPreScroll")
        // Both flags are recomputed on every call and decide below whether this view consumes
        // distance and scrolls.
        headerScrollingBack = false
        headerScrollingForward = false
        var newDy = dy
        if (newDy > 0) { //向前滚动
            // dispatchNestedPreScroll returns true when the outer parent consumed some of the
            // distance; the header moves only when it took nothing.
            if (!dispatchNestedPreScroll(dx, newDy, consumed, null, type)) {
                // 向前滚动之前，先判断需要额外滚动的距离。 滚动顶部到吸顶位置距离
                headerScrollingForward = scrollY < scrollThreshold
                if (headerScrollingForward) {
                    // This clamp makes scrollY stop exactly on the threshold. For scrollThreshold
                    // 100, scrollY 80 and dy 50, newDy = |min(0, 80 - 100)| = 20, which ends at
                    // 100.
                    if (scrollY + newDy > scrollThreshold) {
                        // 触发实际的滚动期间，先校正实际的滚动距离。确保 滚动顶部 ，稳定停止在吸顶位置
                        newDy = Math.abs(Math.min(0, scrollY - scrollThreshold))
                    }
                }
            }
        } else if (newDy < 0) { // 向后滚动
            // 判断当前子 View 是否处于顶部
            headerScrollingBack = scrollY > 0 && isChildAtTop()
            if (headerScrollingBack) { // 滚动顶部大于0，子 View 处于顶部 ，向后滚动。
                // 向后滚动之前，先校正实际的滚动距离
                if (scrollY + newDy < 0) {
                    // For scrollY 30 and dy -50, newDy becomes -30, so the view stops at scrollY 0
                    // instead of going past it.
                    newDy = Math.min(0, 0 - scrollY)
                }
            } else { // 由子控件处理滚动
                // The pre-scroll goes only to the outer parent here; this view consumes nothing
                // itself and leaves the rest to the inner list.
                dispatchNestedPreScroll(dx, newDy, consumed, null, type)
            }
        }

        // consumed[1] tells the inner list how much of dy was taken here, so it scrolls only the
        // remainder.
        if (headerScrollingBack || headerScrollingForward) {
            var fixDy = scrollFactor * newDy
            if (fixDy != 0f) {
                // Any nonzero scaled move is pushed to at least one pixel in its direction,
                // because toInt would truncate values between -1 and 1 to 0.
                if (fixDy > 0) {
                    fixDy = Math.max(fixDy, 1f)
                } else {
                    fixDy = Math.min(fixDy, -1f)
                }
            }
            consumed[1] = fixDy.toInt()
            scrollBy(0, consumed[1])
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        logger.debug("onNestedScroll, dxConsumed = " + dxConsumed +
                ", dyConsumed = " + dyConsumed +
                ", dxUnconsumed = " + dxUnconsumed +
                ", dyUnconsumed = " + dyUnconsumed +
                ", type = " + type)
        // Distance the inner list could not use is passed to the outer parent unchanged.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        logger.debug("onNestedScrollAccepted, axes = " + axes +
                ", type = " + type)
        // Accepting a scroll from below starts one with the outer parent on the same axes, which
        // the later dispatch calls rely on.
        startNestedScroll(axes, type)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Every nested scroll from any descendant, on any axis, is accepted.
        return true
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        logger.debug("onStopNestedScroll, type = " + type)
        // Ends the outer nested scroll that onNestedScrollAccepted began.
        stopNestedScroll(type)
    }

    /**
     * Needed for isChildAtTop to inspect a page; until it is set, downward scrolls treat the child
     * as being at the top.
     */
    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }

    /**
     * Reads the default display from the window service on every measure pass that uses
     * extraHeight.
     */
    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.height
    }

}
