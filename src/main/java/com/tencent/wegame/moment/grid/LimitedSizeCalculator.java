/*
 * Sizes grid images against a fixed pixel box set by its builder. A single image is scaled so its
 * longer side meets the matching limit, several images become equal squares across three columns,
 * and missing dimensions fall back to the limit box itself.
 */
package com.tencent.wegame.moment.grid;

import android.support.annotation.NonNull;

import com.tencent.wegame.framework.moment.value.ViewSize;
import com.tencent.wegame.screen.ScreenUtils;

public class LimitedSizeCalculator implements SizeCalculator {

    private int limitWidth = 0;

    private int limitHeight = 0;

    private LimitedSizeCalculator(LimitedSizeCalculatorBuilder builder) {
        limitWidth = builder.limitWidth;

        limitHeight = builder.limitHeight;
    }

    @NonNull
    @Override
    public ViewSize calculate(int count, int width, int height, int maxWidth, int margin) {
        // The limit box is returned unchanged when width, height or count is zero, or when count
        // is negative.
        ViewSize selfSize = new ViewSize(limitWidth, limitHeight);
        if (width != 0 && height != 0 && count != 0) {
            if (count == 1) { // fit the container frame
                selfSize = fitSize(width, height);
            } else if (count > 1) { // 限制 3 similar size
                // maxWidth 900 and margin 15 give (900 - 30) / 3 = 290 per side.
                int i = (int) (((maxWidth - margin * 2) * 1.0f) / 3.0f);

                selfSize.width = i;
                selfSize.height = i;
            }
        }

        return selfSize;
    }

    private ViewSize fitSize(int width, int height) {
        int dstWidth;
        int dstHeight;

        // Landscape images pin width to limitWidth, portrait images pin height to limitHeight, and
        // square images take the smaller limit on both sides. A 400x200 image with limitWidth 420
        // scales by 1.05 to 420x210.
        float ratio = width * 1.0f / height;

        if (ratio > 1.0f) {
            int[] dst = scaleDimensions(width, height, limitWidth);
            dstWidth = dst[0];
            dstHeight = dst[1];
        } else if (ratio < 1.0f) {
            int[]  dst = scaleDimensions(height, width, limitHeight);
            dstHeight = dst[0];
            dstWidth = dst[1];
        } else {
            dstHeight = Math.min(limitWidth, limitHeight);
            dstWidth = dstHeight;
        }
        return new ViewSize(dstWidth, dstHeight);
    }

    private int[] scaleDimensions(int srcPrimary, int srcSecondary, int dstPrimary) {
        float scale = 1.0f * dstPrimary / srcPrimary;
        // The secondary side is scaled by the same factor and truncated toward zero.
        return new int[] {dstPrimary, (int) (srcSecondary * scale)};
    }

    public static class LimitedSizeCalculatorBuilder {
        private int limitWidth = 0;

        private int limitHeight = 0;

        /**
         * Both limits default to 140dp in pixels, so a builder used without setters yields a 140dp
         * box.
         */
        public LimitedSizeCalculatorBuilder() {
            limitWidth = ScreenUtils.dpToPxInt(140.0f);
            limitHeight = ScreenUtils.dpToPxInt(140.0f);
        }

        public LimitedSizeCalculatorBuilder setLimitHeight(int limitHeight) {
            this.limitHeight = limitHeight;
            return this;
        }

        public LimitedSizeCalculatorBuilder setLimitWidth(int limitWidth) {
            this.limitWidth = limitWidth;
            return this;
        }

        public LimitedSizeCalculator build() {
            // Rejects zero or negative limits with a RuntimeException, so every built calculator
            // has a positive box.
            if (limitWidth <= 0 || limitHeight <= 0) {
                throw new RuntimeException("limit size error, mLimitWidth = "
                        + limitWidth + ", mLimitHeight = " + limitHeight);
            }

            return new LimitedSizeCalculator(this);
        }
    }
}
