/*
 * Switches a player view between its embedded layout and fullscreen on the given Activity.
 * Entering fullscreen records the view's width, height and left/top margins in the saved fields,
 * sets the window's fullscreen flag, zeroes the margins and stretches the view to MATCH_PARENT;
 * exitFullscreen writes the saved values back and forces portrait. The saved fields are the only
 * state shared between these calls. Layout params are changed in place, then the decor view is
 * invalidated to redraw.
 */
package com.tencent.wegame.cloudplayer.display

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

internal class OrientationHelper(
    private val context: Activity,
    private val ajustVideoPlayerLayoutView: View
) {

    /**
     * Zero means no size has been saved; exitFullscreen restores the size only when savedWidth is
     * positive.
     */
    private var savedWidth: Int = 0
    private var savedHeight: Int = 0
    private var savedLeftMargin: Int = 0
    private var savedTopMargin: Int = 0

    fun enterFullscreen() {
        context.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val layoutParams = ajustVideoPlayerLayoutView.layoutParams

        savedHeight = layoutParams.height
        savedWidth = layoutParams.width

        if (layoutParams is ViewGroup.MarginLayoutParams) {
            val marginLayoutParams =
                layoutParams as ViewGroup.MarginLayoutParams
            savedLeftMargin = marginLayoutParams.leftMargin
            savedTopMargin = marginLayoutParams.topMargin

            marginLayoutParams.leftMargin = 0
            marginLayoutParams.topMargin = 0
        }

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        context.window.decorView.invalidate()
    }


    /**
     * 按旋转角度设置屏幕方向并进入全屏
     * @param orientation 旋转角度，取值为 0、90、180、270
     */
    fun enterFullscreenWithOrientation(orientation: Int) {
        val layoutParams = ajustVideoPlayerLayoutView.layoutParams
        // 该参数为负值且存在非负值就认为是之前全屏了，这时旋转为横屏
        if (layoutParams.width <= 0 && savedWidth == 0) {
            return
        }

        // Saving happens only while not already landscape, so rotating from 90 to 270 inside
        // fullscreen keeps the embedded size saved earlier.
        if (context.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            && context.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        ) {
            // Non-positive values are the MATCH_PARENT set by an earlier fullscreen call, so the
            // older saved value is kept; e.g. width -1 with savedWidth 720 keeps 720.
            savedHeight = if (layoutParams.height > 0) layoutParams.height else savedHeight
            savedWidth = if (layoutParams.width > 0) layoutParams.width else savedWidth

            if (layoutParams is ViewGroup.MarginLayoutParams) {
                val marginLayoutParams =
                    layoutParams as ViewGroup.MarginLayoutParams
                savedLeftMargin = marginLayoutParams.leftMargin
                savedTopMargin = marginLayoutParams.topMargin

                marginLayoutParams.leftMargin = 0
                marginLayoutParams.topMargin = 0
            }
        }

        context.requestedOrientation = toActivityOrientation(orientation)

        context.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        context.window.decorView.invalidate()
    }

    /**
     * Maps sensor degrees to a requested orientation: 0 to portrait, 90 to reverse landscape, 180
     * to reverse portrait, and 270 or any other value to landscape; before FROYO the reverse modes
     * fall back to their plain forms.
     */
    private fun toActivityOrientation(orientation: Int): Int {
        return when (orientation) {
            90 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            180 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            0 -> {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    fun exitFullscreen() {
        // Portrait is forced whatever orientation was active before fullscreen.
        context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val attr = context.window.attributes
        // Clears FLAG_FULLSCREEN by masking it out of the current flags, leaving every other
        // window flag as it was.
        attr.flags = attr.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        context.window.attributes = attr
        context.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        val layoutParams = ajustVideoPlayerLayoutView.layoutParams

        if (savedWidth > 0) {
            layoutParams.height = savedHeight
            layoutParams.width = savedWidth
        }

        // Margins are written back even when none were saved, in which case they become 0.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            val marginLayoutParams =
                layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.leftMargin = savedLeftMargin
            marginLayoutParams.topMargin = savedTopMargin
        }

        context.window.decorView.invalidate()

    }
}
