package com.tencent.wegame.core;

/**
 * The design colours the core views use, from R.color.
 */
public final class ColorRes2 {
    public static final int C3 = R.color.C3;
    public static final int C7 = R.color.C7;
}
