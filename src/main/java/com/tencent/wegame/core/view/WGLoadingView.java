/*
 * Plays a 22-frame loading animation by swapping the view's background image. A ProgressHandler
 * posts message 0 every 45 ms; each tick adds 0.045 to progress, which wraps back into 0 to 1, and
 * setProgress turns progress into a frame index. Becoming visible starts the loop and any other
 * visibility stops it on frame 0, unless manual mode is on, in which case the caller drives
 * setProgress directly. The handler holds the view weakly, so the loop ends once the view has been
 * collected.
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
public class WGLoadingView extends ImageView {
    private Handler handler;
    private float progress;
    private boolean manualMode;

    private int[] frames = {
            DrawableIds.wg_loading_00001,
            DrawableIds.wg_loading_00002,
            DrawableIds.wg_loading_00003,
            DrawableIds.wg_loading_00004,
            DrawableIds.wg_loading_00005,
            DrawableIds.wg_loading_00006,
            DrawableIds.wg_loading_00007,
            DrawableIds.wg_loading_00008,
            DrawableIds.wg_loading_00009,
            DrawableIds.wg_loading_00010,
            DrawableIds.wg_loading_00011,
            DrawableIds.wg_loading_00012,
            DrawableIds.wg_loading_00013,
            DrawableIds.wg_loading_00014,
            DrawableIds.wg_loading_00015,
            DrawableIds.wg_loading_00016,
            DrawableIds.wg_loading_00017,
            DrawableIds.wg_loading_00018,
            DrawableIds.wg_loading_00019,
            DrawableIds.wg_loading_00020,
            DrawableIds.wg_loading_00021,
            DrawableIds.wg_loading_00022
    };

    /**
     * -1 so the first setProgress call always loads a frame.
     */
    private int currentFrame = -1;

    private void initHandler() {
        handler = new ProgressHandler(this);
    }

    public WGLoadingView(Context context) {
        super(context);
        initHandler();
    }

    public WGLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public WGLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    protected void startLoading() {
        progress = 0.0f;

        // Clearing pending ticks first keeps repeated starts from running two loops at once.
        handler.removeMessages(0);
        // Zero delay: the first tick runs as soon as the handler's queue reaches it.
        handler.sendEmptyMessageDelayed(0, 0);
    }

    protected void stopLoading() {
        progress = 0.0f;

        setProgress(progress);

        handler.removeMessages(0);
    }

    public void setManualMode(boolean manualMode) {
        this.manualMode = manualMode;
    }

    public void setProgress(float progress) {
        // Maps progress over 21 steps: 0 gives frame 0, 0.5 gives (int) 10.5 = 10, 1.0 gives 21.
        // An index equal to the current frame is not reloaded.
        int frameIndex = (int) (progress * (frames.length - 1));
        if (frameIndex != currentFrame && frameIndex < frames.length) {
            currentFrame = frameIndex;
            setBackground(ResourcesCompat.getDrawable(getResources(), frames[frameIndex], null));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Repeated calls with the current visibility return here, so they neither restart nor stop
        // the animation.
        if (getVisibility() == visibility) {
            return;
        }

        super.setVisibility(visibility);

        // In manual mode visibility only shows or hides the view; the timer is left alone.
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
        // Wraps past 1: 0.99 + 0.045 = 1.035 becomes 0.035. Exactly 1.0 is kept and shows the last
        // frame.
        if (progress > 1.0f) {
            progress -= 1.0f;
        }
        setProgress(progress);
    }

    private static class ProgressHandler extends Handler {
        private WeakReference<WGLoadingView> viewRef;

        ProgressHandler(WGLoadingView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            WGLoadingView view = viewRef.get();
            // When the view is gone nothing more is posted, which ends the loop.
            if (view != null) {
                // At 0.045 per 45 ms tick, one pass through the frames takes about 22 ticks,
                // roughly one second.
                view.advanceProgress(0.045f);

                removeMessages(0);
                sendEmptyMessageDelayed(0, 45);
            }
        }
    }
}
