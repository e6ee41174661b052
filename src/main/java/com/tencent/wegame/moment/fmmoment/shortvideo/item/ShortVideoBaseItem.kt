/*
 * Implements AutoPlayMedia for one short-video card. The auto-play controller calls play and stop,
 * and this item forwards both to the player from ShortVideoFeedItem's shared provider. Each play
 * rebuilds the video description from the bean, so nothing is cached between calls.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo.item

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.autoplay.AutoPlayMedia
import com.tencent.wegame.autoplay.AutoPlayable
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoStreamInfo
import com.tencent.wegame.framework.video.VideoType2
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.models.FeedUgcBean
import com.tencent.wegame.moment.fmmoment.models.FeedVideoBean
import com.tencent.wegame.moment.fmmoment.models.VideoInfo
import com.tencent.wegame.moment.fmmoment.shortvideo.ShortVideoListHelper
import com.tencent.wegame.player.PlayerType2

/**
 * The playable part of a short-video card, kept on the card's view under R.id.list_autoplay for the
 * list's auto-play controller. It plays the card's video in the card's player container through the
 * list's shared player: a user video by its url on the IJK player, a hosted video by its id on TVK.
 */
class ShortVideoBaseItem(
        private val position: Int,
        private val itemView: ViewGroup,
        private val holder: ItemViewHolder,
        private val bean: FeedBean,
        private val playerContainer: ViewGroup,
        private val context: Context,
        private val item: ShortVideoFeedItem
) : AutoPlayMedia {

    /** The card's video as a title and its url (user video) or id (hosted video); null without one. */
    fun getVideoInfoOrBuild(): VideoInfo? = when (bean) {
        is FeedUgcBean -> bean.ugc?.video?.let { v -> VideoInfo().apply { title = v.name; data = listOfNotNull(v.video_url) } }
        is FeedVideoBean -> bean.video?.video?.let { v -> VideoInfo().apply { title = v.title; data = listOfNotNull(v.third_id) } }
        else -> null
    }

    fun startPlay() {
        // Without a url or id there is nothing to play, so the call returns. A FeedUgcBean whose
        // video_url is null ends here.
        val source = getVideoInfoOrBuild()?.data?.firstOrNull() ?: return
        val ugc = bean is FeedUgcBean
        // For a user video, the player is keyed by the vid (empty when missing) and the url goes
        // into the stream list. For a hosted video, the id serves as both key and source.
        val videoId = if (bean is FeedUgcBean) bean.ugc?.video?.vid ?: "" else source
        // If createPlayer returns null, nothing is attached or played.
        val player = item.getShortPlayerProvider()
                .createPlayer(if (ugc) PlayerType2.IJK else PlayerType2.TVK, videoId) ?: return
        player.attachView(context as? Activity, playerContainer)
        val info = if (ugc) {
            // A user video becomes a single stream with the code "20" and the matching quality
            // text from ShortVideoListHelper.
            VideoPlayerInfo(listOf(VideoStreamInfo("20", source, ShortVideoListHelper.getQualityText(20))))
        } else {
            VideoPlayerInfo(videoId)
        }
        info.videoTitle = getVideoInfoOrBuild()?.title
        player.play(context as? Activity, "", info, if (ugc) VideoType2.VIDEO_TYPE_URL else VideoType2.VIDEO_TYPE_VOD, null)
    }

    /**
     * Left empty, so binding to the target changes nothing here.
     */
    override fun attach(targetAutoPlayable: AutoPlayable) {
    }

    override fun play(targetView: View) {
        startPlay()
    }

    /**
     * Asks the provider with a null type and an empty id, and stops whatever player that returns.
     * A null result means nothing is stopped.
     */
    override fun stop(targetView: View) {
        item.getShortPlayerProvider().createPlayer(null, "")?.stop()
    }
}
