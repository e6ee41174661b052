/*
 * Keeps two rectangles: frame, the centred crop window at the output's aspect ratio and 90% of the
 * view, and bounds, where the picture is drawn. layoutFrame recomputes frame on every draw but
 * sets bounds only when it is empty. So setDrawable, which empties bounds, resets the picture,
 * while drags keep their offset. Touch moves bounds within clamps. getCropImage redraws the same
 * drawable at bounds into a bitmap scaled from frame to the output size.
 */
package com.tencent.wegame.photopicker.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture under a centred crop frame of the output's aspect ratio; dragging moves the
 * picture. getCropImage returns the framed part at the output size.
 */
public class CropImageView extends View {
    private Drawable drawable;
    /**
     * Never below 1, which keeps the divisions in layoutFrame finite.
     */
    private int outWidth;
    private int outHeight;
    private final Rect frame = new Rect();
    private final Rect bounds = new Rect();
    /**
     * Half-transparent black, painted over everything outside the frame.
     */
    private final Paint maskPaint = new Paint();
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.argb(128, 0, 0, 0));
    }

    public void setDrawable(Drawable drawable, int outWidth, int outHeight) {
        this.drawable = drawable;
        this.outWidth = Math.max(1, outWidth);
        this.outHeight = Math.max(1, outHeight);
        // Emptied so that the next layoutFrame fits the new picture afresh.
        bounds.setEmpty();
        requestLayout();
        invalidate();
    }

    private void layoutFrame() {
        int w = getWidth();
        int h = getHeight();
        // Before the first layout, or without a picture, nothing is computed and the old
        // rectangles stay.
        if (w == 0 || h == 0 || drawable == null) {
            return;
        }
        // Example: a 1000x800 view and a 400x300 output give min(900/400, 720/300) = 2.25, so the
        // frame is 900x675 at (50, 62).
        float scale = Math.min(w * 0.9f / outWidth, h * 0.9f / outHeight);
        int fw = (int) (outWidth * scale);
        int fh = (int) (outHeight * scale);
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        if (bounds.isEmpty()) {
            int dw = Math.max(1, drawable.getIntrinsicWidth());
            int dh = Math.max(1, drawable.getIntrinsicHeight());
            // The larger factor makes both sides at least the frame's. Example: a 2000x1000
            // picture in a 900x675 frame uses max(0.45, 0.675) = 0.675, so it is drawn 1350x675
            // and centred.
            float s = Math.max((float) fw / dw, (float) fh / dh);
            int bw = (int) (dw * s);
            int bh = (int) (dh * s);
            bounds.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layoutFrame();
        if (drawable == null) {
            return;
        }
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        // Four bands around the frame darken the rest of the view.
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int dx = (int) (event.getX() - lastX);
            int dy = (int) (event.getY() - lastY);
            // The picture always covers the frame.
            dx = Math.max(frame.right - bounds.right, Math.min(frame.left - bounds.left, dx));
            dy = Math.max(frame.bottom - bounds.bottom, Math.min(frame.top - bounds.top, dy));
            bounds.offset(dx, dy);
            // Reset to the current point, so each move applies only the new delta and any part
            // clamped away is dropped.
            lastX = event.getX();
            lastY = event.getY();
            invalidate();
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public Bitmap getCropImage() {
        if (drawable == null) {
            return null;
        }
        // Recomputes frame, and bounds if they were emptied, even if no draw has happened since
        // setDrawable.
        layoutFrame();
        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Example: a 900 px frame and a 400 px output give a scale of about 0.444, so the frame's
        // contents fill the bitmap exactly.
        float scale = frame.width() == 0 ? 1f : (float) outWidth / frame.width();
        canvas.scale(scale, scale);
        // Moves the frame's top-left to the bitmap's origin; together with the scale, screen
        // points map to output pixels.
        canvas.translate(-frame.left, -frame.top);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        return out;
    }
}
