/*
 * Empty marker; SelectionWatcher snaps selection edges to the boundaries of spans implementing it.
 */
package app.span.tag

interface SpanMarker
