/*
 * Draws a drawable inside text at the height of the text line, measured from the paint's font
 * metrics. getSize must run before draw: it caches the first paint's metrics, copies them into the
 * line's metrics so the line keeps its font height, and fixes the span height as bottom minus top.
 * draw then sizes the drawable once from that height, unless the span's text starts with an
 * ellipsis character, in which case it draws that text instead.
 */
package com.tencent.wegame.res.text.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.Log;

/**
 * an {@link ImageSpan} that keeps its drawable's height equal to line height
 */
public class EqualHeightImageSpan extends ImageSpan {

    private static String TAG = "EqualHeightSpan";

    private final static char[] ELLIPSIS_CHARS =
            new char[]{'\u2026'};
    private final static char[] TWO_DOT_LEADER_CHARS =
            new char[]{'\u2025'};

    private FontMetricsInt fontMetrics;
    private FontMetricsInt cachedFontMetrics;
    private int height;
    /**
     * Set on the first applyBounds call; later changes to height no longer reach the drawable's
     * bounds.
     */
    private boolean boundsApplied = false;

    public EqualHeightImageSpan(final Context context,
                                final Drawable drawable) {
        super(drawable);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private Drawable applyBounds() {
        Drawable drawable = getDrawable();
        if (!boundsApplied) {
            boundsApplied = true;
            drawable.setBounds(new Rect(0, 0, (int) (1.f * height * drawable.getIntrinsicWidth() / drawable.getIntrinsicWidth()), height));
        }
        return drawable;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text,
                     final int start, final int end, final float x, final int top,
                     final int y, final int bottom, final Paint paint) {
        final String subString = text.toString().substring(start, end);
        // When the span text starts with U+2026 or U+2025, as when layout has ellipsized over it,
        // the text is drawn in place of the image.
        if (ELLIPSIS_CHARS[0] == subString.charAt(0) || TWO_DOT_LEADER_CHARS[0] == subString.charAt(0)) {
            canvas.save();
            canvas.drawText(subString, x, y, paint);
            canvas.restore();
        } else {
            final Drawable b = applyBounds();
            canvas.save();
            fontMetrics = paint.getFontMetricsInt();
            // Moves the origin to the ascent line, so the drawable's top sits there: a baseline y
            // of 100 with an ascent of -30 puts it at 70.
            canvas.translate(x, y + fontMetrics.ascent);
            b.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text,
                       final int start, final int end,
                       final FontMetricsInt fontMetrics) {

        if (cachedFontMetrics == null) {
            cachedFontMetrics = new FontMetricsInt();
            paint.getFontMetricsInt(cachedFontMetrics);
        }

        if (fontMetrics != null) {
            fontMetrics.descent = cachedFontMetrics.descent;
            fontMetrics.bottom = cachedFontMetrics.bottom;
            fontMetrics.ascent = cachedFontMetrics.ascent;
            fontMetrics.top = cachedFontMetrics.top;
            fontMetrics.leading = cachedFontMetrics.leading;
        }

        // Computed once: with top -32 and bottom 9, the height is 41, and so is the width returned
        // below.
        if (height == 0) {
            height = Math.abs(cachedFontMetrics.bottom - cachedFontMetrics.top);
        }

        Log.d(TAG, "");
        return height;
    }
}
