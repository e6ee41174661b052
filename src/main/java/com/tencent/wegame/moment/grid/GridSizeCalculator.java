/*
 * Sizes the image cells of a grid: one image fills the container width with a height clamped by
 * its aspect ratio, several images share equal squares across three columns, and missing
 * dimensions fall back to a fixed square of baseSize.
 */
package com.tencent.wegame.moment.grid;

import android.support.annotation.NonNull;

import com.tencent.wegame.framework.moment.value.ViewSize;
import com.tencent.wegame.screen.ScreenUtils;

/**
 * 计算gridLayout或者其他网格容器中的item(image)的尺寸
 * if COUNT == 1，fit the container frame;
 * if COUNT > 1, 限制 3 similar size
 */

public class GridSizeCalculator implements SizeCalculator {

    private static final int baseSize;

    private static final int minSize;

    private static final int maxSize;

    private static final int minWidth;

    private static final int minHeight;

    private static final int maxHeight;

    static {
        baseSize = ScreenUtils.dpToPx(117.0f);

        ScreenUtils.dpToPx(117.0f);

        minSize = ScreenUtils.dpToPx(120.0f);

        maxSize = ScreenUtils.dpToPx(208.0f);

        minWidth = ScreenUtils.dpToPx(101.0f);

        minHeight = ScreenUtils.dpToPx(103.0f);

        maxHeight = ScreenUtils.dpToPx(180.0f);
    }

    @NonNull
    @Override
    public ViewSize calculate(final int size, final int width, final int height,
                              final int maxWidth, int margin) {
        // Throws a RuntimeException before any sizing unless maxWidth is at least maxSize,
        // minWidth and baseSize, all of which are dp values converted to pixels when the class
        // loads.
        validateWidth(maxWidth);

        // This default square is returned when width, height or size is zero, or when size is
        // negative.
        ViewSize selfSize = new ViewSize(baseSize, baseSize);
        if (width != 0 && height != 0 && size != 0) {
            if (size == 1) { // fit the container frame
                selfSize = calculateFit(width, height, maxWidth);
            } else if (size > 1) { // 限制 3 similar size
                // Three equal columns after subtracting two gaps: maxWidth 900 and margin 15 give
                // (900 - 30) / 3 = 290 per side.
                int i = (int) (((maxWidth - margin * 2) * 1.0f) / 3.0f);

                selfSize.width = i;
                selfSize.height = i;
            }
        }

        return selfSize;
    }

    private ViewSize calculateFit(int width, int height, int maxWidth) {
        ViewSize size;
        // Height follows the image's aspect ratio at full maxWidth, then is clamped to between
        // half and one and a half times maxWidth. With maxWidth 600, a 400x1200 image gives 1800,
        // which is cut to 900, and an 800x200 image gives 150, which is raised to 300.
        int authMin = maxWidth / 2;

        int size2 = maxWidth / 2;
        int authMax = size2 * 3;
        int fitheight = (int) (((height * 1.0f) / (width * 1.0f)) * maxWidth);

        if (fitheight < authMin) {
            fitheight = authMin;
        }

        fitheight = fitheight > authMax ? authMax : fitheight;

        size = new ViewSize(maxWidth, fitheight);

        return size;
    }

    /* check max width against the size limits */
    private void validateWidth(int maxWidth) {
        if (maxWidth < maxSize || maxWidth < minWidth || maxWidth < baseSize) {
            throw new RuntimeException("maxWidth invalidate");
        }

        // Also requires the static limits to stay ordered, with maxSize above minSize and
        // maxHeight above minHeight.
        if (maxSize <= minSize || maxHeight <= minHeight) {
            throw new RuntimeException("max or min size invalidate");
        }
    }
}
