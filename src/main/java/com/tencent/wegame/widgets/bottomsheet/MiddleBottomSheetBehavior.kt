/*
 * Extends the support bottom sheet so that its half-expanded state rests at a height the caller
 * chooses. setMiddleHeight stores that height. On each layout pass the base class places the child
 * first. Then the derived offset is written by reflection into the base class's private
 * halfExpandedOffset field. When the sheet is half expanded, the child is also moved to that
 * offset.
 */
package com.tencent.wegame.widgets.bottomsheet

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View

/**
 * Bottom sheet with a middle resting state (STATE_HALF_EXPANDED, 6) whose top stands middleHeight
 * above the parent's bottom, between the collapsed (peek) and the expanded state.
 */
class MiddleBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var middleHeight = 0

    init {
        // The support sheet only stops half way when it does not fit its contents.
        isFitToContents = false
    }

    fun setMiddleHeight(height: Int) {
        middleHeight = height
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        val handled = super.onLayoutChild(parent, child, layoutDirection)
        // A middle height of 0 or less keeps the base class's own half-expanded offset.
        if (middleHeight > 0) {
            // The offset is measured from the parent's top: with a parent 1600 px high and a
            // middle height of 600, the top sits at 1000. A height taller than the parent clamps
            // the offset to 0.
            val middleOffset = Math.max(0, parent.height - middleHeight)
            halfExpandedOffsetField.setInt(this, middleOffset)
            if (state == STATE_HALF_EXPANDED) {
                // Moves the child by the difference from its current top, because the base layout
                // has already placed it.
                ViewCompat.offsetTopAndBottom(child, middleOffset - child.top)
            }
        }
        return handled
    }

    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()

    companion object {
        /**
         * Looked up once, when the companion object initializes; if the base class has no such
         * field, getDeclaredField throws NoSuchFieldException at that moment.
         */
        private val halfExpandedOffsetField = BottomSheetBehavior::class.java.getDeclaredField("halfExpandedOffset").apply {
            isAccessible = true
        }

        /** The behavior of a child of a CoordinatorLayout; null when it has another one. */
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): MiddleBottomSheetBehavior<V>? {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                    ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            // The cast is unchecked, so the view type V is taken on trust.
            return params.behavior as? MiddleBottomSheetBehavior<V>
        }

        fun stateToString(state: Int): String = when (state) {
            STATE_DRAGGING -> "STATE_DRAGGING"
            STATE_SETTLING -> "STATE_SETTLING"
            STATE_EXPANDED -> "STATE_EXPANDED"
            STATE_COLLAPSED -> "STATE_COLLAPSED"
            STATE_HIDDEN -> "STATE_HIDDEN"
            STATE_HALF_EXPANDED -> "STATE_MIDDLE"
            else -> "UNKNOWN($state)"
        }
    }
}
