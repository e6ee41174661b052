/*
 * Holds two int constants named after drawables; ic_launcher is assigned in the static block.
 */
package com.tencent.wegame.core;

public final class DrawableRes2 {
    public static final int error_picture = 2131558400;
    public static final int ic_launcher;

    static {
        ic_launcher = 2131558401;
    }
}
