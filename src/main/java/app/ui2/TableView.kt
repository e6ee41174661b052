/*
 * Declares an open TableLayout subclass that only passes its context to TableLayout and adds no
 * behavior of its own.
 */
package app.ui2

import android.content.Context
import android.widget.TableLayout

open class TableView(ctx:Context)  : TableLayout(ctx) {
}
