package lib.media.ui.util

import android.content.res.Resources
import android.util.TypedValue

/**
 * A text size in sp as pixels on this device's display.
 */
fun Int.toPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), Resources.getSystem().displayMetrics)
