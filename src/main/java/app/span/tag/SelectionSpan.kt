/*
 * Extends SpanMarker, so SelectionWatcher also snaps the cursor to these spans' edges.
 */
package app.span.tag

import android.text.Spannable
import android.text.style.BackgroundColorSpan

interface SelectionSpan : SpanMarker {
    var isActive: Boolean
    fun merge(other: SelectionSpan): BackgroundColorSpan
    fun apply(text: Spannable)
}
