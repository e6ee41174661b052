/*
 * Wraps a TextureView as the player's render view, with its own VideoMeasure for the same
 * measuring logic as the SurfaceView variant. Unlike that variant it can turn the picture:
 * setDegree rotates the whole view and VideoMeasure swaps the measured sides to match. A Surface
 * is created over each new SurfaceTexture, passed to the ViewCallback on create and resize, and
 * released when the texture goes away.
 */
package com.tencent.qqlive.multimedia.tvkplayer.renderview;

import android.content.Context;
import android.os.Looper;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * Render view on a TextureView: hands the player a Surface over the view's SurfaceTexture.
 */
public class TextureRenderView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {

    private final VideoMeasure measure = new VideoMeasure();

    private ViewCallback callback;

    /**
     * Non-null only between texture available and texture destroyed; the same object is handed to
     * every callback in that span.
     */
    private Surface surface;

    /**
     * @param openGl true when an external GL renderer draws into the surface
     */
    public TextureRenderView(Context context, boolean openGl) {
        super(context);
        setSurfaceTextureListener(this);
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
        setOpaque(isOpaque);
    }

    @Override
    public void setScaleParam(float scaleParam) {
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

    @Override
    public boolean setDegree(int degree) {
        if (!measure.setDegree(degree)) {
            return false;
        }
        // Uses the normalized value, so 450 and -270 both turn the view by 90.
        setRotation(measure.degree);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = measure.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (callback != null) {
            callback.onViewCreated(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (callback != null) {
            callback.onViewChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The callback hears of the loss while the Surface is still valid, before it is released
        // below.
        if (callback != null) {
            callback.onViewDestroyed(surface);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    /**
     * Called once per frame; nothing is tracked here.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
