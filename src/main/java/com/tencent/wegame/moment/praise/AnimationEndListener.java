/*
 * Told the final count and praise state when a praise animation ends.
 */
package com.tencent.wegame.moment.praise;

public interface AnimationEndListener {

    void onAnimationEnd(int counter, boolean currentPraise);

}
