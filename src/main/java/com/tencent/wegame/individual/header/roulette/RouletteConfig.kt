package com.tencent.wegame.individual.header.roulette

import android.content.res.Resources

/**
 * Geometry and motion constants of the titles roulette: sizes in pixels of the current screen,
 * angles in degrees (0 points right, 270 up, as Canvas arcs count them).
 */
object RouletteConfig {
    private val density: Float get() = Resources.getSystem().displayMetrics.density

    /** Angle of a track's first slot before the jitter. */
    const val baseAngle = 200f
    /** Angle added per track, so the tracks' tags don't line up. */
    const val tagPadding = 12f
    /** Half width of the random jitter given to a track's start angle. */
    const val dotCount = 4f
    /** Jitter allowed where a spin stops. */
    const val spinFactor = 6f
    /** Pixels of drag per degree of turn. */
    val angleScale: Float get() = 1f
    /** A drag shorter than this (pixels) doesn't turn the wheel. */
    val defaultDirection: Float get() = 4f * density
    /** Arc length one tag takes on a track. */
    val pivotSize: Float get() = 88f * density

    /** Height of a tag: the arc's sag over the screen width. */
    @JvmStatic
    fun getItemSize(): Float = 60f * density

    /** Top of the base circle below the header's top. */
    @JvmStatic
    fun getLayoutRadius(): Float = 150f * density

    /** Least gap between two tracks. */
    @JvmStatic
    fun getMinTrackGap(): Float = 36f * density

    /** How far track [index] lies outside the base circle. */
    @JvmStatic
    fun getTrackSpaceSum(index: Int): Int = Math.round(index * getMinTrackGap())
}
