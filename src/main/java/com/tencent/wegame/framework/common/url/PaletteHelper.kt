/*
 * Picks a representative color from a bitmap asynchronously. extractColor starts Palette
 * generation, and PaletteListener runs when it finishes. The listener passes the dark muted
 * swatch's RGB to the callback, else the first non-null swatch's, else null.
 */
package com.tencent.wegame.framework.common.url

import android.graphics.Bitmap
import android.support.v7.graphics.Palette

object PaletteHelper {

    /**
     * bitmap must not be null, since the !! throws before any generation starts.
     */
    fun extractColor(bitmap: Bitmap?, callback: PaletteColorCallback) {
        Palette.from(bitmap!!).generate(PaletteListener(callback))
    }

    private class PaletteListener(private val callback: PaletteColorCallback) : Palette.PaletteAsyncListener {

        override fun onGenerated(palette: Palette?) {
            // prefer the dark muted swatch, else the first available one
            var swatch: Palette.Swatch? = palette!!.darkMutedSwatch
            if (swatch == null) {
                for (other in palette.swatches) {
                    if (other != null) {
                        swatch = other
                        break
                    }
                }
            }

            callback.onColorResolved(if (swatch != null) swatch.rgb else null)
        }
    }

}
