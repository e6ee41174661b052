/*
 * Image span that centres its drawable vertically on the text line and adds horizontal padding.
 * getSize reports the drawable's right bound plus both paddings as its width. When asked, it
 * copies the paint's font metrics into fm, so the image never changes the line height. draw
 * offsets the image by the left padding only; the right padding just reserves space after it.
 * getSize uses a weakly held drawable cached by getCachedDrawable, while draw calls getDrawable
 * directly.
 */
package com.tencent.wegame.moment.fmmoment.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class DrawableSpan extends ImageSpan {

    private int leftPadding;
    private int rightPadding;

    private WeakReference<Drawable> cachedDrawable;

    private Drawable getCachedDrawable() {
        Drawable wr = null;
        if (cachedDrawable != null) {
            wr = cachedDrawable.get();
        }
        if (wr == null) {
            wr = getDrawable();
            cachedDrawable = new WeakReference<>(wr);
        }
        return wr;
    }

    public DrawableSpan(Context context, int resourceId) {
        super(context, resourceId, ALIGN_BASELINE);
    }

    public DrawableSpan(Context context, int resourceId, int leftPadding, int rightPadding) {
        super(context, resourceId, ALIGN_BASELINE);
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        if (b == null) {
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int transY = y + y + fontMetricsInt.descent + fontMetricsInt.ascent; // 这样可以实现同一行文字【图片和文字垂直居中】
        // Halving gives the baseline plus the midpoint of ascent and descent, which is the text's
        // vertical centre. For example, y=40, ascent=-30 and descent=8 give (80+8-30)/2=29; a
        // drawable with a bottom bound of 20 is then drawn from 19 to 39.
        transY /= 2;
        transY -= b.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(x + leftPadding, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable b = getCachedDrawable();
        if (b == null) {
            return 0;
        }

        Rect rect = b.getBounds();
        // Using the text's own metrics keeps line spacing the same as on lines without the image.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;

            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }

        return rect.right + leftPadding + rightPadding;
    }
}
