/*
 * Forwards span additions and removals to SpanListeners. When a SpanProvider span is added to the
 * watched text, its listener is attached with this watcher as the SpanTarget. It is detached again
 * when the span is removed.
 */
package app.span.view

import android.text.SpanWatcher
import android.text.Spannable
import android.view.View
import app.span.provider.SpanProvider
import app.span.target.SpanTarget
import java.lang.ref.WeakReference

class ViewSpanWatcher(view: View) : SpanWatcher, SpanTarget {
    /**
     * Held weakly so this watcher does not keep the view alive.
     */
    private val viewHolder = WeakReference<View>(view)

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
    }

    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {
        if (what is SpanProvider) {
            what.getListener()?.attach(this)
        }
    }

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {
        if (what is SpanProvider) {
            what.getListener()?.detach(this)
        }
    }
}
