/*
 * Single-method callback that is handed an updated integer count.
 */
package app.util

interface MessageListener {
    fun onCountChanged(count: Int)
}
