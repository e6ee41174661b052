/*
 * A single attr id, copied from com.tencent.wegame.R when the class is initialised.
 */
package com.tencent.wegame.resources4;

/**
 * Theme attributes used as default styles, from R.attr.
 */
public final class AttrIds {
    public static final int vpiTabPageIndicatorStyle = com.tencent.wegame.R.attr.vpiTabPageIndicatorStyle;
}
