/*
 * Plays a praise animation from a praise state and count, then reports through the end listener.
 */
package com.tencent.wegame.moment.praise;

public interface PraiseAnimator {

    void startAnimation(AnimationEndListener endListener, boolean currentPraise, int count);

}
