/*
 * Watches the scan animation of a CleanFileFragment on every frame; once it reaches frame 239 the
 * listener removes itself and, if the fragment's status is still CLEANING, calls playScanAnim(120,
 * 239, true).
 */
package com.tencent.bootuphelper.fragment;

import android.animation.ValueAnimator;

class CleanAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final CleanFileFragment fragment;

    CleanAnimationListener(CleanFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (fragment.scanAnim.getFrame() >= 239) {
            fragment.scanAnim.removeUpdateListener(this);
            if (fragment.status == CleanFileFragment.CleanStatus.CLEANING) {
                fragment.playScanAnim(120, 239, true);
            }
        }

    }

}
