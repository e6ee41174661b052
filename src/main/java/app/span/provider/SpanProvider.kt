/*
 * Spans implementing this give ViewSpanWatcher an optional listener to attach or detach.
 */
package app.span.provider

import app.span.listener.SpanListener

interface SpanProvider {
    fun getListener(): SpanListener?
}
