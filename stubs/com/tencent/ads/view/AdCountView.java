package com.tencent.ads.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's countdown view shown over the video before a mid-roll ad. It holds
 * the time it is given and sits in the view it is attached to; it draws nothing of its own.
 */
public class AdCountView extends FrameLayout {

    private int countDownMs;

    public AdCountView(Context context) {
        super(context);
    }

    public void setCountDown(int countDownMs) {
        this.countDownMs = countDownMs;
    }

    public int getCountDown() {
        return countDownMs;
    }

    public void attachTo(ViewGroup parent) {
        if (parent != null && getParent() == null) {
            parent.addView(this);
        }
    }

    public void close() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
