/*
 * Lets the user drag this layout down and dismiss its dialog. onInterceptTouchEvent records the
 * finger's raw Y on down and takes over the gesture once a move goes more than the touch slop
 * downward while the callback allows swiping. onTouchEvent then moves the layout by the drag
 * distance, never upward, and on up or cancel either animates it back or asks the callback to
 * dismiss. touchStartY is shared by both paths, with 0 meaning no start recorded.
 */
package com.tencent.wegame.core.appbase

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.LinearLayout

import com.tencent.wegame.core.ViewIds

/**
 * 用于在Dialog中拦截下滑手势，隐藏Dialog用。
 */
class VerticalSwipeLinearLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet)
    : LinearLayout(context, attrs) {
    private var touchStartY: Float = 0f
    private var touchSlop: Int = 0
    private var swipeCallback: SwipeCallback? = null
    private var viewCache: HashMap<Int, View?>? = null

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        handleTouch(ev)
        return super.onTouchEvent(ev)
    }

    private fun handleTouch(event: MotionEvent?) {
        // With no callback set, swiping counts as disabled and touches pass through unchanged.
        if (event==null||!isSwipeEnabled()){
            return
        }
        when (event.action) {
            // The start point is recorded in onInterceptTouchEvent instead.
            MotionEvent.ACTION_DOWN -> { }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                finishSwipe(event)
                touchStartY=0f
            }
            else -> dragView(event)
        }
    }

    private fun dragView(event: MotionEvent) {
        if (touchStartY > 0) {
            // For example, a start at 500 and a move to 650 gives 150 px; any point above the
            // start clamps to 0.
            val translationY = event.rawY - touchStartY
            setTranslationY(if (translationY < 0) 0f else translationY)
        }
    }

    /**
     * 是否允许下滑隐藏
     * @return true 允许下滑隐藏  false 不允许
     */
    fun isSwipeEnabled(): Boolean {
        return swipeCallback?.isSwipeEnabled() ?: false
    }


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // A null event throws here.
        if (ev!!.actionMasked == MotionEvent.ACTION_DOWN) {
            touchStartY=ev.rawY
        } else if (ev.actionMasked == MotionEvent.ACTION_MOVE) {
            var vector = ev.rawY - touchStartY
            // Only downward moves count; with a slop of 24 px, a 30 px drag takes over the gesture
            // from the children.
            if (vector > touchSlop && isSwipeEnabled()) {
                return true
            }
        } else if (ev.actionMasked == MotionEvent.ACTION_CANCEL || ev.actionMasked == MotionEvent.ACTION_UP) {
            touchStartY=0f
        }
        return false
    }

    fun setSwipeCallback(callback: SwipeCallback) {
        swipeCallback = callback
    }

    /**
     * On a 1920 px screen, a release under 480 px below the start springs back from the current
     * offset over 250 ms, and a longer one dismisses; a release at or above the start does
     * nothing, since the offset is already 0.
     */
    private fun finishSwipe(event: MotionEvent) {
        //手指提起
        if (touchStartY > 0 && event.rawY > touchStartY) {
            // 不足屏幕1/4，弹回
            if (event.rawY - touchStartY < resources.displayMetrics.heightPixels / 4) {
                //回弹动画
                val objectAnimator = ObjectAnimator.ofFloat(findCachedView(ViewIds.commentContentLayout) as VerticalSwipeLinearLayout, "translationY", event.rawY - touchStartY, 0f)
                objectAnimator.interpolator = AnticipateOvershootInterpolator()
                objectAnimator.duration = 250
                objectAnimator.start()
            } else {
                swipeCallback?.onSwipeDismiss()
            }
        }
    }

    /**
     * findViewById also matches this view itself, so when this layout carries commentContentLayout
     * the spring-back animates itself.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }

        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }
}
