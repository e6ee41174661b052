/*
 * Runs inline video playback for one UGC feed item in a moment list, as an auto-play section
 * driven by an AutoPlayRecyclerViewController. bind supplies the item, attach supplies the
 * controller, and play picks the video id, decides whether to start, then either wraps a direct
 * URL or queries GetVideoUrlService before playVideos hands the streams to a player obtained from
 * the presenter. play claims the presenter's pageTag with the item's iid, and stop only saves
 * position, pauses and detaches while that tag still matches. The click listener and
 * PlayerListener keep the mute icon's tag, the saved volume state and the player's mute in step.
 */
package com.tencent.wegame.moment.fmmoment.sections

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.service2.ServiceLocator
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.tencent.mmkv.MMKV
import com.tencent.wegame.autoplay.AutoPlayRecyclerViewController
import com.tencent.wegame.autoplay.AutoPlayable
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.videoreport.NetType
import com.tencent.wegame.framework.common.videoreport.PlayFrom
import com.tencent.wegame.framework.common.videoreport.ReportProperties
import com.tencent.wegame.framework.common.volume.VolumeManager
import com.tencent.wegame.moment.log.MomentLog
import com.tencent.wegame.video.model.VideoItem as ITVKMediaItem
import com.tencent.wegame.framework.video.EmptyPlaybackListener
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoType2
import com.tencent.wegame.moment.MomentDrawableIds.icon_mute_close
import com.tencent.wegame.moment.MomentDrawableIds.icon_mute_open
import com.tencent.wegame.moment.MomentStrings.content_ugc_view
import com.tencent.wegame.moment.MomentStrings.content_ugc_view_1
import com.tencent.wegame.moment.MomentStrings.content_ugc_view_2
import com.tencent.wegame.moment.MomentViewIds.content_video_container
import com.tencent.wegame.moment.MomentViewIds.content_video_cover
import com.tencent.wegame.moment.MomentViewIds.content_video_duration
import com.tencent.wegame.moment.MomentViewIds.content_video_loading
import com.tencent.wegame.moment.MomentViewIds.content_video_mute
import com.tencent.wegame.moment.MomentViewIds.content_video_start
import com.tencent.wegame.moment.MomentViewIds.content_video_title
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.ExtInfo
import com.tencent.wegame.moment.fmmoment.models.FeedUgcBean
import com.tencent.wegame.moment.fmmoment.models.PlayInfo
import com.tencent.wegame.moment.Ugc
import com.tencent.wegame.moment.fmmoment.models.VideoInfo
import com.tencent.wegame.moment.fmmoment.proto.GetVideoUrlService
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.fmmoment.shortvideo.ShortVideoListHelper
import com.tencent.wegame.player.PlayerType2
import com.tencent.wegamex.service.business.SessionServiceProtocol
import retrofit2.Call
import retrofit2.Response
import app.ui2.ViewBackgroundUtils

