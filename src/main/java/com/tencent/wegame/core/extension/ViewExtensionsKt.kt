/*
 * View visibility toggles and an Int clamp.
 */
package com.tencent.wegame.core.extension

import android.view.View

fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * When min exceeds max the result is min, e.g. 5.clamp(10, 3) gives 10.
 */
fun Int.clamp(min: Int, max: Int): Int {
    return Math.max(min, Math.min(this, max))
}
