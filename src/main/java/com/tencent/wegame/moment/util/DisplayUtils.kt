/*
 * Reports screen width and height in pixels from the default display's metrics, and converts dp to
 * pixels using the application context's density.
 */
package com.tencent.wegame.moment.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.tencent.wegame.core.ContextHolder

object DisplayUtils {

    //获得屏幕的宽度(像素)
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        // getMetrics fills dm in place, so a fresh DisplayMetrics is needed for each call.
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    //获得屏幕的高度(像素)
    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

    fun dpToPx(dp: Int): Int {
        // Reads density from the application context, so callers need not pass a context.
        val context = ContextHolder.getApplicationContext()
        val scale: Float = context.getResources().getDisplayMetrics().density
        // toInt truncates the result. For example, 3 dp at density 2.75 is 8.25, which becomes 8.
        return (dp * scale).toInt()
    }
}
