/*
 * SelectionWatcher removes a changed span of this type when shouldRemove returns true.
 */
package app.span.tag

import android.text.Spannable

interface RemovalCheck {
    fun shouldRemove(span: Spannable): Boolean
}
