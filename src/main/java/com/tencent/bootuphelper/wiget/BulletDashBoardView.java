/*
 * Square dashboard that drives a SectorAnimView with speed curves. Callers add coloured sectors;
 * start sweeps forward with a SpeedInterpolator that accelerates, then holds a steady pace and
 * finally hovers just before the end, while stop rewinds the sweep to zero at a fixed pace. The
 * interpolators run on SectorAnimView's timer thread, so value reports are posted to the main
 * thread before reaching valueListener, while speed jumps reach speedListener directly on that
 * thread.
 */
package com.tencent.bootuphelper.wiget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.core.util.WindowUtil;

import app.resource.string.LayoutIds;
import app.resource.string.ViewIds;

import java.util.Random;

public class BulletDashBoardView extends FrameLayout {

    private int value = 0;
    private SectorAnimView animView = null;
    private boolean laidOut = false;

    public interface OnSpeedChangedListener {
        void onSpeedChanged(float oldSpeed, float newSpeed);
    }

    public interface OnValueChangedListener {
        void onValueChanged(float oldValue, float newValue);
    }

    private OnSpeedChangedListener speedListener = null;
    private OnValueChangedListener valueListener = null;

    private int duration = 2000;

    /**
     * Maps the current progress to the next one in three phases, split at two-thirds and 95
     * percent of the duration. With duration 2000, speedUpEnd is 1333, acceleration is 50/1333
     * (about 0.0375) and slowEnd is 1900.
     */
    private class SpeedInterpolator extends SectorAnimView.AngleInterpolator {

        private int duration = 0;
        private float speed = 10;
        private float acceleration = 0.0f;
        private int speedUpEnd = 0;
        private int slowEnd = 0;

        /**
         * Returns max plus a random value in [0, |min - max|); randomBetween(1999, 1900) yields
         * 1900 to 1998.
         */
        private int randomBetween(int min, int max){
            Random random = new Random();
            return random.nextInt(Math.abs(min - max)) + max;
        }

        public SpeedInterpolator(int duration) {
            this.duration = duration;

            this.speedUpEnd = (int)(0.6666667f * duration);
            this.acceleration = computeAcceleration(this.speedUpEnd);

            this.slowEnd = (int)Math.floor(duration * 0.95f);
        }

        private float computeAcceleration(int duration) {
            return (float) 1.0 * Math.abs(50) / duration;
        }

        @Override
        public int interpolate(int elapsed) {

            final int slowLength = 60;

            if (elapsed < this.speedUpEnd)
            {
                // Speed grows by the same factor each tick, from 10 to 10.375 and then about
                // 10.76, so the steps lengthen geometrically in this phase.
                float newSpeed = this.speed + this.acceleration * this.speed;
                // Only jumps of at least two whole units in the floored speed are reported, and
                // the call is made on the timer thread.
                if (Math.floor((double)newSpeed) - Math.floor((double)this.speed) > 1
                        &&  speedListener != null) {
                    speedListener.onSpeedChanged(this.speed, newSpeed);
                }

                this.speed = newSpeed;
                return elapsed + (int) Math.floor(this.speed);
            }
            else if (elapsed > this.slowEnd)
            {
                // Past slowEnd the result no longer follows elapsed but is drawn afresh from
                // [slowEnd, duration - 1), so progress stays below duration and the sweep hovers
                // near the end until stopped.
                return this.randomBetween(this.duration - 1, this.slowEnd);
            }
            else
            {
                // Middle phase: a constant step of 60 per tick.
                this.speed = slowLength;
                return elapsed + (int) this.speed;
            }
        }
    }

    public BulletDashBoardView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BulletDashBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BulletDashBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        WindowUtil.getScreenWidth(getContext());
        WindowUtil.dpToPx(getContext(), 10);
        value = value;

        LayoutInflater.from(getContext()).inflate(LayoutIds.layout_bullet_dashboard, this);
        animView = findViewById(ViewIds.process_anim_view);

        animView.setAnimInterpolator(new SpeedInterpolator(duration));
        animView.setAnimDuration(duration);
        animView.setIsClockwise(true);
        animView.setIsRepeat(false); //repeat false
        // Must follow setIsClockwise, because SectorAnimView.setStartAngle reads the direction
        // flag when it stores the angle.
        animView.setStartAngle(164);
    }

    public void start() {
        if (animView == null) {
            return;
        }

        // Installs a fresh speed curve for the current duration and reports every tick on the
        // main thread.
        animView.setAnimInterpolator(new SpeedInterpolator(duration){
            public int interpolate(int elapsed) {
                int ret = super.interpolate(elapsed);

               // The listener gets the elapsed and returned values captured at this tick.
               MainHandler.runOnMainThread(() -> {
                   if (valueListener != null) {
                       valueListener.onValueChanged(elapsed, ret);
                   }
               });

                return ret;

            }
        });
        // restartTimer resets progress to 0 before scheduling, so each start sweeps from the first
        // sector.
        animView.restartTimer();
    }

    public void stop() {
        if (animView == null) {
            return;
        }

        // stopAnimation leaves progress at duration and discards the timer, so the startTimer call
        // below builds a new one and the rewind begins from the end.
        animView.stopAnimation();

        animView.setAnimInterpolator(new SectorAnimView.AngleInterpolator(){
            public int interpolate(int elapsed) {
                int ret = super.interpolate(elapsed);

              // The base interpolator returns elapsed + 40, so value is elapsed - 40: with
              // duration 2000 the sweep falls back 40 per tick, reaches 0 after 50 ticks and then
              // keeps returning 0.
              final   int value = elapsed - Math.abs(ret - elapsed);

                MainHandler.runOnMainThread(() -> {
                    if (valueListener != null) {

                        if (value > 0) {
                            valueListener.onValueChanged(elapsed, value);
                        } else {
                            valueListener.onValueChanged(elapsed, 0);
                        }
                    }
                });

                if (value > 0) {
                    return value;
                } else {
                    return 0;
                }
            }
        });
        animView.startTimer();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs once: the first layout sets the height to the measured width, making the view
        // square, and hands the sector view the same LayoutParams object.
        if (!laidOut) {
            laidOut = true;
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            layoutParams.width = this.getMeasuredWidth();
            layoutParams.height = layoutParams.width;
            setLayoutParams(layoutParams);
            animView.setLayoutParams(layoutParams);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
        animView.setAnimInterpolator(new SpeedInterpolator(this.duration){
            @Override
            public int interpolate(int elapsed) {

                int ret = super.interpolate(elapsed);

                MainHandler.runOnMainThread(() -> {
                    if (valueListener != null) {
                        valueListener.onValueChanged(elapsed, ret);
                    }
                });

                return ret;
            }
        });
        animView.setAnimDuration(this.duration);
    }

    public void setOnSpeedChangedListener(OnSpeedChangedListener listener) {
        speedListener = listener;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.valueListener = listener;
    }

    public void addSector(int start, int span, int color) {
        if (animView == null) {
            return;
        }

        animView.addSector(start, span, color);
    }

    public void reset() {
        if (animView == null) {
            return;
        }

        animView.clearSectors();
        animView.stopAnimation();
    }

    public void addSectorAndStart(int start, int span, int color, boolean start_animation) {
        if (animView == null) {
            return;
        }

        animView.addSectorAndStart(start, span, color, start_animation);
    }
}
