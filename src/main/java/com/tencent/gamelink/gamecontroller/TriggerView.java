/*
 * Draws a slider-style trigger and turns the drag distance into a fraction from 0 to 1 for an
 * OnTriggerEventListener. The offset from the press position, taken along x or along y when
 * transposed and negated when reversed, is clamped to the track's free length; it then moves the
 * indicator, which is redrawn. A release snaps the indicator back and reports 0. Bitmaps, paint,
 * indicator size and position are created lazily on first use, and sizes come from the cached
 * effect rect.
 */
package com.tencent.gamelink.gamecontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

import zennorio.link.app.Drawables;

public class TriggerView extends TouchControlView {

    public interface OnTriggerEventListener {
        void onTrigger(float fraction);
    }

    private Bitmap backgroundBitmapL;
    private Bitmap backgroundBitmapR;
    private Bitmap indicatorBitmap0;
    private Bitmap indicatorBitmap1;
    private Paint paint;

    private Bitmap getBackgroundBitmap() {
        return !reversed ? getBackgroundBitmapL() : getBackgroundBitmapR();
    }

    private Bitmap getIndicatorBitmap() {
        return isReleased() ? getIndicatorBitmap0() : getIndicatorBitmap1();
    }

    private Point indicatorPosition;
    private Point indicatorSize;
    /**
     * Press coordinate on the active axis, set by onTouchDown; move offsets are measured from it,
     * not from where the indicator sits.
     */
    private int touchStart;

    private void init() {
    }

    private boolean isReleased() {
        return !pressed;
    }

    private boolean pressed;
    private Point getIndicatorPoint() {
        // First access creates the point and places it at offset 0, the resting end of the track.
        if (indicatorPosition == null) {
            indicatorPosition = new Point();
            updateIndicatorPosition(0);
        }
        return indicatorPosition;
    }

    /**
     * Writes into the existing indicatorPosition; reversed tracks start at the far edge and run
     * back, e.g. right edge 300, indicator width 60 and offset 20 put x at 220.
     */
    private void updateIndicatorPosition(int offset) {
        if (!transposed) {
            indicatorPosition.y = getPaddingTop();
            if (!reversed) {
                indicatorPosition.x = getPaddingLeft() + offset;
            } else {
                indicatorPosition.x = getEffectRect().right - getIndicatorSize().x - offset;
            }
        } else {
            indicatorPosition.x = getPaddingLeft();
            if (!reversed) {
                indicatorPosition.y = getPaddingTop() + offset;
            } else {
                indicatorPosition.y = getEffectRect().bottom - getIndicatorSize().y - offset;
            }
        }

        // Schedules onDraw so the new position is painted.
        invalidate();
    }

    /**
     * Computed once: the indicator fills the cross axis and a fifth of the track axis, so a 300x80
     * area gives 60x80 and, transposed, an 80x300 area gives 80x60.
     */
    private Point getIndicatorSize() {
        if (indicatorSize == null) {
            indicatorSize = new Point();
            int w = getEffectRect().width();
            int h = getEffectRect().height();
            if (!transposed) {
                indicatorSize.y = h;
                indicatorSize.x = w / 5;
            } else {
                indicatorSize.x = w;
                indicatorSize.y = h / 5;
            }
        }
        return indicatorSize;
    }

    private boolean transposed;

    private void setTransposed(boolean transposed) {
        this.transposed = transposed;
    }

    private boolean reversed;

    /**
     * With no listener set the value is dropped.
     */
    public void notifyListener(float fraction) {
        if (listener == null) {
            return;
        }
        listener.onTrigger(fraction);
    }

    private OnTriggerEventListener listener;

    public TriggerView(Context context) {
        super(context);
        init();
    }

    public TriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TriggerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TriggerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void onTouchMove(int x, int y) {
        int w;
        int c;
        if (!transposed) {
            w = getEffectRect().width();
            c = getIndicatorSize().x;
        } else {
            w = getEffectRect().height();
            c = getIndicatorSize().y;
        }
        // r is the indicator's free travel, e.g. track 300 minus indicator 60 gives 240.
        int r = w - c;

        // Negating for reversed makes a drag toward smaller coordinates count as positive.
        int delta = ((transposed) ? (y) : (x)) - touchStart;
        if (reversed) {
            delta = -delta;
        }
        // Clamping keeps the fraction within 0..1: with r 240 a drag of 300 becomes 240 and
        // reports 1.0, while -50 becomes 0; if r is 0 the float division 0/0 gives NaN.
        delta = Math.max(delta, 0);
        delta = Math.min(delta, r);

        updateIndicatorPosition(delta);

        dispatchTrigger((float) delta / r);
    }

    @Override
    public void onTouchRelease(boolean cancel) {
        // A cancelled and a normal release are handled the same way: unpressed, back to offset 0,
        // and report 0.
        pressed = false;

        updateIndicatorPosition(0);

        dispatchTrigger(0);
    }

    protected void dispatchTrigger(float fraction) {
        notifyListener(fraction);
    }

    /**
     * Only records the start and the pressed state; the indicator does not move until a move
     * arrives.
     */
    @Override
    public void onTouchDown(int x, int y) {
        touchStart = (transposed) ? (y) : (x);
        pressed = true;
    }

    /**
     * Reused on each draw so onDraw allocates no Rect.
     */
    private Rect indicatorRect = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getPaint creates the paint before drawBitmap reads the paint field directly.
        getPaint().setColor(0x66000000);
        Rect effectRect = getEffectRect();
        // A null source rect draws the whole bitmap, scaled into the effect rect.
        canvas.drawBitmap(getBackgroundBitmap(), null, effectRect, paint);
        Point pos = getIndicatorPoint();
        Point size = getIndicatorSize();
        indicatorRect.set(pos.x, pos.y, pos.x + size.x, pos.y + size.y);
        getPaint().setColor(0x6600FF00);
        canvas.drawBitmap(getIndicatorBitmap(), null, indicatorRect, paint);
    }

    /**
     * Each bitmap is decoded on first request and then reused for the life of the view.
     */
    public Bitmap getBackgroundBitmapL() {
        if (backgroundBitmapL == null) {
            backgroundBitmapL = BitmapFactory.decodeResource(getResources(), Drawables.trigger_background_l);
        }
        return backgroundBitmapL;
    }

    public Bitmap getBackgroundBitmapR() {
        if (backgroundBitmapR == null) {
            backgroundBitmapR = BitmapFactory.decodeResource(getResources(), Drawables.trigger_background_r);
        }
        return backgroundBitmapR;
    }

    public Bitmap getIndicatorBitmap0() {
        if (indicatorBitmap0 == null) {
            indicatorBitmap0 = BitmapFactory.decodeResource(getResources(), Drawables.trigger_indicator0);
        }
        return indicatorBitmap0;
    }

    public Bitmap getIndicatorBitmap1() {
        if (indicatorBitmap1 == null) {
            indicatorBitmap1 = BitmapFactory.decodeResource(getResources(), Drawables.trigger_indicator1);
        }

        return indicatorBitmap1;
    }

    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
        }
        return paint;
    }

    public void setOnTriggerEventListener(OnTriggerEventListener listener) {
        this.listener = listener;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

}
