// Stand-in for OutlineTextView (com.iambedant:OutlineTextView, not on Maven Central): a TextView
// whose text is drawn with a dark outline under the fill so it stays readable over images.
package com.iambedant.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class OutlineTextView extends AppCompatTextView {
    private final float outlineWidth;
    private boolean drawingOutline;

    public OutlineTextView(Context context) {
        this(context, null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The outline width here is one density unit and its colour a fixed half-transparent
        // black, whereas the library reads both from the view's attributes.
        outlineWidth = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void invalidate() {
        if (!drawingOutline) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int fill = getCurrentTextColor();
        Paint paint = getPaint();
        drawingOutline = true;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineWidth);
        setTextColor(0x80000000);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(fill);
        drawingOutline = false;
        super.onDraw(canvas);
    }
}
