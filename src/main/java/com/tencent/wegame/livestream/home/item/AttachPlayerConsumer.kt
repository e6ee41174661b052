/*
 * Runs when ShowContentMapper's play stream is subscribed. It stops the item's player, binds it to
 * the card's container view and plays the checked live url. It then sets mute from the item's
 * auto-play flag, reports the card and shows the speaker toggle. The SpeakerClickListener it
 * installs reaches back through this consumer's mapper to update the same item.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import android.app.Activity
import android.view.View
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.R
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoStreamInfo
import com.tencent.wegame.framework.video.VideoType2
import java.util.HashMap

class AttachPlayerConsumer(val mapper: ShowContentMapper,
                           private val videoPlayer: VideoPlayer?,
                           private val urlResult: LiveUrlResult)
    : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {
        mapper.outer.logger.info("attach VideoPlayer and visible speakerView, item=${mapper.outer}")

        // With no player only the log line runs: nothing is attached and the speaker view keeps
        // its state.
        val player = videoPlayer ?: return

        // Stopping and pausing first clears whatever this player was showing before the new url
        // starts.
        player.stop()
        player.pause()

        val streamInfo = player.streamInfo
        // The mobile-data view shows unless freeFlowFlag is exactly 1; a null streamInfo skips
        // this.
        streamInfo?.showMobileView = urlResult.freeFlowFlag != 1

        player.attachView(mapper.cardView.context as? Activity,
                mapper.cardView.findViewById(R.id.player_container_view))

        val video2 = VideoPlayerInfo(arrayListOf<VideoStreamInfo>(VideoStreamInfo("1", urlResult.url))).apply {
            videoCoverUrl = mapper.outer.data.roomPic
        }
        player.play((mapper.cardView.context as? Activity), "", video2, VideoType2.VIDEO_TYPE_URL_LIVE, HashMap())

        // Auto-play off means muted; SpeakerClickListener later flips this same state.
        player.setOutputMute(!mapper.outer.isAutoPlayEnabled())

        player.reportEvent(buildLiveCardProperties(mapper.outer.getTabId(),
                mapper.outer.itemNumber, mapper.outer.data, mapper.outer.from))

        mapper.cardView.findViewById<View>(R.id.speaker_view)?.apply {
            visibility = View.VISIBLE
            isSelected = mapper.outer.isAutoPlayEnabled()
            setOnClickListener(SpeakerClickListener(speakerView = this, player = player, consumer = this@AttachPlayerConsumer))
        }
        player.setTitle(mapper.outer.data.roomName)
    }
}
