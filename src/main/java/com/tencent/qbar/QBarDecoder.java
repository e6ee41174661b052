/*
 * Turns camera frames or ARGB bitmaps into 8-bit gray images and runs the native decoder on them.
 * Both decode overloads build a width-by-height gray array and pass it to decodeGray. decodeGray
 * times the native call and hands the results and elapsed milliseconds to the listener. The native
 * decoder is shared state guarded by this object's lock: release frees it and sets it to null,
 * after which decode calls return without calling the listener.
 */
package com.tencent.qbar;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.qbar.scan.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes camera frames (mode 0) or bitmaps (mode 1) with QbarNative and hands the results to its
 * listener with the decode time.
 */
public class QBarDecoder {

    public interface DecodeListener {
        void onDecoded(List<ScanResult> result, long decodeTime);
    }

    private final DecodeListener listener;
    /**
     * Set to null by release; every use checks it under the lock.
     */
    private QbarNative qbar = new QbarNative();
    private int decodeMode;

    public QBarDecoder(Context context, DecodeListener listener) {
        this.listener = listener;
    }

    public void setDecodeMode(int decodeMode) {
        this.decodeMode = decodeMode;
    }

    /**
     * A camera frame: its luminance plane (NV21) cropped to rect.
     */
    public void decode(byte[] frame, Point size, Rect rect) {
        int width = rect.width();
        int height = rect.height();
        // rect must lie inside the frame, otherwise the row copies below go past the array's
        // bounds.
        byte[] gray = new byte[width * height];
        for (int y = 0; y < height; y++) {
            // Row y of rect starts at (rect.top + y) * size.x + rect.left in the luminance plane;
            // for a 640-wide frame and rect at (100, 50), row 0 starts at 50 * 640 + 100 = 32100.
            System.arraycopy(frame, (rect.top + y) * size.x + rect.left, gray, y * width, width);
        }
        decodeGray(gray, width, height);
    }

    /**
     * A bitmap's ARGB pixels.
     */
    public void decode(int[] pixels, Point size) {
        // pixels.length must equal size.x * size.y, since decodeGray takes the size as the image's
        // shape.
        byte[] gray = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Luma is the weighted sum 0.299 R + 0.587 G + 0.114 B in integer thousandths: white
            // gives 255, pure red gives 255 * 299 / 1000 = 76.
            gray[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        decodeGray(gray, size.x, size.y);
    }

    private void decodeGray(byte[] gray, int width, int height) {
        // Timing starts before the lock, so time spent waiting for a running decode or release
        // counts in the reported decode time.
        long start = System.currentTimeMillis();
        List<ScanResult> results = new ArrayList<>();
        synchronized (this) {
            if (qbar == null) {
                return;
            }
            // The native decode runs under the lock so release cannot free the decoder in the
            // middle of it.
            for (QbarNative.QBarResult result : qbar.decode(gray, width, height)) {
                results.add(ScanResult.fromResult(result));
            }
        }
        // The listener is called outside the lock, so it may call release or another decode
        // without waiting on this one.
        listener.onDecoded(results, System.currentTimeMillis() - start);
    }

    public synchronized void release() {
        // A second release does nothing, since the reference is already null.
        if (qbar != null) {
            qbar.release();
            qbar = null;
        }
    }
}
