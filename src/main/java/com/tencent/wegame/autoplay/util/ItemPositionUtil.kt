/*
 * Geometry checks on screen coordinates: whether an item straddles the screen's vertical midline,
 * and whether it lies entirely above or below a list's visible area. Both read getLocationOnScreen
 * and measuredHeight, so they need views that are attached and measured.
 */
package com.tencent.wegame.autoplay.util

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager

object ItemPositionUtil {
    /**
     * Cached on first use; 0 means not yet read, and once set it is never refreshed.
     */
    private var screenHeight = 0
    private fun getScreenHeight(context: Context): Int {
        if (screenHeight == 0) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (windowManager == null) {
                return context.resources.displayMetrics.heightPixels
            }
            val outPoint = Point()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // include navigation bar
                windowManager.defaultDisplay.getRealSize(outPoint)
            } else { // exclude navigation bar
                windowManager.defaultDisplay.getSize(outPoint)
            }
            screenHeight = outPoint.y
        }
        return screenHeight
    }

    fun isAtScreenCenter(childView: View): Boolean {
        val position = intArrayOf(0, 0)
        childView.getLocationOnScreen(position)

        val childViewTop = position[1]
        val childViewBottom = position[1] + childView.measuredHeight
        val screenHeight = getScreenHeight(childView.context)
        // Strict comparisons: with screenHeight 1920 the midline is 960, so a view at top 800 with
        // height 300 (bottom 1100) is centered, while one whose bottom is exactly 960 is not.
        return childViewTop < screenHeight / 2f && childViewBottom > screenHeight / 2f
    }

    fun isItemOutOfList(listView: View, childView: View, floatHeaderHeight: Int): Boolean {
        //view在屏幕上的位置
        val childViewPosition = intArrayOf(0, 0)
        childView.getLocationOnScreen(childViewPosition)

        //listview在屏幕上的位置
        val listviewPosition = intArrayOf(0, 0)
        listView.getLocationOnScreen(listviewPosition)

        val listViewTop = listviewPosition[1]
        val listViewBottom = listviewPosition[1] + listView.measuredHeight

        // Example: list top 200 and header 100, so a child with bottom 300 is out; one with bottom
        // 301 is still in unless its top reaches the list bottom.
        val childViewTop = childViewPosition[1]
        val childViewBottom = childViewPosition[1] + childView.measuredHeight

        Log.d("ItemPositionUtil", "isItemOutOfList childViewTop:$childViewTop, childViewBottom:$childViewBottom, listviewTop:$listViewTop, floatHeaderHeight:$floatHeaderHeight, listviewBottom:$listViewBottom")

        //完全不在列表时才停止播放
        return if (childViewBottom <= listViewTop + floatHeaderHeight) true else childViewTop >= listViewBottom
    }
}
