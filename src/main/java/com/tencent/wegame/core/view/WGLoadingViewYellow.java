/*
 * Animates a 22-frame yellow loading image by replacing the view's background on a timer.
 * YellowProgressHandler advances progress by 0.045 every 45 ms through message 0 and wraps it back
 * below 1, while setProgress picks the matching frame. Outside manual mode every setVisibility
 * call, even one repeating the current visibility, restarts the loop from 0 when VISIBLE or stops
 * it on frame 0 otherwise. The handler keeps only a weak reference, so a collected view ends the
 * loop.
 */
package com.tencent.wegame.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.wegame.core.DrawableIds;

import java.lang.ref.WeakReference;

@SuppressLint("AppCompatCustomView")
public class WGLoadingViewYellow extends ImageView {
    private Handler handler;
    private float progress;
    private boolean manualMode;

    private int[] frames = {
            DrawableIds.loading_yellow_00001,
            DrawableIds.loading_yellow_00002,
            DrawableIds.loading_yellow_00003,
            DrawableIds.loading_yellow_00004,
            DrawableIds.loading_yellow_00005,
            DrawableIds.loading_yellow_00006,
            DrawableIds.loading_yellow_00007,
            DrawableIds.loading_yellow_00008,
            DrawableIds.loading_yellow_00009,
            DrawableIds.loading_yellow_00010,
            DrawableIds.loading_yellow_00011,
            DrawableIds.loading_yellow_00012,
            DrawableIds.loading_yellow_00013,
            DrawableIds.loading_yellow_00014,
            DrawableIds.loading_yellow_00015,
            DrawableIds.loading_yellow_00016,
            DrawableIds.loading_yellow_00017,
            DrawableIds.loading_yellow_00018,
            DrawableIds.loading_yellow_00019,
            DrawableIds.loading_yellow_00020,
            DrawableIds.loading_yellow_00021,
            DrawableIds.loading_yellow_00022
    };

    /**
     * Starts at -1 so the first frame is always loaded.
     */
    private int currentFrame = -1;

    private void initHandler() {
        handler = new YellowProgressHandler(this);
    }

    public WGLoadingViewYellow(Context context) {
        super(context);
        initHandler();
    }

    public WGLoadingViewYellow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public WGLoadingViewYellow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    protected void stopLoading() {
        progress = 0.0f;

        // Shows frame 0 before the pending tick is removed; frame 0 is not reloaded if it is
        // already shown.
        setProgress(progress);

        handler.removeMessages(0);
    }

    public void setManualMode(boolean manualMode) {
        this.manualMode = manualMode;
    }

    public void setProgress(float progress) {
        // progress 0.25 gives (int) (0.25 * 21) = 5; an unchanged index skips the reload.
        int frameIndex = (int) (progress * (frames.length - 1));
        if (frameIndex != currentFrame && frameIndex < frames.length) {
            currentFrame = frameIndex;
            setBackground(ResourcesCompat.getDrawable(getResources(), frames[frameIndex], null));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // No equality check here: a call with the current visibility still reaches the code below
        // and restarts or stops the animation.
        super.setVisibility(visibility);

        // In manual mode visibility does not control the loop.
        if (manualMode) {
            return;
        }

        if (visibility == View.VISIBLE) {
            startLoading();
        } else {
            stopLoading();
        }
    }

    private void advanceProgress(float offset) {
        progress += offset;
        // Keeps progress at or below 1; 1.02 becomes 0.02.
        if (progress > 1.0f) {
            progress -= 1.0f;
        }
        setProgress(progress);
    }

    private static class YellowProgressHandler extends Handler {
        private WeakReference<WGLoadingViewYellow> viewRef;

        YellowProgressHandler(WGLoadingViewYellow view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            WGLoadingViewYellow view = viewRef.get();
            // Only a live view gets the next tick; otherwise the chain of messages ends.
            if (view != null) {
                view.advanceProgress(0.045f);

                // Drops any duplicate tick before scheduling the next one 45 ms later.
                removeMessages(0);
                sendEmptyMessageDelayed(0, 45);
            }
        }
    }

    protected void startLoading() {
        progress = 0.0f;

        // Clears pending ticks so a second call does not run two loops; the first tick is posted
        // with no delay.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 0);
    }
}
