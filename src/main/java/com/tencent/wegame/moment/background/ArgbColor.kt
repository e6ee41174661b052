/*
 * Mutable holder that splits a packed color int into its red, green and blue channels, pairs them
 * with a separately given alpha, and returns itself for chaining.
 */
package com.tencent.wegame.moment.background

import android.graphics.Color
import android.support.annotation.ColorInt

class ArgbColor {
    var red = 0
    private set
    var green = 0
    private set
    var blue = 0
    private set
    var alpha = 0xFF
    private set

    /**
     * The alpha channel of color is ignored; only the alpha argument is kept, so the same color
     * can be rebuilt at any opacity.
     */
    fun setArgb(@ColorInt color: Int, alpha: Int): ArgbColor {
        this.red = Color.red(color)
        this.green = Color.green(color)
        this.blue = Color.blue(color)
        this.alpha = alpha
        return this
    }
}
