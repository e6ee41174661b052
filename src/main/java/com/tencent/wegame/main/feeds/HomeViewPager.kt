/*
 * A ViewPager that stops paging when a touch lands on or above the bottom of game_container, so
 * that container keeps those gestures. Each intercept recomputes the flag, and onTouchEvent reuses
 * the value from the last intercept. An IllegalArgumentException from the pager is printed and the
 * event is reported as handled.
 */
package com.tencent.wegame.main.feeds

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class HomeViewPager : ViewPager {
    private var touchEnabled: Boolean = true

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    private fun updateTouchState(y: Float) {
        val gameContainer = findViewById<View>(FeedViewIds.game_container)
        if (gameContainer == null) {
            touchEnabled = true
            return
        }

        // Adds ancestor tops up to the pager so the bottom is in pager coordinates, like event.y.
        // For example, bottom 200 in a parent at top 50 gives 250, so y = 240 stops paging.
        var containerBottom = gameContainer!!.bottom
        var parent = gameContainer.parent as View
        while (parent !== this && parent != null) {
            containerBottom += parent.top
            parent = parent.parent as View
        }

        this.touchEnabled = y > containerBottom
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        try {
            updateTouchState(event.y)
            return if (!touchEnabled) {
                false
            } else super.onInterceptTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return true
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            return if (!touchEnabled) {
                false
            } else super.onTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return true
        }

    }
}
