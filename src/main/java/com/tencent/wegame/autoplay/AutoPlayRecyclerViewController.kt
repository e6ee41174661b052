/*
 * Drives autoplay for a RecyclerView: adapter changes, scroll events, visibility and connectivity
 * broadcasts all lead into requestStop and tryRequestPlay. Both scan the attached children whose
 * R.id.list_autoplay tag is an AutoPlayMedia, attach this controller to each, and ask the
 * AutoPlayStrategy which view to play and which to stop. The playing pair is tracked in
 * lastPlayMedia and lastPlayView, set by commitPlay and cleared by stopMedia, and tryPlay stops
 * the old pair before starting a new one. A high-priority play latches lastPlayHighPriority, which
 * blocks strategy-driven stops and plays until a forced stop, invisibility or loss of the playing
 * item resets it. Nothing plays unless the list is visible and its scroll state is idle.
 */
package com.tencent.wegame.autoplay

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleRegistryOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.tencent.wegame.autoplay.util.Logger
import framework.base.autoplay.R

/**
 * 列表自动播放控制器
 */
class AutoPlayRecyclerViewController(val recyclerView: RecyclerView, adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, private val autoPlayStrategy: AutoPlayStrategy) : LifecycleObserver, AutoPlayable {

    /**
     * 上一次滚动状态，如果非0，就不进行播放操作
     */
    private var scrollState = 0
    /**
     * 当前列表显示状态
     */
    private var visible = false
    /**
     * 网络变化广播接收器注册状态
     */
    private var receiverRegistered = false
    /**
     * 上一次播放的 item view，用于判断是否应该切换播放 view
     */
    private var lastPlayView: View? = null
    /**
     * 上一次播放的 AutoPlayMedia，用于判断是否应该切换播放 view
     */
    private var lastPlayMedia: AutoPlayMedia? = null
    /**
     * 上一次播放item的优先级，只有在停止工作的时候才会reset，否则如果列表滚动的时候不会有新的item播放
     */
    private var lastPlayHighPriority: Boolean? = null

    /**
     * 忽略第一次收到的网络变化广播
     */
    private var stopPending = true

    /**
     * Pending delayed refresh posted on the RecyclerView, kept so scheduleRefresh can cancel it
     * before posting a new one.
     */
    private var refreshRunnable: Runnable? = null

    private val tag: String
    /**
     * Taken from the RecyclerView once and used to register and unregister the connectivity
     * receiver.
     */
    private var context: Context? = recyclerView.context
    private val connectivityReceiver = NetworkChangeReceiver()
    private val intentFilter = IntentFilter()

    init {

        // Appending the RecyclerView's hash code keeps log lines of different controllers apart.
        tag = "AutoPlayController|" + recyclerView.hashCode()

        // Lifecycle events are observed only when the context is an Activity that implements
        // LifecycleRegistryOwner; otherwise the host must call onVisibilityChanged itself, because
        // visible starts false and blocks all playback.
        if (recyclerView.context is Activity) {
            if (recyclerView.context is LifecycleRegistryOwner) {
                val lifecycleOwner = recyclerView.context as LifecycleRegistryOwner
                lifecycleOwner.lifecycle.addObserver(this)
            }
        }

        // Every kind of adapter change goes through scheduleRefresh, so a burst of notifications
        // collapses into one delayed restart that carries the last reason.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                logDebug("adapter onChanged ")
                scheduleRefresh(AutoPlayReason.onAdapterDataChanged)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                logDebug("adapter onItemRangeChanged positionStart:"
                        + positionStart + ", itemCount:" + itemCount + ", payload:" + payload)
                scheduleRefresh(AutoPlayReason.onItemRangeChanged)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                logDebug("adapter onItemRangeInserted positionStart:"
                        + positionStart + ", itemCount:" + itemCount)
                scheduleRefresh(AutoPlayReason.onItemRangeInserted)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                logDebug("adapter onItemRangeMoved fromPosition:"
                        + fromPosition + ", toPosition:" + toPosition + ", itemCount:" + itemCount)
                scheduleRefresh(AutoPlayReason.onItemRangeMoved)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                logDebug("adapter onItemRangeRemoved positionStart:"
                        + positionStart + ", itemCount:" + itemCount)
                scheduleRefresh(AutoPlayReason.onItemRangeRemoved)
            }
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastDx = 0
            private var lastDy = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Stored so that tryRequestPlay refuses to play while the list is dragging or
                // settling.
                scrollState = newState
                // Once scrolling settles, stop whatever the strategy now rejects, then pick a view
                // to play.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    restartPlayback(AutoPlayReason.onScrollIdle)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // While visible, each scroll step lets requestStop drop the current media as soon
                // as the strategy marks it for stopping; new playback waits for the idle state.
                if (!visible) {
                    return
                }
                if (lastDx == dx && lastDy == dy) {
                    return
                }

