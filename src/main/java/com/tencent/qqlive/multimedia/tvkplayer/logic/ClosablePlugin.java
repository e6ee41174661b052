/*
 * Follows the player's plugin events in a small state machine and turns buffering start/end pairs
 * into listener reports, timing each second buffer with the wall clock. All state changes happen
 * inside the synchronized onEvent and close, so events from several threads are handled one at a
 * time. close is final: a listener set after it still hears nothing.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;

/**
 * The second-buffer check: from the player's plugin events it tells a stall while playing (second
 * buffering) from the buffering a seek causes, and reports their start and end to its listener.
 * Events: 103 playing began, 109 seek start, 110 seek done, 5310 buffering start, 5311 buffering
 * end, 104/113/1000 play over. Buffering before playback began is the first load, not reported.
 */
public class ClosablePlugin implements PluginEventListener {

    public interface BufferStateListener {
        void onSecondBufferStart(long startTime, long currentPosition);

        void onSecondBufferEnd(long totalCost);

        void onSeekBufferStart(long currentPosition);

        void onSeekBufferEnd(long currentPosition);

        long getDuration();

        long getCurrentPosition();
    }

    /**
     * Volatile so that setListener, which takes no lock, is seen by the next onEvent.
     */
    private volatile BufferStateListener listener;
    private boolean playing;
    private boolean seeking;
    private boolean inSeekBuffer;
    /**
     * Wall-clock ms when the running second buffer began; 0 means none is running.
     */
    private long secondBufferStart;
    private boolean closed;

    public void setListener(BufferStateListener listener) {
        this.listener = listener;
    }

    /** After close no event is reported any more. */
    public synchronized void close() {
        closed = true;
        listener = null;
        reset();
    }

    private void reset() {
        playing = false;
        seeking = false;
        inSeekBuffer = false;
        secondBufferStart = 0;
    }

    @Override
    public synchronized void onEvent(int what, int event, int param, String data1, Object data2) {
        // Read once so that every call made for this event goes to the same listener.
        BufferStateListener l = listener;
        if (closed || l == null) {
            return;
        }
        switch (what) {
            case 103:
                playing = true;
                break;
            case 109:
                seeking = true;
                break;
            // A finished seek also closes its buffer, so a later 5311 finds nothing open and
            // reports nothing.
            case 110:
                seeking = false;
                if (inSeekBuffer) {
                    inSeekBuffer = false;
                    l.onSeekBufferEnd(l.getCurrentPosition());
                }
                break;
            case 5310:
                // A start is ignored before playback began (the first load), or while a seek
                // buffer or a second buffer is already open, so a duplicate start never restarts
                // the timing.
                if (!playing || inSeekBuffer || secondBufferStart > 0) {
                    break;
                }
                if (seeking) {
                    inSeekBuffer = true;
                    l.onSeekBufferStart(l.getCurrentPosition());
                } else {
                    secondBufferStart = System.currentTimeMillis();
                    l.onSecondBufferStart(secondBufferStart, l.getCurrentPosition());
                }
                break;
            case 5311:
                if (inSeekBuffer) {
                    inSeekBuffer = false;
                    l.onSeekBufferEnd(l.getCurrentPosition());
                } else if (secondBufferStart > 0) {
                    // Example: a start at 10000 ms and an end at 12500 ms give a cost of 2500.
                    long cost = System.currentTimeMillis() - secondBufferStart;
                    secondBufferStart = 0;
                    l.onSecondBufferEnd(cost);
                }
                break;
            case 104:
            case 113:
            case 1000:
                // Drops any open buffer without reporting its end.
                reset();
                break;
            default:
                break;
        }
    }
}
