/*
 * Holds one int, beep, assigned in the static initializer instead of inline.
 */
package com.tencent.web_extension;

public final class SoundIds {
    public static final int beep;

    static {
        beep = 2131623940;
    }
}
