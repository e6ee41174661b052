/*
 * Renders a video feed card that plays inline under an autoplay controller and opens a detail page
 * on click. bindView fills the card and wires the play button to the controller captured in
 * attach, which later calls play and stop with the item view. play picks a player from the
 * holder's extras by source type and attaches it to the view. It then starts either a VOD playback
 * or a URL playback, and the URL may first be resolved asynchronously. Mute state lives in a
 * BooleanArray extra, and the detail page's net-check flag lives in companion state shared by all
 * instances.
 */
package com.tencent.wegame.main.feeds.cards

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.iambedant.text.OutlineTextView
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.autoplay.AutoPlayMedia
import com.tencent.wegame.autoplay.AutoPlayRecyclerViewController
import com.tencent.wegame.autoplay.AutoPlayable
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.DrawableIds
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.util.SafeIntentUtils
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.feeds.viewitem.ViewItemType
import com.tencent.wegame.framework.common.netstate.NetworkType
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import com.tencent.wegame.framework.common.url.DurationFormatter
import com.tencent.wegame.main.feeds.FeedResultListener
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.LayoutIds
import com.tencent.wegame.main.feeds.QueryGouhuoVideoUrlProtocol
import com.tencent.wegame.main.feeds.detail.FeedsReportHelper
import com.tencent.wegame.main.feeds.entity.VideoFeedsEntity
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.video.model.VideoItem
import com.tencent.wegame.framework.video.EmptyPlaybackListener
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoStreamInfo
import com.tencent.wegame.framework.video.VideoType2
import app.log2.Logger
import app.adapter.core.ItemViewHolder
import app.service2.ServiceLocator
import com.google.gson.JsonObject

