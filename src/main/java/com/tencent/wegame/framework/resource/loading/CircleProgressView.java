/*
 * Draws a ring-shaped progress indicator. A full background circle is drawn first, then an arc on
 * top whose sweep is current/max of 360 degrees; both use the same stroke width and rounded caps.
 * Stroke width, colors and the starting side come from styled attributes read once in the
 * constructor. onMeasure forces a square with the smaller offered side, so the arc is a circle
 * rather than an oval. setCurrent redraws at once, while setMax only takes effect on the next
 * draw.
 */
package com.tencent.wegame.framework.resource.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.wegame.framework.resource.ResourceIds;

public class CircleProgressView extends View {

    public interface AnimProgressListener {

    }

    private Paint progressPaint;

    private Paint bgPaint;

    private float progressWidth;

    private int max = 100;

    private int current;

    private int progressColor = Color.RED;

    private int bgColor = Color.WHITE;

    /**
     * Raw attribute value; initAttributes maps 1 to 4 onto startAngle, with 2 as the default.
     */
    private int locationStart;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Degrees as Canvas counts them, clockwise from three o'clock, so -90 starts at the top; a
     * locationStart outside 1 to 4 leaves it at 0, the right side.
     */
    private float startAngle;

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.CircleProgressView);
        locationStart = typedArray.getInt(ResourceIds.CircleProgressView_location_start, 2);
        progressWidth = typedArray.getDimension(ResourceIds.CircleProgressView_progress_width, dpToPx(context, 4));
        progressColor = typedArray.getColor(ResourceIds.CircleProgressView_progress_color, progressColor);
        bgColor = typedArray.getColor(ResourceIds.CircleProgressView_progress_bg_color, bgColor);
        typedArray.recycle();

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(progressWidth);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 1 = left, 2 = top, 3 = right, 4 = bottom
        if (locationStart == 1) {
            startAngle = -180;
        } else if (locationStart == 2) {
            startAngle = -90;
        } else if (locationStart == 3) {
            startAngle = 0;
        } else if (locationStart == 4) {
            startAngle = 90;
        }
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroke, which is centered on the oval's edge,
        // inside the view's bounds.
        RectF rectF = new RectF(progressWidth / 2, progressWidth / 2, getWidth() - progressWidth / 2, getHeight() - progressWidth / 2);
        canvas.drawArc(rectF, 0, 360, false, bgPaint);

        // The multiply and divide run in int before the float conversion, so fractions are
        // dropped: current 1 with max 7 gives 51, not 51.4.
        float angel = (current * 360 / max);

        canvas.drawArc(rectF, startAngle, angel, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defWidth = MeasureSpec.getSize(widthMeasureSpec);
        int defHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Spec modes are ignored; only the offered sizes count, and the smaller one becomes both
        // sides.
        int size = defWidth < defHeight ? defWidth : defHeight;
        setMeasuredDimension(size, size);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

    public void setOnAnimProgressListener(final AnimProgressListener listener) {
    }
}
