/*
 * Connects the player's danmaku interface to a danmaku engine. initDanmakuContext must run first:
 * it stores the context and config and builds the DanmakuManager with filters, a cache factory, an
 * item factory and an image loader. setDanmakuView then sizes the view, writes the config into the
 * shared display config, and starts an engine on that view and manager. addDanmaku turns incoming
 * data into engine items whose show time is an offset from startTimeMillis; the user's own items
 * go straight to the engine, and the rest wait in danmuList until a Timer drains it in small
 * batches under danmuLock.
 */
package com.tencent.wegame.player.danmaku

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout

import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder.DanmuConfig
import com.tencent.wegame.core.update.threadpool.MainHandler as ThreadUtil
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.videoplayer.common.danmaku.BaseDanmakuData
import com.tencent.wegame.videoplayer.common.danmaku.IDanmakuInterface
import com.tencent.wegame.videoplayer.common.danmaku.LeftImageDanmakuData

import com.tencent.wegame.player.danmaku.adapter.DanmakuAdapter
import com.tencent.wegame.player.bullet.model.BulletConfig
import com.tencent.wegame.player.bullet.model.BulletLayouter
import com.tencent.wegame.player.bullet.model.GeneralDanmakuData

import com.tencent.qqlive.utils.ApplicationHolder
import danmaku.core.CacheFactory
import danmaku.core.DanmakuCacheEntry
import danmaku.core.DanmakuLog
import danmaku.core.DanmakuManager
import danmaku.core.DisplayConfig
import danmaku.engine.DanmakuEngine
import danmaku.engine.ClickResult
import danmaku.engine.TouchPoint
import danmaku.model.Danmaku
import danmaku.util.DensityUtils

import app.log2.Logger as AppLog
import lib.media.ui.util.toPx
import view.registry.ViewBinderRegistry

import java.util.ArrayList
import java.util.LinkedList
import java.util.Random
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the engine's listener too, so clicks on items come back to onClickEvent.
 */
class DanmakuController : IDanmakuInterface<View>, DanmakuEngine.Listener {

    companion object {
        private const val TAG = "TxDanmakuController|IDanmakuInterface"
    }

    /**
     * Set by initDanmakuContext; onClickEvent casts it to Activity, so it must be an Activity for
     * clicks to work.
     */
    private var context: Context? = null
    /**
     * Reset in initDanmakuView; every show time is elapsed milliseconds since this moment.
     */
    private var startTimeMillis: Long = 0

    private var danmakuConfig: DanmuConfig? = null
    /**
     * Zero means not yet known; updateLayoutParams fills it only while it is zero, so it is
     * measured once.
     */
    private var viewHeight = 0
    /**
     * Pixel height available for rows; refreshByConfigView divides it by the item height to get
     * the line count.
     */
    private var showHeight = 0
    private var engine: DanmakuEngine? = null
    private var danmakuView: View? = null

    /**
     * Pending items, newest first because postDanmaku uses addFirst; read and written only under
     * danmuLock.
     */
    private val danmuList: LinkedList<Danmaku<*, *>> = LinkedList<Danmaku<*, *>>()
    private val danmuLock = Any()
    private var danmakuContext: DanmakuManager? = null
    private val random = Random()
    /**
     * Cache entry handed out for item type 102; its alpha is refreshed from the config.
     */
    private var alphaHolder: DanmakuConfig? = DanmakuConfig()
    /**
     * One shared cache entry for item types 100 and -2147483647; alpha and text size are set on it
     * in refreshByConfigView.
     */
    private val danmakuDrawer: BulletConfig = BulletConfig()


    // 每次最多取3条交给引擎,积压超过50条时清空
    inner class DanmakuFlushTask : TimerTask() {
        // Runs on the Timer thread every 800 ms and passes the newest three items to the engine.
        // With 10 queued, 7 are left for the next tick.
        override fun run() {
            synchronized(danmuLock) {
                if (!danmuList.isEmpty()) {
                    val count = danmuList.size
                    val batch = ArrayList<Danmaku<*, *>>()
                    while (!danmuList.isEmpty() && batch.size < 3) {
                        val e = danmuList.pollFirst()
                        batch.add(e)
                    }
                    engine?.addDanmakus(batch)

                    // count is the size before polling, so with 51 queued the batch of 3 is still
                    // shown and the other 48 are dropped.
                    if (count > 50) {
                        danmuList.clear()
                    }
                } else {
                    // An empty queue cancels the Timer; the next queued item starts a new one.
                    stopShowTimer()
                }
            }
        }
    }

