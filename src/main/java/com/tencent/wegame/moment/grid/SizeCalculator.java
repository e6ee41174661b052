/*
 * Common contract for turning an image count, source dimensions, container width and margin into a
 * cell size.
 */
package com.tencent.wegame.moment.grid;

import android.support.annotation.NonNull;

import com.tencent.wegame.framework.moment.value.ViewSize;

public interface SizeCalculator {
    @NonNull
    ViewSize calculate(int count, int width, int height, int maxWidth, int margin);
}
