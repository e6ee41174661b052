/*
 * Empty type handed to SpanListener; ViewSpanWatcher implements it.
 */
package app.span.target

interface SpanTarget {
}