    private val addListener = object : Danmaku.AddListener {
        override fun onAdd(danmaku: Danmaku<Any, DanmakuCacheEntry>) {
            // Puts an item that was removed back into the engine.
            engine?.restoreDanmaku(danmaku)
        }
    }

    private val removeListener = object : Danmaku.RemoveListener {
        // Used only for items flagged isHitLeftSide. The engine drops the item, and 3000 ms later
        // addListener adds it back.
        override fun onRemove(danmaku: Danmaku<Any, DanmakuCacheEntry>) {
            engine?.removeDanmaku(danmaku)
            danmaku.postAdd(3000, addListener)
        }
    }

    /**
     * One row is the text height plus line spacing and padding on both sides. For example, text 20
     * px, spacing 4 and padding 2 give 20 + 8 + 4 = 32 px.
     */
    private fun computeItemHeight(): Float {
        val displayConfig = DanmakuManager.getDisplayConfig()
        return DensityUtils.getTextHeight(displayConfig.textSize.toFloat()) + 2 * displayConfig.lineSpacing + 2 * displayConfig.padding
    }

    private fun computeShowTime(): Long {
        // Adds 0 to 999 ms of random delay so that items arriving together are spread out.
        val showTime = SystemClock.elapsedRealtime() - startTimeMillis
        return showTime + random.nextInt(1000)
    }

    /**
     * Layout runs before refreshByConfigView because that method reads showHeight. The engine is
     * built on the manager from initDanmakuContext, so that method must already have run. Each
     * call makes and starts a new engine.
     */
    private fun initDanmakuView() {
        AppLog.debug(TAG, "initDanmakuView")
        if (danmakuView != null) {
            updateLayoutParams()
            refreshByConfigView()
            this.engine = DanmakuEngine(danmakuView, danmakuContext)
            engine?.setListener(this)
            engine?.start()
        }
        startTimeMillis = SystemClock.elapsedRealtime()
    }

    private fun refreshByConfigView() {
        val danmuConfig = danmakuConfig ?: return
        AppLog.debug(TAG, "refreshByConfigView mDanmuConfig:$danmuConfig")
        // Maps config speed to scroll time: duration = (1 - speed / 6) * 16000. Speed 3 gives 8000
        // ms, and speed 6 gives 0.
        val speed = 1 - danmakuConfig!!.speed / 6.toFloat()
        val displayConfig = DanmakuManager.getDisplayConfig()
        displayConfig.setTextSize((danmakuConfig?.textSize ?: 12).toFloat())
        displayConfig.setDuration((speed * 16000).toInt())

        val itemHeight = computeItemHeight()
        // Rows are truncated: showHeight 320 with itemHeight 32 gives 10 lines.
        val rowCount = (showHeight / itemHeight).toInt()
        displayConfig.setMaxLines(rowCount)
        AppLog.debug(TAG, "refreshByConfigView screenHeight:" + displayConfig.screenHeight)
        AppLog.debug(TAG, "refreshByConfigView textSize:" + displayConfig.textSize
                + ";duration:" + displayConfig.duration
                + ";rowCount:" + displayConfig.maxLines
                + ";danmakuShowHeight:" + showHeight
                + ";itemHeight:" + itemHeight)

        // Scales a 0..1 alpha to 0..255; 0.5 gives 127.
        val alpha = ((danmakuConfig?.alpha ?: 1f) * 0xFF).toInt()
        alphaHolder?.alpha = alpha

        danmakuDrawer.setAlpha(alpha)
        val displayConfig1 = DanmakuManager.getDisplayConfig()
        danmakuDrawer.setTextSize(displayConfig1.textSize.toPx())

        AppLog.debug(TAG, "refreshByConfigView mAlpha:" + alphaHolder!!.alpha)
    }

