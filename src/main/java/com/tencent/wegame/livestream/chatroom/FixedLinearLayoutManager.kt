/*
 * A LinearLayoutManager whose layout pass survives an IndexOutOfBoundsException and logs it
 * instead of crashing; the three constructors only forward to the matching superclass ones.
 */
package com.tencent.wegame.livestream.chatroom

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import app.log2.Logger

class FixedLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        // Only IndexOutOfBoundsException is caught, so any other exception from the superclass
        // layout still propagates, and a caught one leaves that layout pass unfinished.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // 布局时吞掉越界异常，只记录日志
            e.printStackTrace()
            Logger.error("FixedLinearLayoutManager", e.message)
        }

    }
}
