/*
 * Notified with a SpanTarget when a providing span is added or removed.
 */
package app.span.listener

import app.span.target.SpanTarget

interface SpanListener {
    fun attach(target: SpanTarget)
    fun detach(target: SpanTarget)
}
