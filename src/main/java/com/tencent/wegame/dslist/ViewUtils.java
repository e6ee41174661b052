/*
 * Static helpers for reflective construction and for offsets of a view inside its ancestors. Both
 * creators print the exception and return null instead of throwing; HeaderConfig.createDelegate
 * uses the no-argument one. Both offset methods walk getParent upward from the target, collect one
 * value per level, then sum them from the outermost level inward and return the largest running
 * sum.
 */
package com.tencent.wegame.dslist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewParent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

class ViewUtils {

    @Nullable
    static <T> T createInstance(@NonNull Class<T> clazz) {
        try {
            // Needs an accessible no-argument constructor; an exception thrown by that constructor
            // itself is not caught here.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    static <T> T createInstanceWithArgs(@NonNull Class<T> clazz, Class<?>[] parameterTypes, Object... args) {
        try {
            // getConstructor matches public constructors only, by exact parameter types; an
            // exception thrown inside the constructor arrives as InvocationTargetException and
            // also yields null.
            final Constructor<T> constructor = clazz.getConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    // Largest running sum of tops, accumulated from the outermost ancestor below ref down to target
    public static int getMaxTopOffset(View target, View ref) {
        List<Integer> topDeltaList = new ArrayList<>();

        // Each top is relative to the view's own parent, so when ref is an ancestor the full sum
        // is the target's top relative to ref. Example: target top 10, in a parent at -30, inside
        // one at 50, gives running sums 50, 20, 30, result 50.
        int offset = target.getTop();
        topDeltaList.add(offset);

        for (ViewParent parent = target.getParent(); parent instanceof View && parent != ref; parent = parent.getParent()) {
            View pView = (View) parent;
            offset = pView.getTop();
            topDeltaList.add(offset);
        }

        int maxOffset = Integer.MIN_VALUE;
        int offsetSum = 0;
        for (int i = topDeltaList.size() - 1; i >= 0; i -= 1) {
            offsetSum += topDeltaList.get(i);
            maxOffset = Math.max(maxOffset, offsetSum);
        }

        return maxOffset;
    }

    // Largest running sum of gaps between each child's bottom and its parent's height, from the outermost ancestor inward
    public static int getMaxBottomOffset(View target, View ref) {
        List<Integer> bottomDeltaList = new ArrayList<>();

        int prevBottom = target.getBottom();
        for (ViewParent parent = target.getParent(); parent instanceof View; parent = parent.getParent()) {
            View pView = (View) parent;
            // Space left below the child inside this parent; the level whose parent is ref is
            // added before the break. Example: target bottom 80 in a parent 100 tall gives 20, and
            // that parent's bottom 300 in a ref 350 tall gives 50, so the sums are 50, 70, result
            // 70.
            int offset = pView.getHeight() - prevBottom;
            bottomDeltaList.add(offset);

            prevBottom = pView.getBottom();
            if (parent == ref) {
                break;
            }
        }

        // With no View parent the list is empty and Integer.MIN_VALUE comes back.
        int maxOffset = Integer.MIN_VALUE;
        int offsetSum = 0;
        for (int i = bottomDeltaList.size() - 1; i >= 0; i -= 1) {
            offsetSum += bottomDeltaList.get(i);
            maxOffset = Math.max(maxOffset, offsetSum);
        }

        return maxOffset;
    }
}
