/*
 * Lottie view that tracks a simple playing state and adds two hooks for subclasses. playAnimation
 * and pauseAnimation set the state after calling the superclass, and a frame listener added by
 * every constructor resets it to 0 near the last frame and forwards each frame number to
 * onProgressChanged. Loading an animation by resource id or by JSON posts onResourceLoaded to the
 * main handler after a fixed 200 ms delay.
 */
package com.tencent.bootuphelper.wiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.utils.LottieValueAnimator;
import com.tencent.wegame.core.update.threadpool.MainHandler;

public class BaseLottieAnimView extends LottieAnimationView {

    private static final String TAG = BaseLottieAnimView.class.getSimpleName();

    // 0: initial / near the end; 1: after f(); 2: after e()
    private int playingState = 0;

    public BaseLottieAnimView(Context context) {
        super(context);

        addAnimationUpdateListener();
    }

    public BaseLottieAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addAnimationUpdateListener();
    }

    public BaseLottieAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addAnimationUpdateListener();
    }

    @Override
    public void pauseAnimation() {
        super.pauseAnimation();

        playingState = 2;
    }

    @Override
    public void playAnimation() {
        super.playAnimation();

        playingState = 1;
    }

    public int getPlayingState() {
        return playingState;
    }

    protected void addAnimationUpdateListener() {
        addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only a LottieValueAnimator exposes the current and maximum frame, so other
                // animators are ignored.
                if (!(animation instanceof LottieValueAnimator)) {
                    return;
                }

                LottieValueAnimator lottieValueAnimator = (LottieValueAnimator) animation;
                float progress = lottieValueAnimator.getFrame();
                float maxProgress = lottieValueAnimator.getMaxFrame();
                // Frames are compared in absolute frame units, not fractions: with a max frame of
                // 120, any frame above 118 counts as the end.
                if (Math.abs(maxProgress - progress) < 2) {
                    // 临近播放结束，重置播放状态
                    playingState = 0;
                }

                // Subclasses receive the raw frame number, such as 60.0 for frame 60 of a 0 to 120
                // range, not a 0 to 1 fraction.
                onProgressChanged(progress);
            }
        });
    }

    protected void onProgressChanged(float progress) {
    }

    protected void onResourceLoaded() {
        Log.i(TAG, "onResourceLoaded");
    }

    private void postLoadedCallback() {
        // The delay is fixed and is not tied to any load-completion signal from Lottie.
        MainHandler.getHandler().postDelayed(() -> onResourceLoaded(), 200);
    }

    @Override
    public void setAnimation(int resId) {
        super.setAnimation(resId);

        postLoadedCallback();
    }

    @Override
    public void setAnimationFromJson(String jsonString) {
        super.setAnimationFromJson(jsonString);

        postLoadedCallback();
    }
}
