/*
 * Draws an inline drawable centred on the middle of the text line rather than sitting on the
 * baseline, by moving the canvas before the drawable paints itself.
 */
package com.tencent.wegame.framework.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

/**
 * 图片居中显示
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // The text box centre is y plus the midpoint of ascent and descent, and half the
        // drawable's bottom is subtracted from it. For example, y=40, ascent=-30, descent=10 and
        // bottom=20 give (40+40+10-30)/2 - 10 = 20.
        int transY = (y + y + metricsInt.descent + metricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