    /**
     * First fixes viewHeight: the measured height, or else the display config's screen height. The
     * starting showHeight is viewHeight minus the top margin at both ends. It then sets the view's
     * FrameLayout params for position 0, 1 or 2. Any other position, or params of another type,
     * keeps the starting showHeight.
     */
    private fun updateLayoutParams() {
        val danmuConfig = danmakuConfig ?: return
        val margin = danmuConfig.topMargin
        if (viewHeight == 0) {
            viewHeight = danmakuView?.measuredHeight ?: 0
            if (viewHeight == 0) {
                val displayConfig = DanmakuManager.getDisplayConfig()
                viewHeight = displayConfig.screenHeight
            }
            showHeight = viewHeight - margin * 2
        }
        // 处理弹幕位置
        val windowConfig: DisplayConfig = DanmakuManager.getDisplayConfig()
        // The config's topMargin is also used as line spacing, which reduces showHeight below.
        windowConfig.setLineSpacing(danmakuConfig?.topMargin ?: 0)
        val rowSpacing = windowConfig.lineSpacing
        AppLog.debug(TAG, "refreshByConfigView viewHeight:" + viewHeight + ";measuredHeight:" + danmakuView?.measuredHeight)
        when (danmuConfig.position) {
            // Example: viewHeight 1000, edgeMargin 10 and row spacing 5 give height 500 and
            // showHeight 500 - 10 - 10 = 480.
            0 -> {// 显示在上半屏
                var params: FrameLayout.LayoutParams? = danmakuView?.layoutParams as? FrameLayout.LayoutParams
                if (params != null) {
                    params.topMargin = 0
                    params.height = (viewHeight / 2f).toInt()
                    showHeight = params.height - windowConfig.edgeMargin - 2 * rowSpacing.toInt()
                }
            }
            // Same example: topMargin 490 and height 510, so the view reaches the bottom;
            // showHeight is 490.
            1 -> {//显示在居中1/2的位置
                var params: FrameLayout.LayoutParams? = danmakuView?.layoutParams as? FrameLayout.LayoutParams
                if (params != null) {
                    var topMargin = (viewHeight / 2f).toInt()
                    params.topMargin = topMargin - windowConfig.edgeMargin
                    params.height = (viewHeight / 2f).toInt() + windowConfig.edgeMargin
                    showHeight = params.height - windowConfig.edgeMargin - 2 * rowSpacing.toInt()
                }
            }
            // Same example: height 1000 and showHeight 1000 - 20 - 10 = 970, since edge margins
            // apply at top and bottom.
            2 -> {//显示在全屏
                var params: FrameLayout.LayoutParams? = danmakuView?.layoutParams as? FrameLayout.LayoutParams
                if (params != null) {
                    params.topMargin = 0
                    params.height = viewHeight
                    showHeight = params.height - windowConfig.edgeMargin * 2 - 2 * rowSpacing.toInt()
                }
            }
        }
    }

    override fun buildDanmakuView(): View {
        // Uses the stored context, so initDanmakuContext has to come first.
        val view = SurfaceView(context)
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        return view
    }

    override fun getDanmakuView(): View? {
        return danmakuView
    }

    override fun setDanmakuView(danmakuView: View?) {
        AppLog.debug(TAG, "setDanmakuView")
        this.danmakuView = danmakuView
        initDanmakuView()
    }

