/*
 * Holds the size calculators and the grid layouter that together size and place a moment's images.
 */
package com.tencent.wegame.moment.grid;

public class MomentLayoutConfig {
    public SizeCalculator sizeCalculator;

    public LimitedSizeCalculator limitCalculator;

    public GridLayouter layouter;
}
