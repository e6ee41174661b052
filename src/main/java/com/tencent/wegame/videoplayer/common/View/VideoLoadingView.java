/*
 * Shows a buffering overlay: a looping 30-frame animation, a "buffering" label and a live
 * download-speed label. start() runs the animation and queues a message that resets the byte
 * baseline. It then starts a Timer that, after 200 ms and every 500 ms after that, posts an update
 * message to mHandler. Each update reads the device-wide received-byte total from TrafficStats,
 * turns the change since mLastReadByte into a speed string, and stores the new total as the
 * baseline. The Timer thread never touches views: it only sends messages, so the label is changed
 * on the handler's thread. stop() halts the animation, cancels the timer and drops any queued
 * messages.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wegame.cloudplayer.StringResourceIds;
import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.video.callback.Startable;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class VideoLoadingView extends FrameLayout implements Startable {
    /**
     * The cap is 104,857,600 bytes per second. Any computed rate at or above it is shown as raw
     * Bytes/s rather than being formatted as MB.
     */
    private static final long MAX_SPEED_SIZE = 100 * 1024 * 1024;//100M
    private AnimationDrawable mFrameDrawable;
    private TextView mLoadingSpeed;
    private Context mContext;
    private Timer mTimer;
    /**
     * Message code that resets mLastReadByte without changing the label.
     */
    private static final int REFRESH_RATE = 2;
    /**
     * Message code sent by the timer task to recompute and display the speed.
     */
    private static final int UPDATE_RATE = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case REFRESH_RATE:
                    refreshLastReadByte();
                    break;
                case UPDATE_RATE:
                    mLoadingSpeed.setText(computeNetworkSpeed());
                    break;
            }
        }
    };
    /**
     * Holds the received-byte total at the previous reading. It is shared by refreshLastReadByte
     * and computeNetworkSpeed.
     */
    private long mLastReadByte = 0;

    public VideoLoadingView(Context context) {
        super(context);
        // The baseline is taken before the views are built. This makes the first
        // computeNetworkSpeed call during setup measure only the short interval since
        // construction.
        refreshLastReadByte();
        this.mContext = context;
        initViewFrameAnimal();
    }

    /**
     * A frame whose drawable failed to load is skipped rather than added. The animation can
     * therefore end up with fewer than 30 frames.
     */
    private void addFrameForAnimal(AnimationDrawable animal, Drawable drawable, int duration) {
        if (animal == null || drawable == null) {
            return;
        }
        animal.addFrame(drawable, duration);
    }

    /**
     * The task is static and holds the handler only weakly, so a pending timer does not keep the
     * handler, or the view it belongs to, reachable. Once the handler has been collected, each run
     * returns without sending anything.
     */
    private static class HandlerTimerTask extends TimerTask {
        private WeakReference<Handler> handlerRef;

        public HandlerTimerTask(Handler handler) {
            this.handlerRef = new WeakReference<Handler>(handler);
        }

        @Override
        public void run() {
            Handler handler = handlerRef.get();
            if (handler == null) {
                return;
            }

            handler.sendEmptyMessage(VideoLoadingView.UPDATE_RATE);
        }
    }

    //每隔0.5秒获取一次网速
    private String computeNetworkSpeed() {
        // The delta covers one 500ms tick, so it is doubled to give a per-second rate.
        long currentReadByte = TrafficStats.getTotalRxBytes();
        long delta = (currentReadByte - mLastReadByte) * 2;
        long val;
        String unit;
        // A negative change, such as a counter that dropped, and any value at or over the cap both
        // take the raw Bytes/s form.
        if (delta < 0 || delta >= MAX_SPEED_SIZE) {
            val = delta;
            unit = "Bytes/s";
        } else if (delta > 1024L * 1024L) { // trim unit to MB if speed > 1MB
            StringBuilder builder = new StringBuilder();
            long temp = delta / 1024;
            builder.append(String.valueOf(temp / 1024));
            temp = (temp % 1024) * 10;
            if (temp / 1024 > 0) {
                builder.append(".").append(temp / 1024).append("MB");
            } else {
                builder.append("MB");
            }

            unit = builder.toString();
            val = 0;
        } else if (delta > 1024) {
            val = delta / 1024;
            unit = "KB/s";
        } else {
            val = delta;
            unit = "Bytes/s";
        }

        // Storing the new total on every call means each tick measures only the interval since the
        // previous call.
        mLastReadByte = currentReadByte;
        // The Bytes and KB branches put the number in val and the suffix in unit. The MB branch
        // already built the whole text in unit and set val to 0, so its text is returned as it is.
        if (unit.contains("Bytes/s")) {
            return val + unit;
        }

        if (unit.contains("KB/s")) {
            return val + unit;
        }

        return unit;
    }

    private void refreshLastReadByte() {
        mLastReadByte = TrafficStats.getTotalRxBytes();
    }

    private void initViewFrameAnimal() {
        mFrameDrawable = new AnimationDrawable();
        // There are 30 frames at 50 ms each, which makes one loop last 1.5 s. Every frame is
        // scaled by three quarters of the screen density.
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading00.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading01.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable, DeviceUtils.loadDrawable("loading02.png",
                DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable, DeviceUtils.loadDrawable("loading03.png",
                DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading04.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading05.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading06.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading07.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading08.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading09.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading10.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading11.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading12.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading13.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading14.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading15.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading16.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading17.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading18.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading19.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading20.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading21.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading22.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading23.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading24.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading25.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading26.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading27.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading28.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);
        addFrameForAnimal(mFrameDrawable,
                DeviceUtils.loadDrawable("loading29.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 3 * DeviceUtils.density / 4), 50);

        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView loadingAnimal = new ImageView(mContext);
        loadingAnimal.setImageDrawable(mFrameDrawable);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The animation gets 4dp of space on its right before the text and 2dp on its left.
        layoutParams3.rightMargin = (int) (4 * DeviceUtils.density);
        layoutParams3.leftMargin = (int) (2 * DeviceUtils.density);
        linearLayout.addView(loadingAnimal, layoutParams3);
        TextView bufferingText = new TextView(mContext);
        LinearLayout.LayoutParams bufferingTextLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bufferingTextLP.gravity = Gravity.CENTER;
        bufferingText.setEllipsize(TextUtils.TruncateAt.END);
        bufferingText.setShadowLayer(1, 2, 2, Color.rgb(0, 0, 0));
        bufferingText.setTextSize(14);
        bufferingText.setText(mContext.getString(StringResourceIds.video_buffering));
        bufferingText.setTextColor(Color.WHITE);

        mLoadingSpeed = new TextView(mContext);
        LinearLayout.LayoutParams bufferingSpeedLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bufferingSpeedLP.gravity = Gravity.CENTER;
        mLoadingSpeed.setEllipsize(TextUtils.TruncateAt.END);
        mLoadingSpeed.setShadowLayer(1, 2, 2, Color.rgb(0, 0, 0));
        mLoadingSpeed.setTextSize(14);
        // The label is given an initial value at build time, before any timer update arrives.
        mLoadingSpeed.setText(computeNetworkSpeed());
        mLoadingSpeed.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams bufferingTextLPS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(bufferingText, bufferingTextLPS);
        linearLayout.addView(mLoadingSpeed, bufferingTextLPS);

        layout.addView(linearLayout);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.CENTER;
        addView(layout, layoutParams2);
    }

    /**
     * Builds a new one-second, decelerating 0 to 360 degree rotation around the view's centre on
     * every call. Nothing inside this class uses it.
     */
    public RotateAnimation getRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(1000);
        return rotateAnimation;
    }

    @Override
    public void start() {
        // The animation is only started when it is not already running. One-shot is switched off
        // so the frames repeat.
        if (mFrameDrawable != null && !mFrameDrawable.isRunning()) {
            mFrameDrawable.start();
            mFrameDrawable.setOneShot(false);
        }

        // The reset message is queued before the timer exists, so on the handler thread the
        // baseline is refreshed before the first speed update is processed.
        mHandler.sendEmptyMessage(REFRESH_RATE);
        // Each call creates a new Timer and overwrites mTimer, so stop() cancels only the most
        // recently created one.
        mTimer = new Timer();
        mTimer.schedule(new HandlerTimerTask(mHandler), 200, 500);
    }

    @Override
    public void stop() {
        if (mFrameDrawable != null && mFrameDrawable.isRunning()) {
            mFrameDrawable.stop();
        }

        if (mTimer != null) {
            // Cancelling ends the timer's thread, but messages it already sent may still be
            // waiting in the queue.
            mTimer.cancel();
        }

        if (mHandler != null) {
            // Passing null removes every pending message and callback, which includes any update
            // messages the timer sent just before it was cancelled.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
