/*
 * SpanWatcher that snaps a moved selection edge to the nearer boundary of the SpanMarker span it
 * lands in. On every span change it also removes spans whose RemovalCheck asks for it. After the
 * selection start moves to a collapsed position, it asks every SelectionSpan to re-apply itself.
 */
package app.span.selection

import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import app.span.tag.RemovalCheck
import app.span.tag.SelectionSpan
import app.span.tag.SpanMarker
import kotlin.math.abs

class SelectionWatcher : SpanWatcher {
    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {

    }

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        if (what === Selection.SELECTION_END) {
            if (oend != nstart) {
                val spans = text.getSpans(nstart, nend, SpanMarker::class.java)
                if (!spans.isNullOrEmpty()) {
                    val span = spans[0]
                    val start = text.getSpanStart(span)
                    val end = text.getSpanEnd(span)
                    // Ties go to end: for span 5..11 with the edge at 8, the test is 3 > 3, which
                    // is false, so 11 is chosen; at 7 the test is 4 > 2, so 5 is chosen.
                    val s = if (abs(nstart - end) > abs(nstart - start)) {
                        start
                    } else {
                        end
                    }
                    val startIndex = Selection.getSelectionStart(text)
                    // Only the end moves. setSelection re-enters this watcher, where an edge
                    // already on a boundary picks that same boundary.
                    Selection.setSelection(text, startIndex, s)
                }
            }
        }
        if (what === Selection.SELECTION_START) {
            if (oend != nstart) {
                val spans = text.getSpans(nstart, nend, SpanMarker::class.java)
                if (!spans.isNullOrEmpty()) {
                    val span = spans[0]
                    val start = text.getSpanStart(span)
                    val end = text.getSpanEnd(span)
                    val s = if (abs(nstart - end) > abs(nstart - start)) {
                        start
                    } else {
                        end
                    }
                    val endIndex = Selection.getSelectionEnd(text)
                    // Mirror of the end-handling block: the end is kept and only the start snaps.
                    Selection.setSelection(text, s, endIndex)
                }
            }
        }
        // Checked for any changed span, not only selection spans.
        if (what is RemovalCheck) {
            if (what.shouldRemove(text)) {
                text.removeSpan(what)
            }
        }
        if (what === Selection.SELECTION_START) {
            if (oend != nstart) {
                if (nstart == nend) {
                    // Runs over the whole text, so every SelectionSpan is re-applied, not just
                    // those near the cursor.
                    val spans = text.getSpans(0, text.length, SelectionSpan::class.java)
                    spans.forEach {
                        it.apply(text)
                    }
                }
            }
        }
    }

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {
    }
}
