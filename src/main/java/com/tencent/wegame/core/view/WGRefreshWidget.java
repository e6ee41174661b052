/*
 * Refresh indicator that reuses the loading animation with manual mode on, so visibility alone
 * never starts the timer. pull shows a frame matching the pull distance, start runs the timed
 * loop, and stop resets to frame 0 and hides the view.
 */
package com.tencent.wegame.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.swipe.SwipeWidget;

public class WGRefreshWidget extends WGLoadingView implements SwipeWidget {
    public WGRefreshWidget(Context context) {
        super(context);
        initHandler();
    }

    /**
     * The parent's private method of the same name has already built the handler; this one only
     * turns on manual mode.
     */
    private void initHandler() {
        setManualMode(true);
    }

    @Override
    public void pull(float progress, float overflowProgress) {
        setVisibility(View.VISIBLE);

        // The first 30 percent of the pull holds frame 0; the rest is rescaled, so 0.65 becomes
        // 0.5.
        if (progress < 0.3f) {
            progress = 0;
        } else {
            progress = (progress - 0.3f) / 0.7f;
        }

        setProgress(progress);
    }

    @Override
    public void stop() {
        stopLoading();
        setVisibility(View.GONE);
    }

    public WGRefreshWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    @Override
    public void start() {
        setVisibility(View.VISIBLE);
        startLoading();
    }

    public WGRefreshWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }
}
