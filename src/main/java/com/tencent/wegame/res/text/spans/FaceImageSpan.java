/*
 * Draws a bitmap face as a square, one line height on a side, centred on the midpoint between the
 * font's ascent and descent. getSize caches the first paint's metrics, copies them into the line's
 * metrics and fixes faceSize. draw then uses faceSize for both placement and size.
 */
package com.tencent.wegame.res.text.spans;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import app.log2.Logger;

@SuppressWarnings({"FieldCanBeLocal", "RedundantSuppression"})
public class FaceImageSpan extends ImageSpan {

    private Rect bounds = new Rect();
    private Paint.FontMetricsInt fontMetrics;

    private int faceSize;

    public FaceImageSpan(Drawable drawable) {
        super(drawable);
    }

    // Only a BitmapDrawable with a live bitmap is drawn; anything else draws nothing, and a null
    // or recycled bitmap is also logged.
    private void drawFace(Canvas canvas) {
        Drawable d = getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return;
        }

        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            Logger.error("FaceImageSpan", "drawFace bitmap: " + bitmap);
            return;
        }

        bounds.set(0, 0, faceSize, faceSize);
        canvas.drawBitmap(bitmap, null, bounds, null);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Uses integer arithmetic: with y 100, ascent -30, descent 8 and faceSize 40, the midpoint
        // is (108 + 70) / 2 = 89 and the top lands at 89 - 20 = 69.
        canvas.translate(x, ((y + fontMetricsInt.descent) + (y + fontMetricsInt.ascent)) / 2 - faceSize / 2);
        drawFace(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start,
                       int end, Paint.FontMetricsInt fm) {
        if (fontMetrics == null) {
            fontMetrics = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(fontMetrics);
        }

        if (fm != null) {
            fm.descent = fontMetrics.descent;
            fm.bottom = fontMetrics.bottom;
            fm.ascent = fontMetrics.ascent;
            fm.top = fontMetrics.top;
            fm.leading = fontMetrics.leading;
        }

        // Fixed on the first call as bottom minus top of the cached metrics; it is returned as the
        // span width, so the face is as wide as it is tall.
        if (faceSize == 0) {
            faceSize = Math.abs(fontMetrics.bottom - fontMetrics.top);
        }

        return faceSize;
    }
}