    /**
     * Type 103 goes through ViewBinderRegistry and becomes engine type -2147483647.
     * LeftImageDanmakuData becomes a styled GeneralDanmakuData of type 100. Any other data keeps
     * its own type. With no engine, or when no item is created, the data is dropped.
     */
    override fun addDanmaku(danmakuData: BaseDanmakuData?) {
        if (danmakuData == null) return
        val type = danmakuData.type
        var danmaku: Danmaku<*, *>? = null
        when (type) {
            103 -> {
                val holder = ViewBinderRegistry.createHolder(context, danmakuData)
                if (holder != null) {
                    danmaku = engine?.createDanmaku(-2147483647, holder)
                }
            }
            else -> {
                if (danmakuData is LeftImageDanmakuData) {
                    val engine = this.engine
                    if (engine != null) {
                        val bulletData = GeneralDanmakuData(danmakuData)
                        bulletData.uid = danmakuData.uid
                        bulletData.setLeftIconUrl(danmakuData.leftIconUrl)
                        // 给弹幕发送者自己增加一个背景色
                        if (danmakuData.isSendBySelf == true) {
                            bulletData.setBackground("color://#33f4c154")
                            bulletData.setBorderWidth(2)
                            bulletData.setBorderColor(Color.parseColor("#99f4c154"))
                        }
                        bulletData.setLeftIconRes(danmakuData.leftIconRes ?: 0)
                        bulletData.setLeftPadding(DeviceUtils.dpToPx(context, 3f))
                        bulletData.setRightPadding(DeviceUtils.dpToPx(context, 3f))
                        bulletData.setIconType(1)
                        bulletData.setRadius(DeviceUtils.dpToPx(context, 10f))
                        bulletData.setRadiusType(1)
                        danmaku = engine.createDanmaku(100, bulletData)
                    }
                } else {
                    danmaku = engine?.createDanmaku(danmakuData.type, danmakuData)
                }
            }
        }

        if (danmaku == null) {
            return
        }

        // Must-show items get only 0 to 199 ms of delay and priority 3; all others use
        // computeShowTime and priority 0.
        danmaku.setDuration(3000)
        danmaku.setShowTime(if (danmakuData.isMustShow) {
            SystemClock.elapsedRealtime() - startTimeMillis + random.nextInt(200)
        } else {
            computeShowTime()
        })
        danmaku.setMustShow(danmakuData.isMustShow)
        danmaku.setPriority(if (danmakuData.isMustShow) 3 else 0)
        if (danmakuData.isHitLeftSide) {
            danmaku.setRemoveListener(removeListener)
        }

        // A null isSendBySelf counts as not sent by self, so the item is queued.
        postDanmaku(danmaku, danmakuData.isSendBySelf ?: false)
    }

    // 自己发送的弹幕直接交给引擎,其余进入队列由定时器分批展示
    private fun postDanmaku(danmaku: Danmaku<*, *>, isSendBySelf: Boolean) {
        if (isSendBySelf) {
            ThreadUtil.getHandler().post {
                engine?.addDanmaku(danmaku)
            }
        } else {
            synchronized(danmuLock) {
                danmuList.addFirst(danmaku)
                startShowTimer()
            }
        }
    }

    /**
     * Stops startShowTimer from scheduling a second Timer while one is running.
     */
    private var timerRunning = false
    /**
     * A new Timer is made on each start, because a cancelled java.util.Timer cannot schedule
     * again.
     */
    private var showTimer: Timer? = Timer()

    override fun onBatch(filterResult: List<Danmaku<Any, DanmakuCacheEntry>>?) {
    }

    /**
     * Only BaseDanmakuData with a non-empty uid reacts; it opens that user's person page through
     * OpenSDK.
     */
    override fun onClickEvent(danmaku: Danmaku<*, *>?, touchPoint: TouchPoint?, clickResult: ClickResult?) {
        AppLog.error(TAG, "onClickEvent, mClickId = " + clickResult + ", danmaku = " + danmaku)
        var originData = danmaku?.data
        if (originData is BaseDanmakuData) {
            AppLog.error(TAG, "onClickEvent, data = " + originData)
            if (TextUtils.isEmpty(originData.uid)) {
                return
            }
            OpenSDK.getInstance().handle(context as Activity, "wegame://person_page?userId=" + originData.uid)
        }
    }

    private fun startShowTimer() {
        if (timerRunning) {
            return
        }
        AppLog.debug(TAG, "startDanmuShowTimer")
        showTimer = Timer()
        // First run is immediate, then every 800 ms.
        showTimer?.schedule(DanmakuFlushTask(), 0, 800)
        timerRunning = true
    }

