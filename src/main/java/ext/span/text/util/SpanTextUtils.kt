/*
 * A singleton helper that puts span-bearing text into a TextView.
 */
package ext.span.text.util

import android.text.method.LinkMovementMethod
import android.widget.TextView

object SpanTextUtils {
    /**
     * Shows a text that carries spans (emoji images, links); with [clickable] its ClickableSpans
     * answer touches.
     */
    @JvmStatic
    fun setSpannedText(textView: TextView, text: CharSequence, clickable: Boolean) {
        // Without clickable the movement method is left as it was, not reset.
        if (clickable) {
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        // The SPANNABLE buffer type keeps the text stored as a Spannable inside the view.
        textView.setText(text, TextView.BufferType.SPANNABLE)
    }
}
