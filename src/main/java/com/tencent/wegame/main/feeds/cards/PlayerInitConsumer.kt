/*
 * Prepares the shared VideoPlayer when the live play stream is subscribed. It primes the player,
 * attaches it to the card's player container and starts one standard-definition live stream. It
 * also wires the volume icon. Card view and item are reached through the given
 * UrlToPlayerFunction. Mute is kept in step with the LiveFeedsItem's enabled flag at start and on
 * every toggle. UrlToPlayerFunction's doFinally undoes the attachment, the listener and the icon
 * state set here.
 */
package com.tencent.wegame.main.feeds.cards

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.tencent.wegame.main.feeds.R
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoStreamInfo
import com.tencent.wegame.framework.video.VideoType2
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.HashMap

class PlayerInitConsumer(private val function: UrlToPlayerFunction, private val player: VideoPlayer, private val url: String) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        LiveFeedsItem.log.info("doOnSubscribe attach VideoPlayer and visible speakerView")
        player.start()
        player.pause()
        val streamInfo = player.streamInfo
        if (streamInfo != null) {
            val liveInfo = function.liveFeedsItem.dataEntity?.feedLiveInfo
            // Free flow is true only when freeFlow equals 1. Missing live info counts as not free.
            streamInfo.isFreeFlow = liveInfo?.freeFlow == 1
        }
        // A context that is not an Activity passes null as the activity.
        player.attachView((function.view.context as? Activity)
                , function.view.findViewById(R.id.player_container_view))
        val videoPlayerInfo:VideoPlayerInfo
        val list = ArrayList<VideoStreamInfo>()
        val videoStreamInfo = VideoStreamInfo()
        videoStreamInfo.url = if (TextUtils.isEmpty(url)) "no" else url
        videoStreamInfo.definition = "1"
        videoStreamInfo.definitionName = com.tencent.wegame.core.ContextHolder.getApplicationContext().getString(com.tencent.wegame.main.feeds.R.string.sd_txt)
        // The list holds exactly one entry, definition "1", labelled with the standard-definition
        // string.
        list.add(videoStreamInfo)
        videoPlayerInfo = VideoPlayerInfo(list)
        val coverUrl = function.liveFeedsItem.dataEntity.feedLiveInfo?.contentCover ?: ""
        videoPlayerInfo.videoCoverUrl = coverUrl

        player.play((function.view.context as? Activity), "", videoPlayerInfo, VideoType2.VIDEO_TYPE_URL_LIVE, HashMap<String, Any>())
        // Sound follows the item's enabled flag. For example, enabled=false gives
        // setOutputMute(true).
        player.setOutputMute(!function.liveFeedsItem.isEnabled())
        LiveFeedsItem.log.info("initController " + Thread.currentThread())
        val volumeIcon = function.view.findViewById<View>(R.id.volumeIcon)
        if (volumeIcon != null) {
            volumeIcon.visibility = View.VISIBLE
            volumeIcon.isSelected = function.liveFeedsItem.isEnabled()
            // Each tap flips the icon's selected state and writes it to both the item and the
            // player, so selected always means sound on.
            volumeIcon.setOnClickListener {
                volumeIcon.isSelected = !volumeIcon.isSelected
                function.liveFeedsItem.setEnabled(volumeIcon.isSelected)
                player.setOutputMute(!volumeIcon.isSelected)
            }
        }
        // The title is set only when the item has live info.
        val liveInfo = function.liveFeedsItem.dataEntity.feedLiveInfo
        if (liveInfo != null) {
            player.setTitle(liveInfo.title)
        }
    }
}
