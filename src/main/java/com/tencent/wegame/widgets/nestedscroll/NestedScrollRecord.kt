/*
 * Pairs a nested scrolling parent with the consumed array read next to it. Equality and hash use
 * the parent's own equals and the array's contents, not the array's identity, so two snapshots
 * holding equal numbers compare equal.
 */
package com.tencent.wegame.widgets.nestedscroll

import android.view.View
import android.view.ViewParent

class NestedScrollRecord(private val nestedScrollingParent: ViewParent, private val consumed: IntArray?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Needs an exact class match, so an instance of any subclass never equals this one.
        if (other?.javaClass != NestedScrollRecord::class.java) {
            return false
        }

        other as NestedScrollRecord
        if (nestedScrollingParent != other.nestedScrollingParent) {
            return false
        }
        // Two null arrays match; a null and a non-null array do not; otherwise the elements are
        // compared in order.
        if (consumed != null) {
            if (other.consumed == null) return false
            if (!consumed.contentEquals(other.consumed)) return false
        } else if (other.consumed != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = nestedScrollingParent.hashCode()
        result = 31 * result + (consumed?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // A parent that is not a View prints as null.
        return "NestedScrollRecord{" +
                "parent=${(nestedScrollingParent as? View)?.toSimpleString()}" +
                ", consumed=${consumed?.contentToString()}" +
                '}'

    }
}
