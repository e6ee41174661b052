/*
 * Computes pixel sizes for the four-column area grid from screen size and dimension resources, and
 * works out how much blank footer to add below the grid. The three margin getters store their
 * first positive result in fields of this singleton, so they keep that value for the life of the
 * process; getItemSpacing builds on getItemHorizontalMargin. getGridFootHeight takes the visible
 * list height, which subtracts a navigation bar detected through hasNavigationBar and
 * getVirtualKeyProperty, and compares it with the height of the trailing groups from
 * getGroupsContentHeight and getGroupContentHeight.
 */
package com.tencent.wegame.recommendpage.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.ViewConfiguration
import app.log2.Logger
import app.adapter.group.ChildrenProvider
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.recommendpage.manager.protocol.AreaInfo
import com.tencent.wegame.core.appbase.StatusBarUtil

object AreaLayoutUtil {
    private var TAG = "AreaLayoutUtil"
    val columnCount = 4
    /**
     * A value of 0 means "not computed yet". A computed result of 0 or less is never treated as
     * cached, so it is recomputed on every call.
     */
    private var cachedItemPadding: Int = 0
    private var cachedItemSpacing: Int = 0
    private var cachedImageMargin: Int = 0
    private var cachedRecycleHeight: Int? = null

    /**
     * Returns 0 when no navigation bar is detected, when the platform's navigation_bar_height
     * dimension is missing, or when anything in between throws.
     */
    private fun getNavigationBarHeight(context: Context): Int {
        try {
            if (hasNavigationBar(context)) {
                val resources = context.resources
                val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    return resources.getDimensionPixelSize(resourceId)
                }
            }
        } catch (e: Throwable) {
            Logger.printException(e)
        }

