/*
 * Forwards the pixels that recorder passes read back to one FrameRenderer. start and stop gate the
 * per-frame paths (onFrame, onTextureFrame), while capture arms onImage for a single call. Pixel
 * buffers are copied into fresh byte arrays before they are handed on, so the caller's buffer can
 * be reused.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools;

import android.graphics.PixelFormat;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.FrameRenderer;

import java.nio.ByteBuffer;

/**
 * Hands the frames a recorder pass reads back to its listener (a FrameRenderer): while started,
 * every frame as RGBA bytes with its time, or as a texture id; an image only once per capture().
 * Stopping flushes the listener.
 */
public class FrameRecorder {
    private FrameRenderer listener;
    /**
     * Gates onFrame and onTextureFrame only; onImage ignores it.
     */
    private boolean recording;
    private boolean captureRequested;

    public void setListener(FrameRenderer listener) {
        this.listener = listener;
    }

    public void start() {
        recording = true;
    }

    public void stop() {
        // Stopping when not recording does nothing, so flush is called once per recording session.
        if (!recording) {
            return;
        }
        recording = false;
        // A pending capture is dropped too, so the next image is delivered only after a new
        // capture call.
        captureRequested = false;
        if (listener != null) {
            listener.flush();
        }
    }

    /** Asks for the next frame's image (onImage); one request gives one image. */
    public void capture() {
        captureRequested = true;
    }

    public void onFrame(ByteBuffer pixels, int width, int height, int pixelStride, int rowStride, long timestamp) {
        if (!recording || listener == null || pixels == null) {
            return;
        }
        // Copies rowStride * height bytes, for example 5120 * 720 = 3,686,400 for a 1280-wide RGBA
        // frame with tight rows; a shorter buffer gives only what it holds, and data.length
        // reports the real size.
        byte[] data = toBytes(pixels, rowStride * height);
        listener.renderBufferWithTime(data, width, height, data.length, PixelFormat.RGBA_8888, timestamp);
    }

    public void onImage(ByteBuffer pixels, int width, int height, int pixelStride, int rowStride) {
        if (!captureRequested || listener == null || pixels == null) {
            return;
        }
        // The request is cleared before the copy, so one capture call yields at most one image.
        captureRequested = false;
        byte[] data = toBytes(pixels, rowStride * height);
        listener.renderBuffer(data, width, height, data.length, PixelFormat.RGBA_8888);
    }

    public void onTextureFrame(int textureId, int width, int height, long timestamp) {
        if (!recording || listener == null) {
            return;
        }
        // Only the texture id passes on; no pixels are copied.
        listener.renderTexture(textureId, width, height, timestamp);
    }

    /** Copies up to size bytes from the buffer's start, leaving the buffer's position as it was. */
    private static byte[] toBytes(ByteBuffer pixels, int size) {
        // The duplicate shares the bytes but has its own position, so rewinding it leaves the
        // caller's buffer untouched.
        ByteBuffer source = pixels.duplicate();
        source.rewind();
        byte[] data = new byte[Math.min(size, source.remaining())];
        source.get(data);
        return data;
    }
}
