/*
 * A translucent SurfaceView, drawn as a media overlay, whose measured size follows the video's
 * aspect ratio. setVideoParams stores the video size and scale mode and requests a new layout, and
 * onMeasure reads them; until both dimensions are positive the default measuring applies.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceView;

public class LogoSurfaceView extends SurfaceView {

    private int videoWidth;
    private int videoHeight;
    private int scaleMode;

    public void setVideoParams(int videoWidth, int videoHeight, int scaleMode) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.scaleMode = scaleMode;
        requestLayout();
    }

    public LogoSurfaceView(Context context) {
        super(context);
        initSurface();
    }

    /**
     * Modes 1 and 2 end with getDefaultSize's result, the spec size or the video size when
     * unspecified. Other modes shrink one side to the video's ratio: a 1920x1080 video in
     * 1000x1000 has 1920*1000 > 1000*1080, so height becomes 1000*1080/1920 = 562, giving
     * 1000x562.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecSize = getDefaultSize(videoWidth, widthMeasureSpec);
            int heightSpecSize = getDefaultSize(videoHeight, heightMeasureSpec);
            float scale = 1.0F;
            if (scaleMode == 2) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (scaleMode == 1) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Mode 6 fits the same way, but when width is the side shrunk it scales both sides
                // by videoHeight/videoWidth: a 1080x1920 video in 1000x1000 gets width 562, scale
                // about 1.778, and measures 999x1777.
                if (scaleMode == 6) {
                    if ((videoWidth * heightSpecSize) > (widthSpecSize * videoHeight)) {
                        heightSpecSize = widthSpecSize * videoHeight / videoWidth;
                    } else if ((videoWidth * heightSpecSize) < (widthSpecSize * videoHeight)) {
                        widthSpecSize = heightSpecSize * videoWidth / videoHeight;
                        float value2 = (float) videoWidth / (float) videoHeight;
                        scale = (float) heightSpecSize / ((float) heightSpecSize * value2);
                    }
                } else if ((videoWidth * heightSpecSize) > (widthSpecSize * videoHeight)) {
                    heightSpecSize = widthSpecSize * videoHeight / videoWidth;
                } else if ((videoWidth * heightSpecSize) < (widthSpecSize * videoHeight)) {
                    widthSpecSize = heightSpecSize * videoWidth / videoHeight;
                }
            }
            setMeasuredDimension((int) ((float) (widthSpecSize * 1) * scale), (int) ((float) (heightSpecSize * 1) * scale));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Undrawn pixels stay see-through, and the surface is layered above the video surface; the
     * z-order is set here in the constructor, before any window attachment.
     */
    private void initSurface() {
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderMediaOverlay(true);
    }
}
