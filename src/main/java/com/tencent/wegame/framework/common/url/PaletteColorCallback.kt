/*
 * Receives the color resolved from an image, or null when none was found.
 */
package com.tencent.wegame.framework.common.url

import android.support.annotation.ColorInt

interface PaletteColorCallback {

    fun onColorResolved(@ColorInt color: Int?)

}
