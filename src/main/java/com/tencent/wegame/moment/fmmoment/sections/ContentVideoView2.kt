/*
 * Plays a feed row's video inline. When asked to play, it fetches the stream list for the video's
 * third_id and starts a cloud player inside the row's container. On stop it saves the position and
 * clears the player view. The auto-play controller drives it through attach, play and stop, and
 * bindData must run first so the id and feed item are known. The presenter's pageTag is shared
 * state: play sets it to the item's iid, and both the network callback and stop compare against
 * it, so only the row that last asked to play acts.
 */
package com.tencent.wegame.moment.fmmoment.sections

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.tencent.wegame.autoplay.AutoPlayRecyclerViewController
import com.tencent.wegame.autoplay.AutoPlayable
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.framework.common.videoreport.PlayFrom
import com.tencent.wegame.framework.common.videoreport.ReportProperties
import com.tencent.wegame.framework.common.volume.VolumeManager
import com.tencent.wegame.moment.log.MomentLog
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.models.FeedVideoBean
import com.tencent.wegame.moment.fmmoment.models.PlayInfo
import com.tencent.wegame.moment.fmmoment.models.Video
import com.tencent.wegame.moment.fmmoment.proto.GetVideoUrlService
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.fmmoment.shortvideo.ShortVideoListHelper
import com.tencent.wegame.player.PlayerType2
import com.tencent.wegame.video.model.VideoItem
import com.tencent.wegame.framework.video.EmptyPlaybackListener
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoStreamInfo
import com.tencent.wegame.framework.video.VideoType2
import org.jetbrains.anko.backgroundColor
import retrofit2.Call
import retrofit2.Response

class ContentVideoView2(val context: Context, val videoView: ViewGroup, private val momentContext: OwnerMomentListPresenter) : AutoPlaySection() {
    var player: VideoPlayer? = null
        private set
    private var feedBean: FeedVideoBean? = null
    private var video: Video? = null

    /**
     * Where playback resumes. stop saves it from the player, bindData resets it, and playStreams
     * seeks to it.
     */
    private var playPosition: Long = 0

    private val containerLayout: ViewGroup

