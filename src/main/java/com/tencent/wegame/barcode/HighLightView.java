/*
 * A view that dims its whole area except a clear rectangle the size of a drawable, then draws that
 * drawable inside the clear area. The drawable and mask colour come from XML attributes or
 * setters. setPosition sets the rectangle's centre, and setHighLightPosition(true) makes each
 * later size change recentre it. onDraw draws nothing until a drawable is set. It then calls
 * drawMask, which also computes drawableBounds, before drawHighLight, which reads those bounds, so
 * the two calls must keep that order.
 */
package com.tencent.wegame.barcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.wegame.ResourceIds;

public class HighLightView extends View {

    /**
     * An ARGB colour with alpha 0xC0 (192 of 255) over black, about three quarters opaque.
     */
    private int maskColor = 0xC0000000;

    private Drawable highLightDrawable;
    /**
     * Centre of the highlight in view pixels. Both start at 0, so until setPosition runs or
     * centering applies, the clear rectangle is centred on the top-left corner.
     */
    private float positionX;
    private float positionY;

    /**
     * Scratch rectangles, allocated once in initAttributes and refilled on every draw so that
     * onDraw allocates nothing.
     */
    private Rect drawableBounds;
    private Rect topRect, leftRect, rightRect, bottomRect;
    private Paint maskPaint;

    /**
     * Read only in onSizeChanged, so setting it does not move the highlight until the view's size
     * changes.
     */
    private boolean centered;

    public HighLightView(Context context) {
        super(context);
        initAttributes(null);
    }

    public HighLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public HighLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Called from every constructor, so the rectangles and paint are never null. When a view is
     * created in code, attrs is null and only the defaults apply.
     */
    private void initAttributes(AttributeSet attrs) {
        drawableBounds = new Rect();
        topRect = new Rect();
        leftRect = new Rect();
        rightRect = new Rect();
        bottomRect = new Rect();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.HighLightView);
            try {
                // index 1: highlight drawable, index 0: mask color
                if (a.hasValue(1)) {
                    Drawable drawable = a.getDrawable(1);
                    if (null != drawable) {
                        // Bounds are set to the intrinsic size because drawMask sizes the clear
                        // area from getBounds(). A drawable with unset, empty bounds would leave
                        // no hole.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                    setHighLightDrawable(drawable);
                }
                if (a.hasValue(0)) {
                    maskColor = a.getColor(0, 0xC0000000);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                a.recycle();
            }
        }
    }

    private void drawHighLight(Canvas canvas) {
        canvas.save();
        // Moves the origin to the top-left computed by drawMask. The drawable's bounds start at
        // 0,0, so it lands exactly over the clear rectangle.
        canvas.translate(drawableBounds.left, drawableBounds.top);
        highLightDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (highLightDrawable == null) {
            return;
        }

        drawMask(canvas);

        drawHighLight(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (centered) {
            setPosition(w / 2f, h / 2f);
        }
    }

    public void setPosition(float x, float y) {
        this.positionX = x;
        this.positionY = y;
        invalidate();
    }

    public void setHighLightDrawable(int resId) {
        // Unlike the attribute path, there is no null check; bounds are set on the returned
        // drawable directly.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        setHighLightDrawable(drawable);
    }

    public void setHighLightPosition(boolean centered) {
        this.centered = centered;
    }

    public void setHighLightDrawable(Drawable drawable) {
        // Bounds are taken as given. A drawable whose bounds were never set has empty bounds, so
        // the mask then covers the whole view.
        this.highLightDrawable = drawable;
        invalidate();
    }

    private void drawMask(Canvas canvas) {
        Rect bounds = drawableBounds;
        bounds.set(highLightDrawable.getBounds());
        // Centres the drawable's size on the position. Example: a 200x100 drawable at (540, 960)
        // gives left = round(540 - 100) = 440 and top = round(960 - 50) = 910, so the bounds
        // become 440,910 to 640,1010.
        bounds.offsetTo(Math.round(positionX - bounds.width() / 2.0f), Math.round(positionY - bounds.height() / 2.0f));

        int w = getWidth();

        // The four rectangles tile the view around the hole. Top and bottom span the full width,
        // while left and right cover only the hole's height, so no pixel is painted twice.
        topRect.set(0, 0, w, bounds.top);
        leftRect.set(0, bounds.top, bounds.left, bounds.bottom);
        rightRect.set(bounds.right, bounds.top, w, bounds.bottom);
        bottomRect.set(0, bounds.bottom, w, getHeight());

        maskPaint.setColor(maskColor);

        canvas.drawRect(topRect, maskPaint);
        canvas.drawRect(leftRect, maskPaint);
        canvas.drawRect(rightRect, maskPaint);
        canvas.drawRect(bottomRect, maskPaint);
    }
}
