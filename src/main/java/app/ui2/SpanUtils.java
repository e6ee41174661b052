/*
 * Static helper that styles only the newly appended piece of a spannable string.
 */
package app.ui2;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Appends text to a builder with spans that cover only the appended part. */
public final class SpanUtils {

    private SpanUtils() {
    }

    public static SpannableStringBuilder append(SpannableStringBuilder builder, CharSequence text, Object... spans) {
        // The old length marks where the new text starts: appending "cd" to "ab" spans 2 to 4.
        int start = builder.length();
        builder.append(text);
        for (Object span : spans) {
            // Exclusive at both ends, so text later inserted at either edge isn't styled; with no
            // spans the text is only appended.
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