class ContentUgcView2(
    private val context: Context,
    private val videoView: ViewGroup,
    private val momentContext: OwnerMomentListPresenter
) : AutoPlaySection() {
    /**
     * Item set by bind; its iid is written to the presenter's pageTag in play and compared against
     * it in stop.
     */
    private var feedBean: FeedUgcBean? = null
    private var ugc: Ugc? = null
    private var player: VideoPlayer? = null
    /**
     * True once play commits to starting, false after stop; the URL query callback checks it to
     * drop responses that arrive after stop.
     */
    private var playing = false
    /**
     * Resolved in play from ugc.vid, else ugc.video_url, else null; playVideos reports it.
     */
    private var vid: String? = null
    /**
     * Resume offset: saved by stop, reset to 0 by bind, applied with seekTo in playVideos.
     */
    private var playPosition = 0L
    /**
     * Set by requestPlay so the next play starts even when auto-play is off; every play call
     * clears it.
     */
    private var pendingPlay = false
    /**
     * Kept so a later show or hide can cancel a title slide that has not run yet.
     */
    private var titleAnimator: ObjectAnimator? = null
    /**
     * The content_video_container frame found in init; the player view is attached here and
     * removed in stop.
     */
    private lateinit var videoContainer: ViewGroup

    fun getContext(): Context = context

    fun isPlaying(): Boolean {
        return playing
    }

    fun getPlayer(): VideoPlayer? {
        return player
    }

    fun getPlayPosition(): Long {
        // Returns 0 when no player exists yet.
        return player?.playPostion ?: 0
    }

    fun getVideoView(): ViewGroup {
        return videoView
    }

    /**
     * On wifi reads "AutoPlayInWifi_<userId>" and on mobile data "AutoPlayInMobile_<userId>", both
     * defaulting to true; any other type is enabled unless it is no_net. Example: on wifi with
     * nothing stored this returns true, with no network it returns false.
     */
    private fun isAutoPlayEnabled(context: Context): Boolean {
        return if (ReportProperties.getNetType(context) == NetType.wifi_net) MMKV.defaultMMKV().decodeBool(
                "AutoPlayInWifi_" + ServiceLocator.get(SessionServiceProtocol::class.java)
                    .userId(), true
            )
        else if (ReportProperties.getNetType(context) == NetType.data_net) MMKV.defaultMMKV().decodeBool(
                "AutoPlayInMobile_" + ServiceLocator.get(
                    SessionServiceProtocol::class.java
                ).userId(), true
            )
        else ReportProperties.getNetType(context) != NetType.no_net
    }

    /**
     * Null until attach runs, so the forceStop and requestPlay calls on it do nothing before then.
     */
    private var autoPlayController: AutoPlayRecyclerViewController? = null

    override fun play(view: View) {
        MomentLog.LOG.debug("ContentUgcView play, name = " + feedBean?.owner_info?.nick)
        if (!TextUtils.isEmpty(ugc?.vid)) {
            vid = ugc?.vid
        } else if (!TextUtils.isEmpty(ugc?.video_url)) {
            vid = ugc?.video_url
        } else {
            vid = null
        }
        // A user request overrides disabled auto-play; pendingPlay is cleared on both branches, so
        // one request covers only one play call.
        if (isAutoPlayEnabled(context) || pendingPlay) {
            pendingPlay = false
            // With no usable id nothing starts and the loading spinner stays hidden.
            if (TextUtils.isEmpty(vid)) return
            // Set before any async work so the query callback can tell whether stop ran meanwhile.
            playing = true
            // Claims the shared page tag for this item; stop only tears down while the tag still
            // equals this iid.
            momentContext.pageTag = feedBean?.iid
            val videoLoadingView = videoView.findViewById<ImageView>(content_video_loading)
            videoLoadingView.visibility = View.VISIBLE
            // A direct URL skips the network lookup: it becomes a one-entry VideoInfo list with an
            // ExtInfo built from filesize, height and width.
            if (!TextUtils.isEmpty(ugc?.video_url)) {
                val videoInfo = VideoInfo()
                videoInfo.data = ArrayList()
                (videoInfo.data as ArrayList<String>).add(ugc!!.video_url!!)
                videoInfo.info = ExtInfo(ugc!!.filesize.toString(),  "20",ugc!!.height.toString(), ugc!!.width.toString())
                val infoList = ArrayList<VideoInfo>()
                infoList.add(videoInfo)
                playVideos(infoList)
            } else {
                // Otherwise asks the VIDEO endpoint for play info for vid.
                CallExecutor.enqueue(
                    ApiConfig
                        .getClient(ApiConfig.Endpoint.VIDEO)
                        .create(GetVideoUrlService::class.java)
                        .query(vid!!),
                    object : ResponseCallback<PlayInfo> {
                        override fun onSuccess(call: Call<PlayInfo>, response: Response<PlayInfo>?) {
                            // Drops the response if stop ran while the query was pending.
                            if (!isPlaying()) return
                            val info = response?.body()
                            if (TextUtils.isEmpty(info?.defaultUrl)) {
                                MomentLog.LOG.debug(ResourceUtils.getString(content_ugc_view))
                                return
                            }
                            playVideos(info!!.data!!)
                        }

                        // On failure logs, shows a toast and asks the controller to force-stop.
                        override fun onFailure(call: Call<PlayInfo>, t: Throwable) {
                            MomentLog.LOG.error(ResourceUtils.getString(content_ugc_view_1))
                            ToastUtil.showToast(ResourceUtils.getString(content_ugc_view_2))
                            autoPlayController?.forceStop()
                        }
                    })
            }
        } else {
            pendingPlay = false
        }
    }

    override fun attach(autoPlayBaseController: AutoPlayable) {
        // The cast throws ClassCastException if the controller is any other AutoPlayable.
        this.autoPlayController = autoPlayBaseController as AutoPlayRecyclerViewController
    }

    fun bind(bean: FeedUgcBean, ugc: Ugc?) {
        feedBean = bean
        this.ugc = ugc
        // Resets the resume offset so a rebound view does not start at the previous item's
        // position.
        playPosition = 0
    }

    /**
     * User start: marks the request pending, stops whatever plays now, then asks the controller to
     * play this section, so the resulting play call passes the auto-play check.
     */
    fun requestPlay() {
        pendingPlay = true
        autoPlayController?.forceStop()
        autoPlayController?.requestPlay(this, videoView)
    }

    /**
     * Hides the spinner, gets a player from the presenter keyed by ugc.vid (empty string when
     * absent), attaches it to videoContainer, turns the VideoInfo list into stream items, then
     * plays, reports, installs the listener and seeks.
     */
    fun playVideos(videoInfoList: List<VideoInfo>) {
        val videoLoadingView = videoView.findViewById<ImageView>(content_video_loading)
        videoLoadingView.visibility = View.GONE
        val videoId = ugc?.vid ?: ""
        player = momentContext.playVideo(
            PlayerType2.TXCLOUD,
            videoId
        )
        player?.setTitle(ugc?.name ?: "")
        player?.pause()
        player?.attachView(context as? Activity, videoContainer)
        val videoItems = ShortVideoListHelper.buildFeedItems(videoInfoList)
        val playerInfo = VideoPlayerInfo()
        playerInfo.videoStreamList = videoItems
        playerInfo.videoCoverUrl =
            MomentViewHelper.resizeImageUrl(ContentUgcView.ensureHttps(ugc?.img_url), 512)

        player?.play(context as? Activity, "", playerInfo, VideoType2.VIDEO_TYPE_URL, HashMap())
        player?.reportEvent(
            ReportProperties.buildPlayProperties(
                vid!!, PlayFrom.moment_list, "${feedBean?.game_id}"
            )
        )
        player?.setPlayerListener(PlayerListener())
        // Resumes at the offset saved by stop, or 0 after bind.
        player?.seekTo(playPosition)
        // 自动播放状态通过setAutoPlay2控制
        player?.setAutoPlay2(!isAutoPlayEnabled(context))
        // 默认静音
        player?.setOutputMute(true)
        MomentLog.LOG.debug("ContentUgcView playVideo, name = " + feedBean?.owner_info?.nick)
        // Exposure event carrying game id, item id and presenter mode.
        ExposeReporter.traceEvent(
            "02002022",
            "${feedBean?.game_id}",
            "${feedBean?.iid}",
            "${momentContext.mode}"
        )
    }

    override fun stop(view: View) {
        // Cleared before the early returns so a pending query callback is dropped even when the
        // rest is skipped.
        playing = false
        if (player == null) return
        // Another item holds the page tag, so this section leaves shared state alone.
        if (feedBean?.iid != momentContext.pageTag) return
        updateControls(true)
        momentContext.pageTag = null
        try {
            // Position is read before pause so the next play resumes here.
            playPosition = getPlayPosition()
            player?.pause()
            player?.setPlayerListener(null)
            videoContainer.removeAllViews()
            ViewBackgroundUtils.setBackgroundAlpha(videoContainer, 0)
            MomentLog.LOG.debug("ContentUgcView stop, name = " + feedBean?.owner_info?.nick)
        } catch (e: Exception) {
            MomentLog.LOG.error("ContentUgcView stop error")
        }
    }

    /**
     * stopped=true shows start button, cover and duration and hides mute; false does the reverse,
     * syncs the mute icon, its tag and the player with the saved volume state (default muted), and
     * slides the title.
     */
    private fun updateControls(stopped: Boolean) {
        videoView.findViewById<View>(content_video_start).visibility =
            if (stopped) View.VISIBLE else View.GONE
        videoView.findViewById<View>(content_video_mute)
            .visibility = if (stopped) View.GONE else View.VISIBLE
        videoView.findViewById<View>(content_video_cover)
            .visibility = if (stopped) View.VISIBLE else View.GONE
        videoView.findViewById<View>(content_video_duration)
            .visibility = if (stopped) View.VISIBLE else View.GONE
        if (!stopped) {
            val muted = VolumeManager.getVolumeState(context, defVal = true)
            videoView.findViewById<ImageView>(content_video_mute)
                .setImageResource(if (muted) icon_mute_close else icon_mute_open)
            // Tag 1 means muted, 0 unmuted; the click listener and onItemAdded read it.
            videoView.findViewById<ImageView>(content_video_mute).tag = if (muted) 1 else 0
            player?.setOutputMute(muted)
            animateTitle(videoView.findViewById(content_video_title), true)
        } else {
            animateTitle(videoView.findViewById(content_video_title), false)
        }
    }

    /**
     * Showing resets the title, then after 3000 ms slides it up by its own height over 300 ms;
     * example: a 40 px title ends at translationY -40. Hiding cancels and puts it back at 0.
     */
    private fun animateTitle(view: View, show: Boolean) {
        if (show) {
            titleAnimator?.cancel()
            view.translationY = 0f
            view.visibility = View.VISIBLE
            val animation = ObjectAnimator.ofFloat(view, "translationY", -view.height.toFloat())
            animation.duration = 300
            animation.startDelay = 3000
            animation.start()
            titleAnimator = animation
        } else {
            titleAnimator?.cancel()
            view.translationY = 0f
        }
    }

    private val clickListener = View.OnClickListener { v: View ->
        when (v.id) {
            content_video_mute -> {
                val muted: Boolean
                // A null tag is treated as unmuted, so the first click mutes; otherwise the tag is
                // toggled and the new state saved.
                if ((v as ImageView).tag != null) {
                    muted = v.tag as Int != 0
                    if (muted) {
                        v.setImageResource(icon_mute_open)
                        v.tag = 0
                        VolumeManager.saveVolumeState(context, false)
                    } else {
                        v.setImageResource(icon_mute_close)
                        v.tag = 1
                        VolumeManager.saveVolumeState(context, true)
                    }
                } else {
                    v.setImageResource(icon_mute_close)
                    v.tag = 1
                    VolumeManager.saveVolumeState(context, true)
                }
                // The player's mute always follows the tag after the click: 1 mutes, 0 unmutes.
                player?.setOutputMute(v.tag == 1)
            }
            content_video_start -> {
                // The start button goes through the same path as a controller-driven play.
                requestPlay()
            }
        }
    }

    inner class PlayerListener : EmptyPlaybackListener() {
        /**
         * Restarts from 0 and reapplies mute from the icon tag and the auto-play flag.
         */
        override fun onItemAdded(item: ITVKMediaItem) {
            player?.seekTo(0)
            player?.setOutputMute(videoView.findViewById<View>(content_video_mute).tag == 1)
            player?.setAutoPlay2(!isAutoPlayEnabled(context))
        }

        override fun onItemFinished(item: ITVKMediaItem) {
            // Posts the checker to the main thread, where it touches views.
            MainHandler.get().post(PositionChecker())
        }

        // Polls every 100 ms until the play position moves, then shows the playing controls.
        inner class PositionChecker : Runnable {
            override fun run() {
                Log.i("scopetest", "position:" + player!!.playPostion)
                if (player!!.playPostion > 0) {
                    updateControls(false)
                } else {
                    // While the position stays at 0, start button and duration are kept hidden.
                    videoView.findViewById<View>(content_video_start).visibility =
                        View.GONE
                    videoView.findViewById<View>(content_video_duration).visibility = View.GONE
                    MainHandler.get().postDelayed(this, 100)
                }
            }
        }
    }

    /**
     * Runs after the property initializers declared above it, so clickListener already exists when
     * attached here.
     */
    init {
        videoContainer = videoView.findViewById<FrameLayout>(content_video_container)
        videoView.findViewById<View>(content_video_mute).setOnClickListener(clickListener)
        videoView.findViewById<View>(content_video_start).setOnClickListener(clickListener)
    }
}
