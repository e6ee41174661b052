package com.tencent.wegame.livestream.home.view.behavior

import android.content.Context

/**
 * Sizes of the live home's collapsing parts, from the screen width: the tab background behind
 * the header (half as high as wide), the live card cover (16:9), the match header picture (as the
 * background), and the list's top margin under the header (the background height).
 */
object BehaviorDimens {
    private const val BKG_H_W_RATIO = 0.5f
    private const val COVER_H_W_RATIO = 9f / 16f

    private fun screenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0

    @JvmStatic
    fun getBkgWidth(context: Context?): Int = screenWidth(context)

    @JvmStatic
    fun getBkgHeight(context: Context?): Int = (getBkgWidth(context) * BKG_H_W_RATIO).toInt()

    @JvmStatic
    fun getPicWidth(context: Context?): Int = getBkgWidth(context)

    @JvmStatic
    fun getPicHeight(context: Context?): Int = getBkgHeight(context)

    @JvmStatic
    fun getTopMargin(context: Context?): Int = getBkgHeight(context)

    @JvmStatic
    fun coverWidth(context: Context?): Int = screenWidth(context)

    @JvmStatic
    fun coverHeight(context: Context?): Int = (coverWidth(context) * COVER_H_W_RATIO).toInt()
}
