/*
 * Loads a normal and a selected icon for each game tab and tells a listener, once, when every icon
 * has been attempted. Each icon is first looked for in a disk cache under the storage base
 * directory, named by the MD5 of its URL; if absent, it is downloaded through RequestManager and
 * saved there. Every attempt, whether it succeeds or fails, records one result in its TabState
 * through updateTabState. Once all tabs hold two results, tabs with any failure get bundled
 * default icons, and each tab gets a StateListDrawable. The listener is then called on the main
 * thread. Nothing loads until setOnIconReady is called.
 */
package com.tencent.wegame.moment.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import e.t.s.codec.Md5Util
import app.device2.BitmapUtils as BitmapUtil
import app.log2.Logger
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.storage.StoragePaths
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.models.GameTab
import java.io.File

/**
 * 标签图标加载器
 */
class TabIconLoader(
        private val context: Context,
        private val gameTabs: List<GameTab>) {

    companion object {
        private val log = Logger.TaggedLogger("TabIconLoader")
    }

    // 图标存储目录
    private val iconDir: String = StoragePaths.baseDir + File.separator + "icon"

    // 标签状态列表
    private val tabStates = ArrayList<TabState>()

    // 准备完成监听器
    private var listener: TabsReadyListener? = null

    // 是否已通知
    private var notified = false

    /**
     * 设置标签准备监听器并开始加载
     */
    fun setOnIconReady(listener: TabsReadyListener) {
        // The listener is stored before loading starts because cached icons finish synchronously
        // inside buildTabStates, and updateTabState only notifies when a listener is already set.
        this.listener = listener
        // 确保目录存在
        ensureIconDir()
        // 开始加载所有标签图标
        buildTabStates()
    }

    /**
     * 是否为空
     */
    fun isEmpty(): Boolean {
        return gameTabs.isEmpty()
    }

    /**
     * 确保图标目录存在
     */
    private fun ensureIconDir() {
        val iconDirFile = File(iconDir)
        if (!iconDirFile.exists()) {
            val tryCreate = iconDirFile.mkdirs()
            if (!tryCreate) {
                // 目录创建失败，图标加载可能会失败
            }
        }
    }

    /**
     * 构建标签状态并开始加载图标
     */
    private fun buildTabStates() {
        // Clearing lets a repeat call rebuild the list, but notified is never reset, so the
        // listener fires at most once per loader.
        tabStates.clear()

        // With no tabs, updateTabState is never reached, so the listener is never called.
        if (gameTabs.isEmpty()) return

        // Every state is added before any load starts, so the completion check cannot see a
        // partial list; a synchronous cache hit on the first tab would otherwise look like a
        // finished list of one.
        gameTabs.forEach { tab ->
            val tabState = TabState().apply {
                this.tab = tab
            }
            tabStates.add(tabState)
        }

        // 加载所有图标
        tabStates.forEach { tabState ->
            // 加载正常状态图标
            loadIcon(tabState, false)
            // 加载选中状态图标
            loadIcon(tabState, true)
        }
    }

    /**
     * 加载特定标签的图标
     */
    private fun loadIcon(tabState: TabState, isSelected: Boolean) {
        // The selected icon comes from icon_locked. A missing URL is recorded as a failure, so the
        // tab still reaches two results and later gets default icons.
        val iconUrl = if (isSelected) tabState.tab?.icon_locked else tabState.tab?.icon
        if (iconUrl == null) {
            updateTabState(tabState, false)
            return
        }
        // The same URL always maps to the same file name, so a later run finds the icon on disk
        // instead of downloading it again.
        val iconPath = iconDir + File.separator + Md5Util.md5String(iconUrl) + ".png"

        // 先尝试从本地加载
        var bitmap: Bitmap? = null
        val iconFile = File(iconPath)
        // A cached icon is decoded synchronously on the calling thread and reported as a success
        // straight away.
        if (iconFile.exists()) {
            bitmap = BitmapUtil.loadBitmap(iconPath)
            setTabIcon(tabState, bitmap, isSelected)
            updateTabState(tabState, true)
        }

        // 本地没有，从网络下载
        if (bitmap == null) {
            val request = RequestManager.with(context)
                    .asBitmap()
            // A tab with no url for this icon has already reported a failed load above.
            val url = iconUrl ?: throw NullPointerException()

            // The downloaded bitmap is shown and also written to iconPath, so the next run takes
            // the cached branch above.
            request.load(url)
                    .into(object : RequestManager.RequestListener<String, Bitmap?> {
                        override fun onResourceReady(resource: Bitmap?, url: String?) {
                            var success = false
                            // A null resource counts as a failed load, just like onException.
                            if (resource != null) {
                                // 设置图标
                                setTabIcon(tabState, resource, isSelected)
                                // 保存到本地
                                BitmapUtil.saveBitmap(resource, iconPath, false)
                                success = true
                            }

                            // 更新状态
                            updateTabState(tabState, success)
                        }

                        override fun onException(error: Exception?, model: String?) {
                            log.error("icon load error: $url")
                            updateTabState(tabState, false)
                        }
                    })
        }
    }

    /**
     * 设置标签图标
     */
    private fun setTabIcon(tabState: TabState, bitmap: Bitmap?, isSelected: Boolean) {
        if (isSelected) {
            // BitmapDrawable is built with the context's resources, so it takes the display
            // density from them.
            tabState.selectedDrawable = BitmapDrawable(context.resources, bitmap)
        } else {
            tabState.normalDrawable = BitmapDrawable(context.resources, bitmap)
        }
    }

    /**
     * 更新标签状态
     */
    private fun updateTabState(tabState: TabState, success: Boolean) {
        // Results come from both synchronous cache loads and download callbacks, so the lock keeps
        // appending, the completion scan and the notified flag together.
        synchronized(this) {
            // After notification, any late results are dropped.
            if (notified) return

            tabState.loadResults.add(success)

            // 检查是否所有标签的图标都已加载完成
            var allComplete = true
            // For example, with three tabs the scan passes only when all six results are in, so
            // the call that records the sixth result runs the final step.
            for (state in tabStates) {
                if (!state.isComplete()) {
                    allComplete = false
                    break
                }
            }

            if (allComplete) {
                // 处理每个标签的图标状态
                for (state in tabStates) {
                    // 如果有图标加载失败，使用默认图标
                    if (!state.isAllLoaded()) {
                        // One failure replaces both icons: results [true, false] make isAllLoaded
                        // false, so the tab gets default normal and selected icons.
                        setDefaultIcons(state)
                    }

                    // 创建状态列表图标
                    state.stateDrawable = StateListDrawable()
                    state.stateDrawable?.addState(intArrayOf(android.R.attr.state_activated), state.selectedDrawable)
                    // StateListDrawable uses the first spec that matches, so the empty spec must
                    // come last as the fallback for the non-activated state.
                    state.stateDrawable?.addState(intArrayOf(), state.normalDrawable)
                }

                // 通知监听器
                if (listener != null && !notified) {
                    notified = true
                    // The listener is posted to the main thread, so it may touch views even when
                    // the last result came from a download callback.
                    MainHandler.get().post {
                        listener?.onTabsReady(tabStates)
                    }
                }
            }
        }
    }

    /**
     * 设置默认图标
     */
    private fun setDefaultIcons(tabState: TabState) {
        if (tabState.tab?.type != TabType2.INFO.value) {
            // Each default icon is decoded from a bundled drawable resource.
            tabState.normalDrawable = BitmapDrawable(context.resources,
                    BitmapFactory.decodeResource(context.resources, MomentDrawableIds.main_tabbar_icon0_1))
            tabState.selectedDrawable = BitmapDrawable(context.resources,
                    BitmapFactory.decodeResource(context.resources, MomentDrawableIds.main_tabbar_icon0_2))
        } else {
            tabState.normalDrawable = BitmapDrawable(context.resources,
                    BitmapFactory.decodeResource(context.resources, MomentDrawableIds.main_tabbar_icon0_1))
            tabState.selectedDrawable = BitmapDrawable(context.resources,
                    BitmapFactory.decodeResource(context.resources, MomentDrawableIds.main_tabbar_icon0_2))
        }
    }
}
