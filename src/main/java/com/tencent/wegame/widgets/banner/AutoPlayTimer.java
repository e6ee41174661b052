/*
 * Advances a horizontal RecyclerView one page after a fixed delay, using the RecyclerView's own
 * message queue. restartTimerIfCan posts this Runnable with postDelayed, run smooth-scrolls to the
 * item after the first visible one, and stopTimer removes the pending post. Every call does
 * nothing until attach has supplied a RecyclerView. run does not post itself again;
 * BannerRecyclerView's scroll listener arms the next delay through resumeAutoPlay once the scroll
 * settles to idle.
 */
package com.tencent.wegame.widgets.banner;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

class AutoPlayTimer implements Runnable {
    private final boolean autoPlayEnabled;
    private final long pageDurationMillis;
    private RecyclerView recyclerView;
    /**
     * While true, restartTimerIfCan refuses to post; only resumeAutoPlay or setPaused(false)
     * clears it.
     */
    private boolean paused;

    public AutoPlayTimer(boolean autoPlay, long pageDurationMillis) {
        this.autoPlayEnabled = autoPlay;
        this.pageDurationMillis = pageDurationMillis;
    }

    private int findFirstVisiblePosition() {
        if(recyclerView == null) {
            return -1;
        }
        // The cast relies on a LinearLayoutManager, which BannerRecyclerView installs in its
        // constructor.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if(firstVisiblePosition == RecyclerView.NO_POSITION) {
            return -1;
        } else {
            return firstVisiblePosition;
        }
    }

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void stopTimer(String why) {
        if(recyclerView == null) {
            return;
        }
        Log.v("BannerAutoPlay", String.format("[stopTimer] about to stop timer because %s", why));
        this.recyclerView.removeCallbacks(this);
    }

    @Override
    public void run() {
        if(recyclerView == null) {
            return;
        }
        // When no item is visible, -1 + 1 gives position 0; otherwise, for example, first visible
        // 41 scrolls to 42.
        int position = findFirstVisiblePosition() + 1;
        Log.v("BannerAutoPlay", String.format("[onTimer] about to slide to next page-%s smoothly", position));
        recyclerView.smoothScrollToPosition(position);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void restartTimerIfCan(String why) {
        if(recyclerView == null) {
            return;
        }

        if(!autoPlayEnabled) {
            Log.v("BannerAutoPlay", "[restartTimerIfCan] can not restart timer because auto play disabled");
            return;
        }

        if(paused) {
            Log.v("BannerAutoPlay", "[restartTimerIfCan] can not restart timer because paused");
            return;
        }

        Log.v("BannerAutoPlay", String.format("[restartTimerIfCan] about to restart timer because %s", why));
        // Removing before posting keeps at most one callback pending, so each restart resets the
        // full delay instead of stacking timers.
        this.recyclerView.removeCallbacks(this);
        this.recyclerView.postDelayed(this, pageDurationMillis);
    }

    public void resumeAutoPlay() {
        // The flag is cleared first, because restartTimerIfCan would otherwise refuse to post.
        setPaused(false);
        restartTimerIfCan("resumeAutoPlay");
    }

    public void pauseAutoPlay() {
        // Sets the flag as well as cancelling, so a later restartTimerIfCan cannot start it again
        // until resumeAutoPlay.
        setPaused(true);
        stopTimer("pauseAutoPlay");
    }
}
