/*
 * Renders the decoder's frames for the post-processor on the GL thread. A SurfaceTexture callback
 * calls onFrameAvailable, which only raises a volatile flag; the next renderTexture clears the
 * flag, latches the image with updateTexImage and draws it. With no filters, the input filter
 * draws straight into the caller's framebuffer. Otherwise it draws into an owned offscreen
 * texture, and the filters ping-pong between two such textures, with the last filter writing the
 * caller's framebuffer. onSurfaceChanged, setFilter and destroy keep the filters and offscreen
 * targets sized or freed, and all of them need the GL context current.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.TVKPostProcessorParameters;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.BaseGlFilter;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.PassThroughScaleFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The video layer: owns the external texture the decoder's SurfaceTexture fills, latches each new
 * frame and draws it into a framebuffer, through the selected filters in order (two textures of
 * its own take the steps in between). Runs on the GL thread.
 */
public class VideoDataRender {
    private static final String TAG = "MediaPlayerMgr[VideoDataRender.java]";
    /**
     * Four clip-space corners in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right), covering the whole viewport.
     */
    private static final float[] QUAD = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Texture coordinates for those corners in the same order, mapping the full texture with v = 0
     * at the first pair.
     */
    private static final float[] QUAD_TEXTURE = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    /** Told the id of the external texture once it exists, to wrap it in a SurfaceTexture. */
    public interface FrameListener {
        void onFrameReady(int textureId);
    }

    private final PassThroughScaleFilter inputFilter;
    private final List<BaseGlFilter> filters = new ArrayList<BaseGlFilter>();
    private final FloatBuffer quadBuffer = floatBuffer(QUAD);
    private final FloatBuffer textureBuffer = floatBuffer(QUAD_TEXTURE);
    private SurfaceTexture surfaceTexture;
    /**
     * Set by onFrameAvailable and cleared by reset and renderTexture, which may run on different
     * threads, hence volatile.
     */
    private volatile boolean frameAvailable;
    /**
     * Starts at -1, so no frame is latched until setRenderMode(1) is called.
     */
    private int renderMode = -1;
    /**
     * The last size from onSurfaceChanged. Both values stay 0 until the first change, and they are
     * handed to filters added by setFilter.
     */
    private int width;
    private int height;
    /**
     * Two offscreen framebuffers and their colour textures, matched by index; null until a
     * filtered render needs them, and null again after release.
     */
    private int[] framebuffers;
    private int[] textures;

    /** Needs the GL context current: the external texture is made here. */
    public VideoDataRender(FrameListener listener, ParamsProvider params) {
        this.inputFilter = new PassThroughScaleFilter(1.0f, listener, params);
    }

    /** 1: frames come through the SurfaceTexture; 0: there is none. */
    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setSurfaceTexture(SurfaceTexture texture) {
        this.surfaceTexture = texture;
    }

    /** A new frame waits in the SurfaceTexture; the next renderTexture latches it. */
    public void onFrameAvailable() {
        this.frameAvailable = true;
    }

    public void reset() {
        this.frameAvailable = false;
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // An unchanged size keeps the targets and filter sizes; a fresh object asked for 0 x 0
        // also returns here.
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
        // Dropping the offscreen targets makes the next filtered renderTexture allocate them at
        // the new size.
        releaseFramebuffers();
        inputFilter.onSizeChanged(width, height);
        for (BaseGlFilter filter : filters) {
            filter.onSizeChanged(width, height);
        }
    }

    /** Replaces the filters (the old ones are destroyed); null or empty draws the video as it is. */
    public void setFilter(List<BaseGlFilter> newFilters, TVKPostProcessorParameters.FilterType type, String colorBlindType) {
        TVKLog.info(TAG, "setFilter, type: " + type + ", color blindness: " + colorBlindType + ", filters: "
                + (newFilters == null ? 0 : newFilters.size()));
        // The old filters are destroyed before the list is cleared, so their GL objects are freed
        // while the context is current. The type and colour-blind arguments are only logged.
        for (BaseGlFilter filter : filters) {
            filter.destroy();
        }
        filters.clear();
        if (newFilters == null) {
            return;
        }
        for (BaseGlFilter filter : newFilters) {
            // Each new filter gets the last known size before its first draw.
            filter.onSizeChanged(width, height);
            filters.add(filter);
        }
    }

