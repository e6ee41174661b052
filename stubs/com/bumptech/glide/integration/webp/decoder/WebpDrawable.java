// Stand-in for the Glide WebP integration's WebpDrawable (com.bumptech.glide.integration.webp, not on Maven
// Central): an animated WebP shown as its first frame, keeping its loop and frame counts.
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class WebpDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap firstFrame;
    private final int frameCount;
    private int loopCount;
    private boolean running;

    public WebpDrawable(Bitmap firstFrame, int frameCount) {
        this.firstFrame = firstFrame;
        this.frameCount = frameCount;
    }

    public Bitmap getFirstFrame() {
        return firstFrame;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getFrameCount() {
        return frameCount;
    }

    @Override
    public void draw(Canvas canvas) {
        // Always draws the first frame; the library's WebpDrawable steps through the frames while
        // running.
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Only sets the flag: nothing is scheduled or redrawn, and loopCount is stored but never
        // read.
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