        return 0
    }

    private fun hasNavigationBar(context: Context): Boolean {
        // Decision when the platform config_showNavigationBar flag exists: a property value of "1"
        // means no bar, "0" keeps true, and any other value, including the empty fallback, uses
        // the config flag.
        var hasNav = true

        val resources = context.resources
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        if (id != 0) {
            val hasNavigationBar = resources.getBoolean(id)
            val text = getVirtualKeyProperty()
            if ("1" == text) {
                hasNav = false
            } else if ("0" != text) {
                hasNav = hasNavigationBar
            }
            return hasNav
        }
        // Devices without that platform flag are assumed to have a navigation bar unless they
        // report a permanent menu key.
        val menu = ViewConfiguration.get(context).hasPermanentMenuKey()
        return !menu
    }

    fun getItemHorizontalMargin(context: Context): Int {
        if (cachedItemPadding > 0) {
            return cachedItemPadding
        }
        // Example: with screen width 1080, area_tab_divider 16 and area_item_img_size 120, the
        // column width is (1080 - 32) / 4 = 262, and (262 - 120) / 2 gives 71 on each side of the
        // icon.
        cachedItemPadding = ((ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.area_tab_divider) * 2) / columnCount - context.resources.getDimensionPixelSize(R.dimen.area_item_img_size)) / 2
        return cachedItemPadding
    }

    fun getItemSpacing(context: Context): Int {
        if (cachedItemSpacing > 0) {
            return cachedItemSpacing
        }
        // With the numbers above, the spacing is 71 + 16 = 87.
        cachedItemSpacing = getItemHorizontalMargin(context) + context.resources.getDimensionPixelSize(R.dimen.area_tab_divider)
        return cachedItemSpacing
    }

    fun getImageMargin(context: Context): Int {
        if (cachedImageMargin > 0) {
            return cachedImageMargin
        }

        val imageSize = context.resources.getDimensionPixelSize(R.dimen.area_item_img_size)
        // Unlike getItemHorizontalMargin, no dividers are subtracted here. For example, (1080 / 4
        // - 120) / 2 = 75.
        cachedImageMargin = (ScreenUtils.getScreenWidth() / columnCount - imageSize) / 2
        return cachedImageMargin
    }

    /**
     * 返回最后一个分组下方需要填充的高度，内容已超过可见高度时返回0
     */
    fun getGridFootHeight(context: Context, isEditModel: Boolean, groupBeans: ArrayList<ChildrenProvider>): Int {
        //获取虚拟键高度
        val virtualBarHeight = getNavigationBarHeight(context)
        val recycleViewHeight: Int
        if (cachedRecycleHeight != null) {
            recycleViewHeight = cachedRecycleHeight!!
        } else {
            //没有缓存 取屏幕高度减去矩形区域上下非空区域
            val screenHeight = ScreenUtils.getScreenHeight() - virtualBarHeight
            val statusBarHeight = com.tencent.wegame.framework.common.url.UiUtils.getStatusBarHeight(context).toInt()
            val dialogPaddingTop = GameAreaManagerActivity.getColumnCount(context)
            val titleBarHeight = context.resources.getDimensionPixelSize(R.dimen.area_title_height)
            val tabHeight = context.resources.getDimensionPixelSize(R.dimen.area_grid_tab_height)
            var contentHeight = screenHeight - dialogPaddingTop - statusBarHeight - titleBarHeight - tabHeight
            if (isEditModel) {
                // In edit mode the area above the grid takes more room, so 117dp, the
                // focus_games_framelayout_margin_bottom dimension and another 10dp are also taken
                // from the available height.
                contentHeight = contentHeight - WindowUtil.dpToPx(context, 117f) - context.resources.getDimensionPixelSize(R.dimen.focus_games_framelayout_margin_bottom) - WindowUtil.dpToPx(context, 10f)
            }

            recycleViewHeight = contentHeight
            Logger.debug(TAG, "screenHeight:" + ScreenUtils.getScreenHeight() + ",virtualBarHeight:" + virtualBarHeight + ", withoutVirtualBarScreenHeight:"
                    + screenHeight + ",dialogPaddingTop:" + dialogPaddingTop + ", statusBarHeight:" + statusBarHeight
                    + ", titleHeight:" + titleBarHeight + ", tabHeight:" + tabHeight)
        }

        var controlHeight = getGroupsContentHeight(context, groupBeans)
        Logger.debug(TAG, "recycleViewHeight:" + recycleViewHeight + ", lastGroupContentHeight:" + controlHeight)
        // Example: with a visible height of 1500 and trailing content of 398, the footer is 1102.
        // Once the content reaches 1500 or more, no footer is added.
        if (controlHeight >= recycleViewHeight) {
            return 0
        } else {
            var gridFootHeight = recycleViewHeight - controlHeight
            Logger.debug(TAG, "gridFootHeight :$gridFootHeight, recycleViewHeight:$recycleViewHeight, lastGroupContentHeight:$controlHeight")
            return gridFootHeight
        }
    }

    /**
     * 从末尾向前累加高度，直到最后一个分组（含）
     */
    private fun getGroupsContentHeight(context: Context, groupBeans: ArrayList<ChildrenProvider>): Int {
        var controlHeight = 0

        //控件分组
        for (index in groupBeans.size - 1 downTo 0) {
            var groupBean = groupBeans[index]
            if (groupBean is AreaInfo) {
                controlHeight += getGroupContentHeight(context, groupBean)
                return controlHeight
            } else if (groupBean is AreaMoreInfo) {
                // Each "more" row adds area_more_height, plus one area_grid_divider when it is
                // marked as the last item.
                controlHeight += (context.resources.getDimensionPixelSize(R.dimen.area_more_height)
                        + (if (groupBean.isLastItem)
                    context.resources.getDimensionPixelSize(R.dimen.area_grid_divider)
                else
                    0))
            }
        }
        // Reached only when the list has no AreaInfo. The result is then the sum of the "more"
        // rows, and entries of any other type add nothing.
        return controlHeight
    }

    /**
     * 内部控件高度
     */
    private fun getGroupContentHeight(context: Context, groupBean: AreaInfo): Int {
        val dataSize = groupBean.areaItemInfos.size
        // Items are rounded up to whole lines: 8 items in 4 columns count as 2 lines, 5 items as 2.
        val lineCount: Int = if (dataSize > 0) (dataSize + AreaLayoutUtil.columnCount - 1) / AreaLayoutUtil.columnCount else 0
        //控件总高度
        val contentHeight = (
                // 控件高度
                (context.resources.getDimensionPixelSize(R.dimen.area_item_img_size)
                        //Title高度
                        + context.resources.getDimensionPixelSize(R.dimen.area_grid_text_margin_top)
                        + context.resources.getDimensionPixelSize(R.dimen.T6) + context.resources.getDimensionPixelSize(R.dimen.area_grid_divider))
                * lineCount)
        //分组标题和分割线
        val griTitleHeight = (context.resources.getDimensionPixelSize(R.dimen.area_grid_divider) * 2) + context.resources.getDimensionPixelSize(R.dimen.T4)
        // Example: 5 items make 2 lines. With image 120, text margin 8, T6 24 and divider 16, each
        // line is 168 and the lines total 336. Adding a header of 16 * 2 + T4 (say 30) gives 398.
        val groupContentHeight = contentHeight + griTitleHeight
        Logger.debug(TAG, "getGroupContentHeight lineCount:" + lineCount + ", groupContentHeight:" + groupContentHeight +
                ", contentHeight:" + contentHeight + " ,griTitleHeight:" + griTitleHeight)
        return groupContentHeight
    }

    @SuppressLint("PrivateApi")
    private fun getVirtualKeyProperty(): String {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                @SuppressLint("PrivateApi") val c = Class.forName("android.os.SystemProperties")
                // SystemProperties is a hidden platform class, so its static get(String) is found
                // and invoked by reflection, with null as the receiver.
                val get = c.getDeclaredMethod("get", String::class.java)!!
                get.isAccessible = true
                return get.invoke(null, "qemu.hw.mainkeys") as String
            } catch (ignored: Throwable) {

            }

        }
        // On versions below KitKat, or when the reflection fails, the result is an empty string,
        // and hasNavigationBar then falls back to the config flag.
        return ""
    }

}