    override fun onDebugChanged(debug: Boolean) {

    }

    fun stopShowTimer() {
        if (timerRunning) {
            AppLog.debug(TAG, "stopDanmuShowTimer")
            showTimer?.cancel()
            timerRunning = false
        }
    }

    override fun initDanmakuContext(context: Context, danmakuConfig: DanmuConfig?) {
        AppLog.debug(TAG, "initDanmakuContext")

        this.context = context
        this.danmakuConfig = danmakuConfig
        // the danmaku engine reads the screen size through the SDK's application holder
        if (ApplicationHolder.getApplication() == null) ApplicationHolder.setApplication(context.applicationContext as Application)

        DanmakuLog.logDanmaku(logger)
        DanmakuLog.setEnabled(true)
        DanmakuManager.getDisplayConfig().setDebug(false)
        DanmakuManager.getDisplayConfig().setAllowOverlap(true)

        val contextBuilder = DanmakuManager.newBuilder()
        // Filters are added in this order: layout, text drawing, then the adapter.
        contextBuilder.addFilter(BulletLayouter())
        contextBuilder.addFilter(DanmakuTextDrawer())

        contextBuilder.addFilter(DanmakuAdapter(context))
        contextBuilder.setCacheEnabled(true)
        // Show times count from initDanmakuView (no play-time supplier): a live timeline.
        contextBuilder.setEnabled(true)
        contextBuilder.setCacheFactory(object : CacheFactory {
            override fun createCache(itemType: Int): DanmakuCacheEntry? {
                // 102 gets alphaHolder; -2147483647 and 100 share danmakuDrawer with a fresh text
                // size; other types get no cache entry.
                return when (itemType) {
                    102 -> {
                        alphaHolder
                    }
                    -2147483647, 100 -> {
                        danmakuDrawer.setTextSize(DanmakuManager.getDisplayConfig().textSize.toPx())
                        danmakuDrawer
                    }
                    else -> {
                        null
                    }
                }
            }
        })

        // The item factory creates types 100 and 102 only.
        contextBuilder.setDanmakuFactory(DanmakuItemFactory)
        contextBuilder.setAsyncLoader(DanmakuImageLoader(context))
        danmakuContext = contextBuilder.build()
    }

    /**
     * A null config is ignored. Layout is redone only for the first config or a new position, and
     * viewHeight is never measured again once it is set. Display values are refreshed and the
     * engine reapplies them on every call.
     */
    override fun setDanmuConfig(danmakuConfig: DanmuConfig?) {
        if (danmakuConfig == null) return
        val position = danmakuConfig.position
        val configChanged = (this.danmakuConfig == null || position != this.danmakuConfig?.position)
        this.danmakuConfig = danmakuConfig
        if (configChanged) {
            updateLayoutParams()
        }

        AppLog.debug(TAG, "setDanmuConfig:$danmakuConfig")

        refreshByConfigView()
        engine?.applyConfig()
    }

    /**
     * Stops and releases the engine, empties the queue and cancels the timer, so no batch reaches
     * the released engine.
     */
    override fun release() {
        AppLog.info(TAG, "release")
        engine?.stop()
        engine?.release()
        synchronized(danmuLock) {
            danmuList.clear()
        }
        stopShowTimer()
        timerRunning = false
    }

    override fun onPause() {
        AppLog.info(TAG, "onPause")
        engine?.pause()
    }

    override fun onResume() {
        AppLog.info(TAG, "onResume")
        engine?.resume()
    }

    override fun clearDanmu() {
        AppLog.info(TAG, "onResume")

        // The timer is stopped before the engine and queue are cleared, so it cannot refill the
        // engine in between.
        stopShowTimer()
        engine?.clear()
        synchronized(danmuLock) {
            danmuList.clear()
        }
    }

    fun setDebugEnabled(debug: Boolean) {
        // Writes to the display config shared by DanmakuManager, not to this instance alone.
        DanmakuManager.getDisplayConfig().setDebug(debug)
    }

    /**
     * initDanmakuContext installs this as the danmaku library's log sink.
     */
    private val logger = DanmakuLogger()
}