                // 滑动的时候，判断是否应该停止播放
                requestStop(AutoPlayReason.onScrollIng, false)
            }
        })
    }

    private fun registerNetworkReceiver() {
        if (!receiverRegistered) {
            //注册广播
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            context?.registerReceiver(connectivityReceiver, intentFilter)
            receiverRegistered = true
        }
    }

    /**
     * Unregisters only if registered, so pausing twice never passes an unregistered receiver to
     * unregisterReceiver, which would throw.
     */
    protected fun unregisterNetworkReceiver() {
        if (receiverRegistered) {
            context?.unregisterReceiver(connectivityReceiver)
            receiverRegistered = false
        }
    }

    /**
     * Pause and resume map onto visibility; these fire only if the init block added this observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        onVisibilityChanged(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        onVisibilityChanged(true)
    }

    /**
     * Stops the current media even when the list is invisible or a high-priority play is latched,
     * and clears that latch.
     */
    fun forceStop() {
        requestStop(AutoPlayReason.askStop, true)
    }

    /**
     * Stop comes before play: requestStop ends a media the strategy now rejects, then
     * tryRequestPlay picks one. If the playing item stays in the play zone it is not stopped, and
     * tryPlay then sees the same media and view and does nothing, so it is not restarted.
     */
    private fun restartPlayback(autoPlayReason: AutoPlayReason) {
        requestStop(autoPlayReason, false)
        tryRequestPlay(autoPlayReason, false)
    }

    /**
     * 设置当前列表显示状态
     * @param visible 列表是否可见，不可见时会自动停止当前的播放任务，可见时会自动尝试恢复播放
     */
    fun onVisibilityChanged(visible: Boolean) {
        // visible is set first because both branches read it; on show the receiver is registered
        // before trying to play, and on hide playback stops and the latch resets before the
        // receiver is removed.
        this.visible = visible
        if (visible) {
            registerNetworkReceiver()
            tryRequestPlay(AutoPlayReason.onResume, false)
        } else {
            requestStop(AutoPlayReason.onPause, false)
            unregisterNetworkReceiver()
        }
    }

    /**
     * 请求播放视频动画
     *
     * @param multiMedia       需要播放的媒体对象
     * @param view         需要播放的view
     * @param highPlayPriority true 高优先级，只要调用就马上播放，false 表示由策略控制播放
     */
    fun requestPlay(multiMedia: AutoPlayMedia, view: View, highPlayPriority: Boolean = false) {
        // With highPlayPriority false, the given media and view are not used and the strategy
        // chooses among the visible children; with true they are played at once, bypassing the
        // strategy, provided the list is visible and idle.
        tryRequestPlay(AutoPlayReason.askPlay, highPlayPriority, multiMedia, view)
    }

    private fun scheduleRefresh(autoPlayReason: AutoPlayReason) {
        logDebug("refresh autoPlayReason:$autoPlayReason")
        // Cancelling the previous runnable debounces: three adapter notifications within 500 ms
        // give one refresh, using the reason from the last one.
        if(refreshRunnable!=null) {
            recyclerView.removeCallbacks(refreshRunnable)
        }
        refreshRunnable = object : Runnable {
            override fun run() {
                logDebug("refresh postDelayed autoPlayReason:"
                        + autoPlayReason + ", scrollState:" + recyclerView.scrollState)
                // Skipped while scrolling; in that case the idle transition in the scroll listener
                // restarts playback anyway.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    restartPlayback(autoPlayReason)
                }
            }
        }
        recyclerView.postDelayed(refreshRunnable, 500)
    }

    private fun requestStop(autoPlayReason: AutoPlayReason, forcePlay: Boolean = false) {
        // The forcePlay flag, passed only by forceStop, skips every check and stops
        // unconditionally.
        if (forcePlay) {
            lastPlayHighPriority = null
            stopMedia(autoPlayReason, "forcePlay")
            return
        }

        // view if not visible, just stop
        if (!visible) {
            // An invisible list never keeps playing and loses any high-priority latch.
            lastPlayHighPriority = null
            stopMedia(autoPlayReason, "isRecyclerViewVisible == false in requestStop")
            return
        }

        // find current play view info
        val itemViews = ArrayList<View>()
        val lastPlayViewStillExists: Boolean

        var indexPlayView = false
        var indexLastPlayMedia = false

        // Scans the attached children: those tagged with an AutoPlayMedia are collected for the
        // strategy and attached to this controller, and the scan notes whether the last played
        // view and media are still present.
        for (i in 0 until recyclerView.childCount) {
            val itemView = recyclerView.getChildAt(i)
            if(itemView!=null) {
                val holder = itemView.getTag(R.id.list_autoplay)
                if (holder != null && holder is AutoPlayMedia) {
                    holder.attach(this)
                    itemViews.add(itemView)
                    if (lastPlayMedia == holder) {
                        indexLastPlayMedia = true
                    }
                }
                if (lastPlayView != null && lastPlayView == itemView) {
                    indexPlayView = true
                }
            }
        }
        lastPlayViewStillExists =  indexPlayView
        // The playing view is no longer among the attached children, so its media is stopped even
        // if it was high priority.
        if (lastPlayView != null && !lastPlayViewStillExists) {// playing is removed from recyclerView
            lastPlayHighPriority = null
            stopMedia(autoPlayReason, " lastPlayView remove from viewtree in requestStop"
                    + ", lastPlayView:" + lastPlayView)
            return
        }

        // Also reached when nothing is playing: a null lastPlayMedia never matches a holder, so
        // stopMedia runs, only clearing state, and the latch is reset.
        if(!indexLastPlayMedia){//playing is removed from recyclerView
            lastPlayHighPriority = null
            stopMedia(autoPlayReason, " hide lastPlayMedia in requestStop")
            return
        }

        // A latched high-priority play is left running, and the strategy is not consulted.
        if (lastPlayHighPriority == true) {
            logDebug("[$autoPlayReason] [requestStop] not need find stopViews to stop, lastPlayItemHighPriority:$lastPlayHighPriority")
            return
        }

        // query stop views
        val results = autoPlayStrategy.selectAutoPlayItems(recyclerView, itemViews, autoPlayReason)
        val stopViewList = results.stopViews
        if (!stopViewList.isEmpty()) {
            for (view in stopViewList) {
                val multiMedia = view.getTag(R.id.list_autoplay)
                if (lastPlayMedia == multiMedia) {
                    stopMedia(autoPlayReason, " find stopViews in requestStop ")
                }
            }
        }
    }

    private fun tryRequestPlay(autoPlayReason: AutoPlayReason, highPlayPriority: Boolean = false,
                               multiMedia: AutoPlayMedia? = null, view: View? = null) {

        // Playing requires an idle scroll state and a visible list; otherwise the request is
        // dropped, not queued.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE || !visible) {
            logDebug("[$autoPlayReason] [requestPlay]" + " play unable"
                    + ", lastScrollState:" + scrollState + ", isRecyclerViewVisible:" + visible)
            return
        }

        // The high-priority path needs an explicit media and view, latches lastPlayHighPriority to
        // true and plays directly without the strategy.
        if (highPlayPriority) {
            if (multiMedia == null || view == null) {
                logWarning("[$autoPlayReason] [requestPlay]" + " play unable, highPlayPriority:true"
                        + ", but refreshMultiMedia:" + multiMedia + " or view:" + view + " ")
                return
            }

            logDebug("[$autoPlayReason] [requestPlay] lastPlayItemHighPriority:$lastPlayHighPriority, highPlayPriority:$highPlayPriority")
            lastPlayHighPriority = highPlayPriority
            tryPlay(multiMedia, view, autoPlayReason, " highPlayPriority play in requestPlay")
            return
        }

        // While a high-priority play is latched, strategy-driven requests cannot replace it.
        if (lastPlayHighPriority == true && !highPlayPriority) {
            logDebug("[$autoPlayReason] [requestPlay] play unable" + " ,lastPlayItemHighPriority:true, highPlayPriority:$highPlayPriority")
            return
        }

        // find current play view info
        val itemViews = ArrayList<View>()
        for (i in 0 until recyclerView.childCount) {
            val itemView = recyclerView.getChildAt(i)
            if (itemView != null) {
                val holder = itemView.getTag(R.id.list_autoplay)
                if (holder != null && holder is AutoPlayMedia) {
                    holder.attach(this)
                    itemViews.add(itemView)
                }
            }
        }
        // Only results.playView is used here; stopping is left to requestStop's own strategy call.
        val results = autoPlayStrategy.selectAutoPlayItems(recyclerView, itemViews, autoPlayReason)
        val playView = results.playView
        if (playView != null) {
            // The as? cast gives null for a play view without an AutoPlayMedia tag, and such a
            // view is ignored.
            val holder = playView.getTag(R.id.list_autoplay) as? AutoPlayMedia
            if (holder != null) {
                tryPlay(holder, playView, autoPlayReason, "find playView in requestPlay")
            }
        }
    }

    private fun tryPlay(multiMedia: AutoPlayMedia, view: View, autoPlayReason: AutoPlayReason, from: String) {
        // The same media in the same view is already playing, so nothing is stopped or restarted.
        if (lastPlayMedia == multiMedia && view == lastPlayView) {
            logDebug("[$autoPlayReason] [tryPlay] unable, lastPlayMedia == refreshMultiMedia"
                    + ", view:" + view + ", lastPlayView:" + lastPlayView)
            return
        }
        // The position is read only for the log line in commitPlay.
        val playPosition = recyclerView.getChildLayoutPosition(view)
        // Stops the previous pair first, so only the new media is tracked as playing.
        stopMedia(autoPlayReason, "tryPlay " + from)
        commitPlay(multiMedia, view, autoPlayReason, playPosition)
    }

    private fun commitPlay(multiMedia: AutoPlayMedia, view: View, autoPlayReason: AutoPlayReason, playPosition: Int) {
        multiMedia.play(view)
        logDebug("[$autoPlayReason] [playAutoPlayMedia] finally success"
                + " , playPosition:" + playPosition + ",lastPlayItemHighPriority:" + lastPlayHighPriority
                + ", refreshMultiMedia:" + multiMedia + ", " + "view:" + view)
        // Recorded after play so that requestStop and tryPlay can compare against the playing
        // pair.
        lastPlayView = view
        lastPlayMedia = multiMedia
    }

    private fun stopMedia(autoPlayReason: AutoPlayReason, from: String) {

        // suppress lives in the companion object, so its value is shared by every controller.
        if (suppress) {
            return
        }

        // stop needs the view the media was played in; if lastPlayView is missing, only a warning
        // is logged.
        if (lastPlayMedia != null) {
            if (lastPlayView != null) {
                lastPlayMedia?.stop(lastPlayView!!)
                logDebug("[$autoPlayReason] [stopAutoPlayMedia] finally success $from"
                        + ",lastPlayItemHighPriority:" + lastPlayHighPriority
                        + ", refreshMultiMedia:" + lastPlayMedia
                        + ", view:" + lastPlayView)
            } else {
                logWarning("[$autoPlayReason] [stopAutoPlayMedia] failed $from"
                        + ",lastPlayItemHighPriority:" + lastPlayHighPriority
                        + ", lastPlayView is null, refreshMultiMedia:" + lastPlayMedia)
            }
        }
        // Cleared in every case that passes the suppress check, so the next tryPlay never treats a
        // stopped pair as still playing.
        lastPlayMedia = null
        lastPlayView = null
    }

    private fun logDebug(log: String) {
        Logger.instance.debug(tag, log)
    }

    private fun logWarning(log: String) {
        Logger.instance.warn(tag, log)
    }

    /**
     * An inner class so it can read visible and call scheduleRefresh on this controller.
     */
    private inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                val connectivityManager = context
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Without active network info the broadcast is ignored, and stopPending stays
                // true.
                val activeNetworkInfo = connectivityManager.activeNetworkInfo ?: return
                if (activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected) {
                    // Reconnects refresh playback only while visible and after the first broadcast
                    // with network info; stopPending is never set back to true, so only one
                    // broadcast in the controller's lifetime is skipped.
                    if (visible && !stopPending) {
                        scheduleRefresh(AutoPlayReason.onNetworkConnected)
                    }
                }
                stopPending = false
            }
        }
    }

    companion object {
        private var suppress = false
    }

}
