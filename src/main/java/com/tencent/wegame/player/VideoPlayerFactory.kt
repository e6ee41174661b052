/*
 * VideoPlayerFactory is a process-wide singleton that builds TVK, IJK or TXCloud VideoPlayer
 * implementations for an Activity and remembers the current one. switchPlayer reuses the current
 * player when the URL is non-empty and the engine type is unchanged. Otherwise it tears that
 * player down, creates a new one and seeks it to the position saved for the URL in a shared map.
 * Each creation replaces the EventTracker listener with one bound to the new player, which
 * forwards two tracker ids to the report service. The factory also holds a bounded retry budget
 * and initializes both player SDKs in prepareTxCloud.
 */
package com.tencent.wegame.player

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.tencent.wegame.core.AppContextHolder
import com.tencent.wegame.framework.common.videoreport.PlayerType
import com.tencent.wegame.framework.common.videoreport.ReportProperties
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.player.danmaku.DanmakuController
import com.tencent.wegame.videoplayer.core.EventTracker
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.player.core.PlayerSdkManager
import app.player.model.PlayerType2 as PlayerSdkType
import shared.toolkit.core.base.meta.PlayerBundleFactory
import app.service2.ServiceLocator
import java.util.HashMap
import java.util.Properties

/**
 * The private constructor means callers reach the factory only through instance.
 */
class VideoPlayerFactory private constructor(): VideoPlayerMarker{
    // 播放器实例
    private var player: VideoPlayer? = null
    /**
     * Together with currentUrl, decides whether switchPlayer can reuse the current player.
     */
    private var engineType: PlayerType2? = null //当前播放器

    //播放器播放完成回调
    class PlayerListener {
        fun handle(): Nothing {
            throw NullPointerException()
        }
    }

    private var retryEnabled = false // 是否开启失败重试机制
    /**
     * consumeRetry decrements this count; no method here restores it.
     */
    private var retryCount =3// 重试次数

