/*
 * Creates a new SpacingItemDecoration builder from the given context on each call.
 */
package app.ui.decoration

import android.content.Context

object SpacingDecorationFactory {
    fun createBuilder(context: Context): SpacingItemDecoration.Builder {
        return SpacingItemDecoration.Builder(context)
    }
}