    /**
     * Draws the newest frame into framebuffer at width x height.
     *
     * @return the frame's time in ms (the SurfaceTexture's, else the wall clock)
     */
    public long renderTexture(int framebuffer, int width, int height, int flip) {
        long time = System.currentTimeMillis();
        // All three conditions must hold to latch; otherwise the texture keeps the previous frame
        // and the wall-clock time is returned.
        if (renderMode == 1 && surfaceTexture != null && frameAvailable) {
            // The flag is cleared before latching, so a notification that arrives during
            // updateTexImage is kept for the next call rather than lost.
            frameAvailable = false;
            try {
                surfaceTexture.updateTexImage();
                // The timestamp is in nanoseconds, so 33,000,000,000 becomes 33000 ms; a zero
                // stamp keeps the wall-clock time.
                if (surfaceTexture.getTimestamp() > 0) {
                    time = surfaceTexture.getTimestamp() / 1000000L;
                }
            } catch (RuntimeException e) {
                // A failed latch is only logged; the draw below still runs with whatever the
                // texture last held.
                TVKLog.error(TAG, "updateTexImage failed: " + e);
            }
        }
        if (filters.isEmpty()) {
            drawInto(framebuffer, width, height);
            // The input filter gets -1 instead of a texture id and draws the video directly into
            // the caller's target.
            inputFilter.onDraw(-1, width, height, quadBuffer, textureBuffer);
            return time;
        }
        // Allocated once, at the size of this call, and kept until onSurfaceChanged or destroy
        // releases them.
        ensureFramebuffers(width, height);
        drawInto(framebuffers[0], width, height);
        inputFilter.onDraw(-1, width, height, quadBuffer, textureBuffer);
        int source = textures[0];
        // Filter i writes framebuffers[(i + 1) % 2] and the next filter reads that texture, so no
        // pass samples the texture it renders to. With three filters: the input goes to 0; filter
        // 0 reads 0 and writes 1; filter 1 reads 1 and writes 0; filter 2 reads 0 and writes the
        // caller's framebuffer.
        for (int i = 0; i < filters.size(); i++) {
            int next = (i + 1) % 2;
            drawInto(i == filters.size() - 1 ? framebuffer : framebuffers[next], width, height);
            filters.get(i).onDraw(source, width, height, quadBuffer, textureBuffer);
            source = textures[next];
        }
        return time;
    }

    public void destroy() {
        inputFilter.destroy();
        for (BaseGlFilter filter : filters) {
            filter.destroy();
        }
        filters.clear();
        releaseFramebuffers();
    }

    /**
     * Framebuffer 0 is the current EGL surface; the viewport is set with every bind so each pass
     * covers width x height.
     */
    private static void drawInto(int framebuffer, int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, width, height);
    }

    private void ensureFramebuffers(int width, int height) {
        if (framebuffers != null) {
            return;
        }
        framebuffers = new int[2];
        textures = new int[2];
        GLES20.glGenFramebuffers(2, framebuffers, 0);
        GLES20.glGenTextures(2, textures, 0);
        for (int i = 0; i < 2; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // A null pixel pointer allocates width x height RGBA storage without filling it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                    textures[i], 0);
        }
        // Unbinding leaves no offscreen texture or framebuffer bound for the GL calls that follow.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void releaseFramebuffers() {
        if (framebuffers == null) {
            return;
        }
        // Must run with the context that created them current; both arrays are nulled so
        // ensureFramebuffers makes new ones.
        GLES20.glDeleteTextures(2, textures, 0);
        GLES20.glDeleteFramebuffers(2, framebuffers, 0);
        framebuffers = null;
        textures = null;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // The buffer is direct and in native byte order so GL can read it, at 4 bytes per float,
        // for example 32 bytes for the eight QUAD values.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put moves the position to the end; resetting it to 0 lets GL read from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
