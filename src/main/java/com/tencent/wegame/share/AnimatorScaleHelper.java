/*
 * Reads and overwrites ValueAnimator's private static sDurationScale field by reflection, so the
 * global animator duration scale can be forced back to normal. restoreAnimationsIfDisabled reads
 * the scale and resets it to 1.0 only when it is exactly zero.
 */
package com.tencent.wegame.share;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * 通过反射读取和重置 ValueAnimator 的动画时长缩放比例。
 */
public class AnimatorScaleHelper {
    private static float getDurationScale() {
        try {
            return getDurationScaleField().getFloat(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 marks a failed read; it never compares equal to zero, so restoreAnimationsIfDisabled
        // then leaves the scale untouched.
        return -1;
    }

    @NonNull
    private static Field getDurationScaleField() throws NoSuchFieldException {
        Class valueAnimatorClass = ValueAnimator.class;
        Field durationScaleField = valueAnimatorClass.getDeclaredField("sDurationScale");
        durationScaleField.setAccessible(true);
        return durationScaleField;
    }

    public static void resetAnimationScale() {
        try {
            getDurationScaleField().setFloat(null, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void restoreAnimationsIfDisabled() {
        final float durationScale = getDurationScale();
        if (Float.compare(durationScale, 0f) == 0) {
            resetAnimationScale();
        }
    }

}
