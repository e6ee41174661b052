/*
 * Extends the horizontal bounce over-scroll decorator. When a touch is released or cancelled while
 * currentState equals 2, it tells the GameEdgeView to open the game zone. Every event is still
 * passed to the decorator afterwards.
 */
package com.tencent.wegame.main.feeds

import android.view.MotionEvent
import android.view.View
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter

class GameEdgeTouchListener(
        viewAdapter: IOverScrollDecoratorAdapter,
        private val mGameEdgeView: GameEdgeView
) : HorizontalOverScrollBounceEffectDecorator(viewAdapter, 3f, 1f, -2f) {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // released while dragging past the end side
                if (currentState == 2) {
                    mGameEdgeView.openGameZone()
                }
            }
        }
        return super.onTouch(view, event)
    }

}
