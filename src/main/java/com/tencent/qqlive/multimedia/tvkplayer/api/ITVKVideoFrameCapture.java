/*
 * Declares a decoder that runs without a view. One of three capture calls names the source and its
 * time range, and start, pause, seek and stop then drive it. Frames and state changes reach the
 * listeners registered through the add methods, each of which returns a boolean. Every callback
 * except the frame callback receives the capture object itself.
 */
package com.tencent.qqlive.multimedia.tvkplayer.api;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKMediaAssert;

/**
 * Decodes a video (by URL, media file or video id) without showing it and hands out its frames,
 * with the player's prepared, buffering, seek, completion and error events.
 */
public interface ITVKVideoFrameCapture {

    interface OnCaptureBufferedListener {
        void onStartBuffering(ITVKVideoFrameCapture capture);

        void onEndOfBuffering(ITVKVideoFrameCapture capture);
    }

    interface OnCaptureCompletionListener {
        void onCaptureCompletion(ITVKVideoFrameCapture capture);
    }

    interface OnCaptureErrorListener {
        /** errorCode 1 unsupported device, 2 bad parameters, 3 wrong state, 4 video info failed, 5 player error. */
        void onError(ITVKVideoFrameCapture capture, int errorCode, String errorName);
    }

    interface OnCaptureFrameOutListener {
        /**
         * A frame arrives as a raw byte array with its width, height, byte size and an int type,
         * and its time as a long in seconds.
         */
        void onVideoFrame(byte[] frame, int width, int height, int size, int type, long timeSec);
    }

    interface OnCapturePreparedListener {
        void onCapturePrepared(ITVKVideoFrameCapture capture);
    }

    interface OnCaptureSeekCompleteListener {
        void onCaptureSeekComplete(ITVKVideoFrameCapture capture);
    }

    boolean addOnCaptureBufferedListener(OnCaptureBufferedListener listener);

    boolean addOnCaptureCompletionListener(OnCaptureCompletionListener listener);

    boolean addOnCaptureErrorListener(OnCaptureErrorListener listener);

    boolean addOnCaptureFrameOutListener(OnCaptureFrameOutListener listener);

    boolean addOnCapturePreparedListener(OnCapturePreparedListener listener);

    boolean addOnCaptureSeekCompleteListener(OnCaptureSeekCompleteListener listener);

    /**
     * This source takes a start and a duration as int milliseconds, while the url and video id
     * calls take start and end positions as longs.
     */
    void captureVideoByMediaAssert(Context context, ITVKMediaAssert mediaAssert, int startMs, int duration);

    void captureVideoByUrl(Context context, String url, long startPositionMs, long endPositionMs);

    void captureVideoByVid(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo,
                           String optDefinition, long startPositionMs, long endPositionMs);

    void pause();

    void release();

    /**
     * Both seek forms take int milliseconds, so targets reach at most Integer.MAX_VALUE ms.
     */
    void seekTo(int timeMs);

    void seekToAccuratePos(int timeMs);

    void start();

    void stop();
}
