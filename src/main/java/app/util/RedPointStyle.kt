/*
 * Red point display styles: a numeric unread count, or a bare point.
 */
package app.util

enum class RedPointStyle {
    UNREAD_COUNT,
    POINT
}
