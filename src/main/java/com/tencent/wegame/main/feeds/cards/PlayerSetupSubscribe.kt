/*
 * Subscribe body of the live play Observable. It installs a listener that turns player callbacks
 * into stream events, reports the session properties and marks the item active. A playback end
 * becomes a PlayerRetryException error. The first finished item after activation emits
 * VIDEO_START, schedules the item's report task and, off Wi-Fi, clears the item's enabled flag. In
 * RxJava, ObservableCreate hands the emitter downstream before calling subscribe, so
 * PlayerInitConsumer has already requested playback when this runs. State shared with
 * LiveFeedsItem: active, liveIcon and reportTask.
 */
package com.tencent.wegame.main.feeds.cards

import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.framework.common.netstate.NetworkType
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import com.tencent.wegame.framework.common.videoreport.ReportProperties
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.framework.video.EmptyPlaybackListener
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.video.model.VideoItem
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class PlayerSetupSubscribe(private val function: UrlToPlayerFunction, private val player: VideoPlayer, private val url: String) : ObservableOnSubscribe<VideoPlayer.PlayState> {
    override fun subscribe(emitter: ObservableEmitter<VideoPlayer.PlayState>) {
        player.setPlayerListener(object : EmptyPlaybackListener() {
            override fun onPlayEnd() {
                super.onPlayEnd()
                // Ending the stream is reported as an error so that the retry handler restarts it
                if (!emitter.isDisposed)
                    emitter.onError(LiveFeedsItem.PlayerRetryException(url))
            }

            override fun onItemFinished(item: VideoItem?) {
                super.onItemFinished(item)
                // The active flag makes this body run once per activation. It is set true at the
                // end of subscribe and cleared here.
                if (!function.liveFeedsItem.active) return
                function.liveFeedsItem.active = false
                // The report task runs 5000 ms later on the main handler. UrlToPlayerFunction's
                // doFinally removes it if the stream ends before then.
                AppMainHandler.getHandler().postDelayed(function.liveFeedsItem.reportTask, 5000)

                // On any network other than Wi-Fi the item's enabled flag is cleared, so the next
                // player setup starts muted.
                if (NetworkUtils.getNetworkType(function.view.context) != NetworkType.NETWORK_WIFI) {
                    function.liveFeedsItem.setEnabled(false)
                }

                // Emission is guarded because the player can call back after the stream has been
                // disposed.
                if (!emitter.isDisposed)
                    emitter.onNext(VideoPlayer.PlayState.VIDEO_START)
                // The live icon animation is started only when the icon exists and is not already
                // animating.
                if (function.liveFeedsItem.liveIcon != null && !function.liveFeedsItem.liveIcon!!.isAnimating())
                    function.liveFeedsItem.liveIcon?.playAnimation()
            }
        })

        val liveInfo = function.liveFeedsItem.dataEntity.feedLiveInfo

        val gameName = liveInfo?.gameName ?: ""
        val properties = function.liveFeedsItem.buildProperties(url, gameName)
        properties.setProperty(Property.live_id.name, liveInfo?.liveId?.toString())
        properties.setProperty(Property.id.name, liveInfo?.liveId?.toString())
        properties.setProperty(Property.live_type.name, liveInfo?.liveType?.toString())
        properties.setProperty("chatRoomId", liveInfo?.chatRoomId?.toString())// 聊天室id
        properties.setProperty(Property.net_type.name,
                ReportProperties.getNetType(ContextHolder.getApplicationContext()).name) // 网络状态上报

        player.reportEvent(properties)

        // The flag is set only after the listener is installed, so the first onItemFinished from
        // this point is the one handled.
        function.liveFeedsItem.active = true
        player.setFullscreen(true)
        LiveFeedsItem.log.info("about to playVideo " + Thread.currentThread())
    }

}
