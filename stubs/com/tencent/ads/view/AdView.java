package com.tencent.ads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Stand-in for the ad SDK's video ad view (the view that asks the ad server for an ad and shows
 * its countdown, skip and detail controls). The ad servers can't be reached here, so every request
 * ends as the SDK ends one that finds no ad: the listener's onFailed with error 101, posted on the
 * main thread, and nothing is shown.
 */
public class AdView extends FrameLayout {

    /** Why the player left an ad before its end. */
    public enum SkipCause { USER_SKIP, USER_RETURN, PLAY_FAILED, PLAY_STUCK, REQUEST_TIMEOUT, FORCE_SKIP, OTHER_REASON }

    private final Handler handler = new Handler(Looper.getMainLooper());
    protected AdListener adListener;
    private boolean closed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        closed = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed && adListener != null) {
                    adListener.onFailed(new ErrorCode(ErrorCode.EC101, "no ad"));
                }
            }
        });
    }

    public void attachTo(ViewGroup parent) {
        if (parent != null && getParent() == null) {
            parent.addView(this);
        }
    }

    public void close() {
        closed = true;
        handler.removeCallbacksAndMessages(null);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean hasLandingView() { return false; }

    public void closeLandingView() {}

    public int getAdPlayedDuration() { return 0; }

    public int getVideoDuration() { return 0; }

    public boolean isWarnerVideo() { return false; }

    public void informAdPrepared() {}

    public void informAdFinished() {}

    public void informAdSkipped(SkipCause cause) {}

    public void informAppStatus(int status) {}

    public void informPlayerStatus(int status) {}

    public void informVideoPlayed() {}

    public void informVideoFinished() {}

    public void setEnableClick(boolean enable) {}

    public void triggerInstantUIStrategy(Map<String, Object> strategy) {}

    public boolean onKeyEvent(KeyEvent event) { return false; }

    public boolean onTouchEvent(View view, MotionEvent event) { return false; }
}
