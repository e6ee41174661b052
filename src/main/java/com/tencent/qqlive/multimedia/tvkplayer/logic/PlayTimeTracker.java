/*
 * Tracks intervals between event 111, which opens a slot, and event 112, which closes it. Each
 * time a new slot opens, it reports what percentage of the preceding checktime seconds the earlier
 * slots covered. Slots are kept newest first in a list capped at 60 and guarded by lock. Only the
 * head can be open, because opening a new slot discards an open head. The events in onEvent's
 * first case group wipe the history.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.os.SystemClock;

import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;

import java.util.LinkedList;
import java.util.Map;

public class PlayTimeTracker implements PluginEventListener {

    /**
     * Receives the coverage percentage; onEvent delivers only values from 1 to 100.
     */
    public interface RatioListener {
        void onRatio(int ratio);
    }

    /**
     * One interval in elapsedRealtime milliseconds; state is 1 while open and 2 once closed.
     */
    private static class TimeSlot {

        private long startTime;
        private long endTime;
        private int state;
    }

    private LinkedList<TimeSlot> slots = new LinkedList<>();
    private Object lock = new Object();
    private RatioListener listener = null;

    public void setListener(RatioListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the head slot if it is still open; on an empty list getFirst throws, the exception is
     * ignored, and nothing changes.
     */
    private void endFirstSlot() {
        synchronized (lock) {
            TimeSlot slot = null;
            try {
                slot = slots.getFirst();
            } catch (Exception ex) {
            }

            if (slot != null && slot.state == 1) {
                slot.endTime = SystemClock.elapsedRealtime();
                slot.state = 2;
            }
        }
    }

    /**
     * Must run under lock. Walks slots newest first: a slot that started inside the window counts
     * whole, and one that ended before the window stops the walk, since older slots lie further
     * back. A slot straddling the window edge counts only its part inside. Example: checktime 10
     * gives a 10000 ms window; a 2000 ms slot plus one that started 12000 ms ago and ended 8000 ms
     * ago add 2000 + 2000 = 4000, and 4000 / (10 * 10) = 40 percent.
     */
    private int calcUsageRatio(long now, long checktime) {
        if (slots.size() < 1) {
            return 0;
        }

        long duration = 0;

        for (TimeSlot slot : slots) {
            long diff = now - slot.startTime;
            if (diff <= checktime * 1000) {
                duration += (slot.endTime - slot.startTime);
            } else {
                if (now - slot.endTime > checktime * 1000) {
                    break;
                } else {
                    duration += (checktime * 1000 - (now - slot.endTime));
                }
            }
        }

        // A total of zero, or one beyond the window, gives 0, which onEvent never reports.
        if (duration <= 0 || duration > checktime * 1000) {
            return 0;
        } else {
            return (int) (duration / (10 * checktime));
        }
    }

    /**
     * Opens a new slot and returns the coverage measured just before the slot is added, so the new
     * slot itself never counts.
     */
    private int startSlot(long checktime) {
        TimeSlot slot = new TimeSlot();
        slot.startTime = SystemClock.elapsedRealtime();
        slot.state = 1;

        synchronized (lock) {
            TimeSlot top = null;
            try {
                top = slots.getFirst();
            } catch (Exception ex) {
            }

            // An unclosed head still has endTime 0 and would skew the sum, so it is dropped rather
            // than counted.
            if (top != null && top.state == 1) {
                try {
                    slots.removeFirst();
                } catch (Exception ex) {
                }
            }

            int ratio = calcUsageRatio(slot.startTime, checktime);

            // maximum slots number: 60
            if (slots.size() >= 60) {
                try {
                    slots.removeLast();
                } catch (Exception ex) {
                }
            }

            slots.addFirst(slot);
            return ratio;
        }
    }

    public void clearSlots() {
        synchronized (lock) {
            slots.clear();
        }
    }

    @Override
    public void onEvent(int eventId, int param0, int param1, String param2, Object data) {
        switch (eventId) {
            case 104:
            case 107:
            case 108:
            case 109:
            case 110:
            case 601:
            case 800:
            case 900:
            case 2001:
            case 5303:
            case 5308:
            case 5401:
            case 5701:
                clearSlots();
                break;
            case 111:
                // data must be a Map whose "checktime" value is a Long; the cast unboxes it, and a
                // value of another type fails here.
                int ratio = startSlot((long) ((Map) data).get("checktime"));
                // The listener is read once into a local, so a concurrent setListener between the
                // null check and the call cannot change which listener is used.
                RatioListener currentListener = this.listener;
                if (currentListener != null) {
                    if (ratio > 0 && ratio <= 100) {
                        currentListener.onRatio(ratio);
                    }
                }
                break;
            case 112:
                endFirstSlot();
                break;
            default:
                break;
        }
    }
}
