/*
 * Wraps a SurfaceView as the player's render view: size, zoom and fill-mode changes go into a
 * VideoMeasure and trigger a relayout, onMeasure takes its size from that object, and the
 * SurfaceHolder callbacks are forwarded to the registered ViewCallback with the holder as the
 * surface. The callback must be set before the surface is created, or the creation event is
 * missed, since nothing replays it.
 */
package com.tencent.qqlive.multimedia.tvkplayer.renderview;

import android.content.Context;
import android.os.Looper;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Render view on a SurfaceView: hands the player the SurfaceHolder.
 */
public class SurfaceRenderView extends SurfaceView implements RenderView, SurfaceHolder.Callback {

    private final VideoMeasure measure = new VideoMeasure();

    private ViewCallback callback;

    /**
     * @param zOrderOnTop  put the surface above the window
     * @param mediaOverlay put the surface above other media surfaces
     * @param openGl       true when an external GL renderer draws into the surface
     */
    public SurfaceRenderView(Context context, boolean zOrderOnTop, boolean mediaOverlay, boolean openGl) {
        super(context);
        // zOrderOnTop wins when both flags are set; mediaOverlay is then ignored.
        if (zOrderOnTop) {
            setZOrderOnTop(true);
        } else if (mediaOverlay) {
            setZOrderMediaOverlay(true);
        }
        getHolder().addCallback(this);
    }

    @Override
    public void setViewCallBack(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setViewSize(int width, int height) {
        setVideoSize(width, height);
    }

    @Override
    public void setOpaqueInfo(boolean isOpaque) {
        getHolder().setFormat(isOpaque ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT);
    }

    @Override
    public void setScaleParam(float scaleParam) {
        // A non-positive value would collapse or invert the measured size, so it is replaced by
        // 1.0.
        measure.scale = scaleParam > 0 ? scaleParam : 1.0f;
        requestLayout();
    }

    @Override
    public void setXYaxis(int xyAxis) {
        measure.xyAxis = xyAxis;
        requestLayout();
    }

    @Override
    public boolean isEnabled(int feature) {
        return false;
    }

    @Override
    public void setVideoSize(int width, int height) {
        measure.videoWidth = width;
        measure.videoHeight = height;
        // The player sets the size from its own thread; the layout is asked for on the view's.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            requestLayout();
        } else {
            post(this::requestLayout);
        }
    }

    /**
     * A SurfaceView cannot turn its picture: only 0 degrees is taken.
     */
    @Override
    public boolean setDegree(int degree) {
        // The short-circuit leaves measure untouched for any other angle: 90 returns false at
        // once, while 360 or -360 pass and store 0.
        return degree % 360 == 0 && measure.setDegree(degree);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = measure.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (callback != null) {
            // Passes the view's current size, which may still be 0 before the first layout;
            // surfaceChanged later gives the surface's real size.
            callback.onViewCreated(holder, getWidth(), getHeight());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (callback != null) {
            callback.onViewChanged(holder, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callback != null) {
            callback.onViewDestroyed(holder);
        }
    }
}
