// Stand-in for overscroll-decor's horizontal bounce effect: dragging past either end moves the view
// sideways (the drag divided by the forward ratio, or the backward ratio when pulling back), and
// letting go animates it back. States: 0 idle, 1 dragging at the start, 2 at the end, 3 bouncing back.
package me.everything.android.ui.overscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class HorizontalOverScrollBounceEffectDecorator implements IOverScrollDecor, View.OnTouchListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG_START_SIDE = 1;
    public static final int STATE_DRAG_END_SIDE = 2;
    public static final int STATE_BOUNCE_BACK = 3;

    protected final IOverScrollDecoratorAdapter mViewAdapter;
    private final float touchDragRatioFwd;
    private final float touchDragRatioBck;
    private int currentState = STATE_IDLE;
    private float lastX = Float.NaN;
    private IOverScrollStateListener stateListener;
    private IOverScrollUpdateListener updateListener;

    /**
     * decelerateFactor is accepted but never used in this stub; in overscroll-decor it sets how
     * quickly the view slows after release, before it returns.
     */
    public HorizontalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter,
                                                     float touchDragRatioFwd, float touchDragRatioBck, float decelerateFactor) {
        this.mViewAdapter = viewAdapter;
        this.touchDragRatioFwd = touchDragRatioFwd;
        this.touchDragRatioBck = touchDragRatioBck;
        View view = getView();
        view.setOnTouchListener(this);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public View getView() {
        return mViewAdapter.getView();
    }

    @Override
    public void setOverScrollStateListener(IOverScrollStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        updateListener = listener;
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void detach() {
        getView().setOnTouchListener(null);
        getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    private void setState(int state) {
        int old = currentState;
        currentState = state;
        if (stateListener != null && old != state) {
            stateListener.onOverScrollStateChange(this, old, state);
        }
    }

    private void moveTo(float offset) {
        getView().setTranslationX(offset);
        if (updateListener != null) {
            updateListener.onOverScrollUpdate(this, currentState, offset);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return false;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float dx = Float.isNaN(lastX) ? 0f : x - lastX;
                lastX = x;
                if (currentState == STATE_IDLE || currentState == STATE_BOUNCE_BACK) {
                    if (dx > 0 && mViewAdapter.isInAbsoluteStart()) {
                        getView().animate().cancel();
                        setState(STATE_DRAG_START_SIDE);
                    } else if (dx < 0 && mViewAdapter.isInAbsoluteEnd()) {
                        getView().animate().cancel();
                        setState(STATE_DRAG_END_SIDE);
                    } else {
                        return false;
                    }
                }
                float offset = getView().getTranslationX();
                boolean away = currentState == STATE_DRAG_START_SIDE ? dx > 0 : dx < 0;
                offset += dx / (away ? touchDragRatioFwd : touchDragRatioBck);
                if ((currentState == STATE_DRAG_START_SIDE && offset <= 0) || (currentState == STATE_DRAG_END_SIDE && offset >= 0)) {
                    moveTo(0f);
                    setState(STATE_IDLE);
                    return false;
                }
                moveTo(offset);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastX = Float.NaN;
                if (currentState == STATE_DRAG_START_SIDE || currentState == STATE_DRAG_END_SIDE) {
                    setState(STATE_BOUNCE_BACK);
                    bounceBack();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void bounceBack() {
        ValueAnimator animator = ValueAnimator.ofFloat(getView().getTranslationX(), 0f);
        // The view always returns in a fixed 200 ms with the default DecelerateInterpolator, and
        // the release velocity is ignored; overscroll-decor first lets the view coast on that
        // velocity, slowing it, before animating it back.
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (currentState == STATE_BOUNCE_BACK) {
                    setState(STATE_IDLE);
                }
            }
        });
        animator.start();
    }
}