@ViewItemType(
    viewDataEntityClazz = JsonObject::class,
    viewDataEntityParamName = "layout_type",
    viewDataEntityParamValue = "5"
)
open class BigVideoViewItem(
    context: Context,
    dataEntity: VideoFeedsEntity
) : BaseFeedsHolder<VideoFeedsEntity>(context, dataEntity), AutoPlayMedia {

    /**
     * Set when play starts a playback and cleared by the first finished callback, so the finish
     * handling below runs once per play call.
     */
    private var playRequested: Boolean = false

    private var autoPlayController: AutoPlayRecyclerViewController? = null

    /**
     * TVK sources use the "TVKVideoPlayer" extra, while gouhuo sources and every other value,
     * including a missing type read as "", use "QTVideoPlayer". Returns null when the extra is
     * absent.
     */
    private fun getPlayer(): VideoPlayer? {
        val sourceType = data.feedVideoInfo?.videoSourceType ?: ""
        return if (sourceType.equals(VideoFeedsEntity.getTvkSource())) {
            getExtra("TVKVideoPlayer") as VideoPlayer?
        } else if (sourceType.equals(VideoFeedsEntity.getGouhuoSource())) {
            getExtra("QTVideoPlayer") as VideoPlayer?
        } else {
            getExtra("QTVideoPlayer") as VideoPlayer?
        }
    }

    /**
     * Kept as one field so that stop can cancel exactly the runnable the finish callback posted.
     */
    private val reportRunnable: Runnable = object : Runnable {
        override fun run() {
            reportViewing()
        }
    }

    private val playerCallback = object : EmptyPlaybackListener() {
        override fun onItemFinished(videoItem: VideoItem?) {
            super.onItemFinished(videoItem)

            // Ignores finish events that arrive without a pending play request, such as a second
            // one after the flag was cleared.
            if (!playRequested) {
                return
            }
            playRequested = false

            // 阅读了5s后,上报play事件
            AppMainHandler.getHandler().postDelayed(reportRunnable, 5000)

            // Off wifi, clears the companion flag, so later detail-page launches from any video
            // card pass detail_checknet=false.
            if (NetworkUtils.getNetworkType(context) != NetworkType.NETWORK_WIFI) {
                setCheckNetEnabled(false)
            }
        }
    }

    private fun reportViewing() {
        // 上报play事件
        val properties = reportProperties
        val service = ServiceLocator.getService(ReportServiceProtocol::class.java)
        service.traceEvent(ContextHolder.getApplicationContext(), "01003009", properties)

        log.debug("reportViewing")
    }

    /**
     * Starts and then pauses each player present in the extras, so both players are touched before
     * the chosen one is attached; absent extras are skipped.
     */
    private fun releasePlayers() {
        (getExtra("TVKVideoPlayer") as VideoPlayer?)?.let {
            it.start()
            it.pause()
        }
        (getExtra("QTVideoPlayer") as VideoPlayer?)?.let {
            it.start()
            it.pause()
        }
    }

    /////////////////////////////////////////////////
    ///////////////实现AutoPlayMedia///////////////////
    //////////////////////////////////////////////////

    override fun play(view: View) {
        log.warn("play:" + view)

        // The play report is sent on every call, even when no player is available or the URL turns
        // out to be empty.
        FeedsReportHelper.reportPlay(data.baseFeedsInfo.contentId ?: "", data.baseFeedsInfo.contentType)

        val player = getPlayer()
        if (player != null) {
            view.findViewById<ImageView>(FeedViewIds.volumeIcon).visibility = View.VISIBLE

            releasePlayers()
            player.attachView(context as? Activity, view.findViewById(FeedViewIds.playStubArea))

            // Returning here leaves the player attached and the volume icon shown, but no listener
            // is set and playRequested keeps its previous value.
            val videoUrl = data.feedVideoInfo?.videoUrl ?: return
            if (TextUtils.isEmpty(videoUrl)) {
                return
            }

            player.setPlayerListener(playerCallback)

            playRequested = true

            // 通过上报控制台上报
            val properties = buildProperties(videoUrl, data.feedVideoInfo?.gameName?:"")
            // The player receives properties built from the raw URL and game name before playback,
            // whichever branch follows.
            player.reportEvent(properties)

            val sourceType = data.feedVideoInfo?.videoSourceType
            // TVK sources play the URL as a VOD item with cover and title, gouhuo sources first
            // resolve a playable URL, and all other sources play the URL directly as a single
            // stream.
            if (VideoFeedsEntity.getTvkSource().equals(sourceType)) {
                player.play(context as? Activity,
                    "", VideoPlayerInfo(videoUrl).apply {
                        this.videoCoverUrl = data.feedVideoInfo?.contentCover ?: ""
                    },
                    VideoType2.VIDEO_TYPE_VOD,
                    HashMap<String, Any>()
                )
                player.setTitle(data.feedVideoInfo?.title ?: "")
                player.setFullscreen(true)
                applyMute(view, player)
            } else if (VideoFeedsEntity.getGouhuoSource().equals(sourceType)) {
                QueryGouhuoVideoUrlProtocol.fetchVideoUrl(videoUrl, object : FeedResultListener {
                    override fun onResult(success: Boolean, url: String) {
                        // The success flag is not checked, so an empty resolved URL falls back to
                        // the original; for example, a lookup that returns "" still plays
                        // videoUrl.
                        val playUrl = if (TextUtils.isEmpty(url)) videoUrl else url
                        playUrlOnView(player, playUrl, view)
                    }
                })
            } else {
                playUrlOnView(player, videoUrl, view)
            }
        }
    }

    /**
     * Wraps the URL in one stream entry with definition "1" and the standard-definition label,
     * then applies the mute state to the icon inside playerPosition.
     */
    private fun playUrlOnView(player: VideoPlayer, videoUrl:String, playerPosition: View) {
        player.play(context as? Activity,
            "", VideoPlayerInfo(arrayListOf(VideoStreamInfo().apply {
                url = videoUrl
                definition = "1"
                definitionName = ContextHolder.getApplicationContext().getString(com.tencent.wegame.main.feeds.R.string.sd_txt)
            })).apply { videoCoverUrl = data.feedVideoInfo?.contentCover ?: "" },
            VideoType2.VIDEO_TYPE_URL,
            HashMap<String, Any>()
        )
        player.setFullscreen(true)
        applyMute(playerPosition, player)
    }

    /**
     * Reads element 0 of the "isMute" BooleanArray extra, matches the volume icon to it and mutes
     * the player to match. The extra must be present, or the non-null cast throws.
     */
    fun applyMute(itemView: View, player: VideoPlayer) {
        val isMute = getExtra("isMute") as BooleanArray
        val volumeIcon = itemView.findViewById<ImageView>(FeedViewIds.volumeIcon)
        if (isMute[0]) {
            log.info("init Volume")
            volumeIcon.setImageResource(DrawableIds.icon_volume_close)
        } else {
            volumeIcon.setImageResource(DrawableIds.icon_volume_open)
        }
        player.setOutputMute(isMute[0])
    }


    /**
     * Only a RecyclerView-based controller is kept; any other AutoPlayable is ignored, and the
     * play button's click then does nothing.
     */
    override fun attach(autoPlayBaseController: AutoPlayable) {
        if (autoPlayBaseController is AutoPlayRecyclerViewController) {
            this.autoPlayController = autoPlayBaseController
        }
    }

    override fun getLayoutId(): Int {
        return LayoutIds.video_item_view_layout
    }

    override fun onClick2() {
        // Appends the current player position, or 0 without a player, to the entity's intent
        // string; for example, position 12000 gives "&current_position=12000". If that intent is
        // not opened, a detail URI carrying the strategy and the shared check-net flag is
        // dispatched instead.
        if (!openIntent(this.data.getIntentString() + "&current_position=" + (getPlayer()?.playPostion ?: 0L))) {
            val uri =
                Uri.Builder().scheme(context.resources.getString(StringResources.app_page_scheme))
                    .authority("feeds_video_detail")
                    .appendQueryParameter("strategy", data.strategy.toString())
                    .appendQueryParameter("detail_checknet", detailCheckNet.toString())
                    .appendQueryParameter("from", "feed_list")
                    .appendQueryParameter("content_id", data.baseFeedsInfo?.contentId ?: "").build()
            SafeIntentUtils.dispatchUri(context, uri)
        }
        reportDetailClick()
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {
        val newInfo = data.feedVideoInfo
        val cover = newInfo?.contentCover

        loadImage(cover, holder.itemView.findViewById(FeedViewIds.videoBg))

        // 视频名称
        holder.itemView.findViewById<TextView>(FeedViewIds.title).text = newInfo?.title ?: ""

        // 视频时长
        val videoSec = newInfo?.videoSec ?: 0L
        // Zero, negative or missing durations hide the label but keep its space; for example, a
        // videoSec of 95 goes to formatDuration as 95 after toInt.
        if (videoSec <= 0) {
            holder.itemView.findViewById<OutlineTextView>(FeedViewIds.durationTimeText)
                .visibility = View.INVISIBLE
        } else {
            holder.itemView.findViewById<OutlineTextView>(FeedViewIds.durationTimeText)
                .visibility = View.VISIBLE
            holder.itemView.findViewById<OutlineTextView>(FeedViewIds.durationTimeText).text =
                DurationFormatter.formatDuration(videoSec.toInt())
        }

        // 游戏名称, 源
        var gameName = newInfo?.gameName ?: ""
        var source = newInfo?.source ?: ""

        bindGameName(holder.itemView.findViewById(FeedViewIds.author), gameName, source)

        holder.itemView.findViewById<TextView>(FeedViewIds.comment_num).text =
            UtilTools.formatBadgeCount(newInfo?.commentNum?: 0)

        bindCommentClick(holder.itemView.findViewById(FeedViewIds.commentArea), newInfo?.commentNum?: 0)

        val volumeIcon = holder.itemView.findViewById<ImageView>(FeedViewIds.volumeIcon)
        // The icon stays hidden until play shows it, and stop hides it again.
        volumeIcon.visibility = View.INVISIBLE

        volumeIcon.setOnClickListener {
            val player = getPlayer()
            // Flips the flag in place inside the extra's array, so later reads through getExtra
            // see the toggle even when no player exists to apply it to.
            val isMute = getExtra("isMute") as BooleanArray
            isMute[0] = !isMute[0]

            if (player != null) {
                applyMute(holder.itemView, player)
            }
        }

        holder.itemView.findViewById<View>(FeedViewIds.playButtonId)
            .setOnClickListener {
                // Does nothing until attach has stored a RecyclerView controller.
                autoPlayController?.requestPlay(this@BigVideoViewItem, holder.itemView)
            }


        // Stores this item on the view under the list_autoplay key, so code that holds only the
        // view can reach it.
        holder.itemView.setTag(FeedViewIds.list_autoplay, this)

        // Mirrors applyMute's icon choice without touching any player, since none may be playing
        // at bind time.
        val isMute = getExtra("isMute") as BooleanArray
        if (isMute[0]) {
            log.info("init Volume")
            volumeIcon.setImageResource(DrawableIds.icon_volume_close)
        } else {
            volumeIcon.setImageResource(DrawableIds.icon_volume_open)
        }
    }

    override fun stop(view: View) {
        log.warn("stop:" + view)

        val player = getPlayer()
        if (player != null) {
            val volumeIcon = view.findViewById<ImageView>(FeedViewIds.volumeIcon)
            volumeIcon.visibility = View.INVISIBLE

            // Clearing the listener first detaches playerCallback, so no later playback event from
            // this player reaches this item.
            player.setPlayerListener(null)
            player.stop()
            // Empties the stub area that play attached the player view into.
            view.findViewById<ViewGroup>(FeedViewIds.playStubArea).removeAllViews()
        }

        // Runs even without a player, cancelling any viewing report that was posted but has not
        // fired yet.
        AppMainHandler.getHandler().removeCallbacks(reportRunnable)
    }

    companion object VideoItemCompanion {
        private val log = Logger.TaggedLogger("Feeds", "BigVideoViewItem")

        /**
         * Shared by every instance; it starts true, and nothing here sets it back to true once an
         * off-wifi finish has cleared it.
         */
        private var detailCheckNet = true

        fun isCheckNetEnabled(): Boolean {
            return detailCheckNet
        }

        fun setCheckNetEnabled(checkNet: Boolean) {
            detailCheckNet = checkNet
        }
    }
}
