/*
 * An extension that notes the builder's length before appending, then sets each given span over
 * exactly the appended range; being exclusive at both ends, the spans do not stretch over text
 * inserted at either edge later.
 */
package util.text.span

import android.text.SpannableStringBuilder
import android.text.Spanned

/** Appends text that carries the given spans (over just that text); returns the builder. */
fun SpannableStringBuilder.appendWithSpan(text: CharSequence, vararg spans: Any): SpannableStringBuilder {
    val start = length
    append(text)
    for (span in spans) {
        setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}
