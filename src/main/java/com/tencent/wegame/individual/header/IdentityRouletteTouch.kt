/*
 * A RouletteView that, once given a DSListView, stops that list's RecyclerView from intercepting
 * touches from finger-down until finger-up or cancel. This keeps drags with the roulette, and
 * every event is still handed to the base class.
 */
package com.tencent.wegame.individual.header

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.tencent.wegame.dslist.DSListView
import com.tencent.wegame.individual.header.roulette.RouletteView

class IdentityRouletteTouch
constructor(context: Context, attrs: AttributeSet)
    : RouletteView(context, attrs) {
    private var scrollParent: DSListView? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                scrollParent?.recyclerView?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                scrollParent?.recyclerView?.requestDisallowInterceptTouchEvent(false)
            }
        }

        return super.onTouchEvent(event)
    }

    // Until this is called with a list, touches only pass through to the base class.
    fun setScrollParent(scrollParent: DSListView?) {
        this.scrollParent = scrollParent
    }
}
