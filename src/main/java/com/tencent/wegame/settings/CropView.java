/*
 * Holds a picture and a matrix that maps it onto the view. On the first draw after a new picture
 * or a size change, place sets a centered frame with the output's aspect ratio and scales the
 * picture to cover it. Drags and pinches then post changes to the matrix. After each one,
 * keepFrameCovered grows and shifts the picture back over the frame. getCropImage replays the same
 * matrix into an output-sized bitmap, so the crop matches what the frame shows.
 */
package com.tencent.wegame.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The crop screen's view: the picture is moved and pinched under a fixed frame of the output's
 * aspect ratio (centered, 90% of the view's width at most); getCropImage returns what lies inside
 * the frame at the output size. The picture always covers the frame.
 */
public class CropView extends View {
    private Drawable drawable;
    private int outputWidth;
    private int outputHeight;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint shade = new Paint();
    private final ScaleGestureDetector scaler;
    private float lastX;
    private float lastY;
    /**
     * False until place has run for the current picture and size; onDraw checks it, so placement
     * waits until the view has a size.
     */
    private boolean placed;

    public CropView(Context context) {
        super(context);
        // Dim paint for the area outside the frame.
        shade.setColor(Color.argb(160, 0, 0, 0));
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus point; keepFrameCovered then undoes any zoom-out
                // or shift that would expose an edge of the frame.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    public void setDrawable(Drawable drawable, int outputWidth, int outputHeight) {
        this.drawable = drawable;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        // Bounds are set at intrinsic size, so the matrix alone decides where the picture is drawn
        // and how big.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Forces place on the next draw, which discards the previous picture's pan and zoom.
        placed = false;
        invalidate();
    }

    /** The frame's part of the picture at outputWidth x outputHeight; null before a picture is set. */
    public Bitmap getCropImage() {
        if (drawable == null || frame.width() <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Converts frame pixels to output pixels. Since the frame has the output's aspect ratio,
        // one factor fits both axes: a 900x600 frame and a 300x200 output give 1/3.
        float scale = outputWidth / frame.width();
        canvas.scale(scale, scale);
        // These canvas steps act on the drawing in reverse order. The picture first goes through
        // the view matrix, then the frame's corner moves to the origin, then everything is scaled
        // to output size.
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        drawable.draw(canvas);
        return out;
    }

    private void place() {
        int w = getWidth();
        int h = getHeight();
        if (drawable == null || w == 0 || h == 0 || outputWidth <= 0 || outputHeight <= 0) {
            return;
        }
        // The frame starts at 90% of the width and is sized from 90% of the height when that would
        // be too tall. Example: a 1000x2000 view and a 300x200 output give a 900x600 frame at
        // (50,700)-(950,1300).
        float fw = w * 0.9f;
        float fh = fw * outputHeight / outputWidth;
        if (fh > h * 0.9f) {
            fh = h * 0.9f;
            fw = fh * outputWidth / outputHeight;
        }
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        // Held at 1 or more, so a drawable without an intrinsic size does not divide by zero.
        float dw = Math.max(1, drawable.getIntrinsicWidth());
        float dh = Math.max(1, drawable.getIntrinsicHeight());
        // Taking the larger ratio makes the picture cover the frame in both directions. A 1200x800
        // picture in the 900x600 frame gets 0.75 and fills the frame exactly.
        float scale = Math.max(fw / dw, fh / dh);
        matrix.setScale(scale, scale);
        // Centers the scaled picture on the frame; in the example it starts at (50,700), the
        // frame's corner.
        matrix.postTranslate(frame.centerX() - dw * scale / 2, frame.centerY() - dh * scale / 2);
        placed = true;
    }

    private void keepFrameCovered() {
        RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(shown);
        // If the picture is too small in either direction, it grows about the frame's center by
        // the larger shortfall, and its bounds are then mapped again.
        if (shown.width() < frame.width() || shown.height() < frame.height()) {
            float grow = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            shown.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(shown);
        }
        // Once the picture is at least as big as the frame, at most one edge per axis can lie
        // inside it, so one shift closes the gap. Example: a picture left edge at 80 and a frame
        // left at 50 give dx = -30.
        float dx = shown.left > frame.left ? frame.left - shown.left : (shown.right < frame.right ? frame.right - shown.right : 0);
        float dy = shown.top > frame.top ? frame.top - shown.top : (shown.bottom < frame.bottom ? frame.bottom - shown.bottom : 0);
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame and the fit depend on the view size, so both are redone on the next draw and
        // the current pan and zoom are lost.
        placed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            return;
        }
        if (!placed) {
            place();
        }
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
        // Four strips shade everything outside the frame: above it, below it, then left and right
        // between its top and bottom.
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawable == null) {
            return false;
        }
        // The scale detector sees every event first so it can follow pinches.
        scaler.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch under way; the last position still
                // updates on every move, so the next drag measures from here.
                if (!scaler.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Consuming the gesture keeps the later move events coming to this view.
        return true;
    }
}