    var autoPlayController: AutoPlayRecyclerViewController? = null
        private set

    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            // A null tag means the button was never set up and counts as unmuted, so the first tap
            // mutes. After that, a non-zero tag unmutes and 0 mutes. The choice is saved through
            // VolumeManager and applied to the player if one exists.
            MomentViewIds.content_video_mute -> {
                var isMute = false
                if (v.tag != null) {
                    if ((v.tag as Int) != 0) {
                        (v as ImageView).setImageResource(MomentDrawableIds.icon_mute_open)
                        v.tag = 0
                        isMute = false
                        VolumeManager.saveVolumeState(context, false)
                    } else {
                        (v as ImageView).setImageResource(MomentDrawableIds.icon_mute_close)
                        v.tag = 1
                        isMute = true
                        VolumeManager.saveVolumeState(context, true)
                    }
                } else {
                    (v as ImageView).setImageResource(MomentDrawableIds.icon_mute_close)
                    v.tag = 1
                    isMute = true
                    VolumeManager.saveVolumeState(context, true)
                }

                player?.setOutputMute(isMute)
            }
            MomentViewIds.content_video_start -> {
                // Playback is requested through the controller rather than by calling play
                // directly.
                autoPlayController?.requestPlay(this@ContentVideoView2, videoView)
            }

        }
    }

    init {
        // The cast throws ClassCastException if the container view is not a FrameLayout.
        containerLayout = videoView.findViewById<View>(MomentViewIds.content_video_container) as FrameLayout
        videoView.findViewById<View>(MomentViewIds.content_video_mute).setOnClickListener(clickListener)
        videoView.findViewById<View>(MomentViewIds.content_video_start).setOnClickListener(clickListener)
    }

    fun bindData(bean: FeedVideoBean, video: Video?) {
        this.feedBean = bean
        this.video = video
        // Resetting here keeps a recycled row from resuming at the previous video's position.
        playPosition = 0
    }

    fun getPlayPosition(): Long {
        if (player != null) {
            // Returns 0 until a player has been created for this row.
            return player!!.playPostion
        }

        return 0
    }

    override fun play(view: View) {
        // A null or empty third_id means there is nothing to fetch, and the controls are left
        // unchanged.
        if (TextUtils.isEmpty(video?.third_id)) {
            return
        }

        updateControls(false)

        val videoId = video?.third_id ?: ""
        // Playback is claimed before the request goes out, so the callback can tell whether this
        // row still owns it.
        momentContext.pageTag = feedBean?.iid
        // The cloud player plays streams: the video's streams are asked for by its id
        // (get_video_url.php, as the UGC section asks for a vid's).
        CallExecutor.enqueue(ApiConfig.getClient(ApiConfig.Endpoint.VIDEO).create(GetVideoUrlService::class.java).query(videoId),
                object : ResponseCallback<PlayInfo> {
                    override fun onSuccess(call: Call<PlayInfo>, response: Response<PlayInfo>?) {
                        // A row stopped (or recycled) while asking doesn't start.
                        if (momentContext.pageTag != feedBean?.iid) return
                        val info = response?.body()
                        // Without a defaultUrl the callback returns and no player is created.
                        if (TextUtils.isEmpty(info?.defaultUrl)) return
                        playStreams(videoId, ShortVideoListHelper.buildFeedItems(info!!.data!!))
                    }

                    override fun onFailure(call: Call<PlayInfo>, t: Throwable) {
                        // A failed request is reported to the controller as a forced stop.
                        autoPlayController?.forceStop()
                    }
                })
    }

    private fun playStreams(videoId: String, streams: ArrayList<VideoStreamInfo>) {
        // The player for this id comes from the presenter. It is paused and attached to this row's
        // container, then handed the stream list and an https cover URL.
        player = momentContext.playVideo(PlayerType2.TXCLOUD, videoId)
        player?.pause()
        player?.attachView(context as? Activity, containerLayout)
        val playerInfo = VideoPlayerInfo()
        playerInfo.videoId = videoId
        playerInfo.videoStreamList = streams
        playerInfo.videoCoverUrl = ContentUgcView.ensureHttps(video?.imgurl)
        player?.play(context as? Activity, "", playerInfo, VideoType2.VIDEO_TYPE_VOD, null)
        player?.reportEvent(ReportProperties.buildPlayProperties(videoId, PlayFrom.moment_list, feedBean?.game_id.toString()))

        // a tag of 1 on the mute button means muted
        player?.setOutputMute(videoView.findViewById<View>(MomentViewIds.content_video_mute)
                .tag == 1)
        player?.setPlayerListener(object : EmptyPlaybackListener() {
            // Each added item is rewound to 0, mute is reapplied from the button tag, and autoplay
            // is turned off.
            override fun onItemAdded(videoItem: VideoItem) {
                player?.seekTo(0)
                player?.setOutputMute(videoView.findViewById<View>(MomentViewIds.content_video_mute)
                        .tag == 1)
                player?.setAutoPlay2(false)
            }

            override fun onItemFinished(videoItem: VideoItem) {

            }

        })

        // Resumes from the position saved by the last stop, or 0 after bindData.
        player?.seekTo(playPosition)
        player?.setAutoPlay2(true)

        // Sends an exposure event with the game id, iid and presenter mode. A null game_id or iid
        // becomes the string "null".
        ExposeReporter.traceEvent("02002022", feedBean?.game_id.toString(),
                feedBean?.iid.toString(), momentContext.mode.toString())
    }

    override fun attach(autoPlayBaseController: AutoPlayable) {
        // Throws ClassCastException if the controller is any other AutoPlayable type.
        autoPlayController = autoPlayBaseController as AutoPlayRecyclerViewController
    }

    override fun stop(view: View) {
        // Both branches act only when this row's iid still matches pageTag. With no player yet,
        // they restore the stopped controls and clear the tag, so a late success callback is
        // discarded.
        if (player == null && feedBean?.iid == momentContext.pageTag) {
            updateControls(true)
            momentContext.pageTag = null
        }
        if (player != null) {
            if (feedBean?.iid == momentContext.pageTag) {
                updateControls(true)
                momentContext.pageTag = null

                try {
                    // The position is saved before pausing, so a later play on the same binding
                    // resumes there.
                    playPosition = player?.playPostion ?: 0
                    player?.pause()
                    player?.setPlayerListener(null)

                    // Removing the container's children takes the player's view out of this row.
                    // Any exception here is only logged, and the tag is already cleared.
                    containerLayout.removeAllViews()
                    // A color value of 0 is fully transparent.
                    containerLayout.backgroundColor = 0
                } catch (e: Exception) {
                    MomentLog.LOG.info("ContentVideoView stop error")
                }

            }
        }
    }

    /**
     * Passing true shows the start button and cover and hides mute. Passing false does the
     * reverse, syncs the mute icon and tag with the saved volume state, and starts the title's
     * hide animation.
     */
    private fun updateControls(stop: Boolean) {
        videoView.findViewById<View>(MomentViewIds.content_video_start).visibility = if (stop) View.VISIBLE else View.GONE
        videoView.findViewById<View>(MomentViewIds.content_video_mute).visibility = if (stop) View.GONE else View.VISIBLE
        videoView.findViewById<View>(MomentViewIds.content_video_cover).visibility = if (stop) View.VISIBLE else View.GONE

        if (!stop) {
            // When no choice has been saved, playback starts muted.
            val isMute = VolumeManager.getVolumeState(context, defVal = true)
            videoView.findViewById<ImageView>(MomentViewIds.content_video_mute)
                    .setImageResource(if (isMute) MomentDrawableIds.icon_mute_close else MomentDrawableIds.icon_mute_open)
            videoView.findViewById<View>(MomentViewIds.content_video_mute).tag = if (isMute) 1 else 0

            val titleView = videoView.findViewById<View>(MomentViewIds.content_video_title)
            animateTitle(titleView, true)
        } else {
            val titleView = videoView.findViewById<View>(MomentViewIds.content_video_title)
            animateTitle(titleView, false)
        }
    }

    /**
     * Only the latest title animator is kept, so either branch can cancel a pending hide.
     */
    private var titleAnimator: ObjectAnimator? = null
    private fun animateTitle(view: View, autoHide: Boolean) {
        if (autoHide) {
            if (titleAnimator != null) {
                titleAnimator?.cancel()
            }
            view.translationY = 0f
            view.visibility = View.VISIBLE

            // After 3000 ms the title slides up by its own height over 300 ms. For example, a
            // 48-pixel-high title ends at translationY -48. A title that has not been laid out has
            // height 0, so it does not move.
            val hideAnimator = ObjectAnimator.ofFloat(view, "translationY", -view.height.toFloat())
            hideAnimator.duration = 300
            hideAnimator.startDelay = 3000
            hideAnimator.start()

            titleAnimator = hideAnimator
        } else {
            if (titleAnimator != null) {
                titleAnimator?.cancel()
            }
            // Stopping cancels any pending hide and snaps the title back to its resting position.
            view.translationY = 0f
        }
    }

}
