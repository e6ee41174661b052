package com.tencent.wegame.individual.header.roulette

import android.content.res.Resources

/** Screen size for the roulette's geometry. */
object DensityHelper {
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
