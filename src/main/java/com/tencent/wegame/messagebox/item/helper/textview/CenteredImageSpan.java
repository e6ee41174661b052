/*
 * Draws an image span centred vertically on the text's glyph extent instead of sitting on the
 * baseline, by shifting the canvas before the drawable paints itself.
 */
package com.tencent.wegame.messagebox.item.helper.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(final Context context, @DrawableRes final int rawId) {
        super(context, rawId);
    }

    @Override
    public void draw(@NonNull final Canvas canvas, final CharSequence text, final int start, final int end, final float x,
                     final int top, final int y, final int bottom, @NonNull final Paint paint) {
        final Drawable b = getDrawable();
        if (b == null) {
            return;
        }

        final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // This is the midpoint between ascent and descent, both taken relative to baseline y,
        // minus half the drawable's bounds bottom. Example: y=100, ascent=-40 and descent=10 give
        // a midpoint of 85, so a drawable with bottom 30 is drawn from 70 to 100.
        final int transY = ((y + fm.descent + y + fm.ascent) / 2) - (b.getBounds().bottom / 2);

        // save/restore keeps the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