    companion object {
        /**
         * Maps a URL to its last saved position; an entry is replaced on each save.
         */
        private val playPositions = HashMap<String,Long>()
        /**
         * SYNCHRONIZED lazy init gives concurrent first callers the same single instance.
         */
        val instance: VideoPlayerFactory by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            VideoPlayerFactory()
        }
    }

    fun getPlayer() :VideoPlayer?{
        return player
    }

    private var playerListener: PlayerListener ? =null//播放器播放完成监听

    private var currentUrl: String? = ""
    /**
     * Initializes the TXCloud VOD SDK and the TVK SDK with the application context and the same
     * metadata bundle, then sets a network listener on the TVK download proxy.
     */
    fun prepareTxCloud() {
       val bundle = PlayerBundleFactory.getMetaData(AppContextHolder.getContext())
        PlayerSdkManager.initPlayer(PlayerSdkType.TYPE_TXCloud_Vod, AppContextHolder.getContext(), "", false, bundle)
        PlayerSdkManager.initPlayer(PlayerSdkType.TYPE_TVK, AppContextHolder.getContext(), "", false, bundle)
        com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy.setJceNetWorkUtilsListener(TvkVinfoNetWork())
    }

    /**
     * Bound to the player it was created for, and does nothing while that player has no
     * eventProperties.
     */
    class PlayerReportListener(private val player: VideoPlayer?): EventTracker.EventTrackerListener {
        override fun onTraceEvent(context: Context, eventId: String, vararg args: String) {
            if (player?.eventProperties == null) {
                return
            }
            // Only the lock-click and definition-change ids are forwarded, each with its own
            // report id; every other id is ignored.
            when (eventId) {
                "framework_video_video_lock_click" ->
                    ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context,"99001004", player?.eventProperties)
                "framework_video_change_define" ->
                    ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context,"99001005", player?.eventProperties)

                else -> {
                }
            }
        }

        /**
         * The Properties-based tracking call is accepted and ignored.
         */
        override fun traceEvent(context: Context?, eventKey: String?, properties: Properties?) {
        }

    }


    fun isRetryEnabled(): Boolean {
        return retryEnabled
    }

    /**
     * 消耗一次重试机会
     */
    fun consumeRetry(): Boolean {
        // For example, with retries enabled and a count of 3, this returns true three times and
        // false afterwards. With retries disabled it always returns false and leaves the count
        // unchanged.
        return if (retryEnabled) {
            if (retryCount > 0) {
                retryCount--
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * 播放完全
     */
    fun notifyPlayerListener(){
        // Calls handle only when a listener has been set.
        if(playerListener!=null)
            playerListener!!.handle()
    }




    fun release() {
        // Pause, stop, then release is the same teardown order switchPlayer uses; keep both in
        // step if one changes.
        player?.pause()
        player?.stop()
        player?.release()
        // Clearing engineType means the next switchPlayer call cannot take the reuse path.
        // currentUrl is kept, so a saved position still applies.
        player = null
        engineType = null
    }

    /**
     * Returns null for a non-Activity context; a null config leaves the player unconfigured.
     */
    fun createTxCloudPlayer(context: Context, config: VideoBuilder?): VideoPlayer? {
        if (context !is Activity)
          return null
        val player: VideoPlayer = DefaultVideoPlayer(context)
        if (config != null)
            player.setStreamInfo(config)
        player.reportEvent(ReportProperties.buildPlayerProperties(context, PlayerType.txcloud) )
        registerReportListener(player)
        return player
    }

    fun switchPlayer(context: Context, config: VideoBuilder?, playerType: PlayerType2 ,url :String? =""): VideoPlayer? {
        if (context !is Activity)
            return null
        // Reuse path: with the same non-empty URL, a live player and the same engine type, only
        // the config is updated and the same instance is returned with no seek. An empty or null
        // URL always takes the rebuild path.
        if (!TextUtils.isEmpty(url) && url == this.currentUrl && this.player != null && this.engineType == playerType) {
            if (config != null) {
                this.player!!.setStreamInfo(config)
            }
            return this.player
        } else {
            // Tears the old player down in the same order as release(). The field is overwritten
            // by the branch below.
            player?.pause()
            player?.stop()
            player?.release()

        }

        this.currentUrl = url
        this.engineType = playerType
        if(playerType== PlayerType2.TVK){
            this.player = createTvkPlayer(context, config);

        }else if(playerType==PlayerType2.IJK){
            this.player = createIjkPlayer(context, config);
        }else if(playerType==PlayerType2.TXCLOUD){
            this.player = createTxCloudPlayer(context, config);
        }
        // Seeks to the saved position for the URL, or to 0 when none is saved. A null URL is
        // looked up as "".
        if(player!=null)
            this.player?.seekTo(getSavedPosition(currentUrl ?: ""))
        return this.player;
    }

    fun createTvkPlayer(context: Context, config: VideoBuilder?): VideoPlayer? {
        if (context !is Activity)
            return null
        val tvkplayer = TvkVideoPlayer(context)
        if (config != null)
            tvkplayer.setStreamInfo(config)
        tvkplayer.reportEvent(ReportProperties.buildPlayerProperties(context, PlayerType.tvk) )
        registerReportListener(tvkplayer)
        return tvkplayer
    }


    /**
     * Ignored when there is no current URL or the position is negative.
     */
    fun savePlayPosition(position:Long){
        if (!TextUtils.isEmpty(currentUrl) && position >= 0) {
            playPositions.put(currentUrl!!, position)
        }
    }

    private fun getSavedPosition(url: String?):Long{
        // Returns 0 for a URL with no saved entry; a null argument throws.
        return playPositions.get(url!!)?:0
    }


    /**
     * Builds a player without storing it, so the factory's current player, URL and type are
     * unchanged.
     */
    fun createPlayer(context: Context, config: VideoBuilder?, playerType: PlayerType2): VideoPlayer? {
        if (context !is Activity)
            return null
        if(playerType== PlayerType2.TVK){
            return createTvkPlayer(context, config)
        }else if(playerType== PlayerType2.IJK){
            return createIjkPlayer(context,config)
        }else if(playerType== PlayerType2.TXCLOUD){
            return   createTxCloudPlayer(context, config);
        }else{
            return null
        }

    }
    fun createIjkPlayer(context: Context, config: VideoBuilder?): VideoPlayer? {
        if (context !is Activity)
            return null
        val player = MediaPlayerManager(context)
        if (config != null) {
            // Only the IJK path attaches a new DanmakuController, and it does so by changing the
            // caller's builder before applying it.
            config.danmuInterface = DanmakuController()
            player.setStreamInfo(config)
        }
        player.reportEvent(ReportProperties.buildPlayerProperties(context, PlayerType.ijk))
        registerReportListener(player)
        return player
    }

    private fun registerReportListener(player: VideoPlayer) {
        // Each created player replaces the listener, so only the newest player's events are
        // reported.
        EventTracker.setListener(VideoPlayerFactory.PlayerReportListener(player))
    }
}
