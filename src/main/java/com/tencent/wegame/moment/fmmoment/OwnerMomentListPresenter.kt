/*
 * Holds the state that one moment list shares: the feed text builder and converter that turn
 * responses into items, the scroll listener, the grid layout config, and at most one inline video
 * player. Construction registers the scroll listener, sets up the layout config and reads the
 * current user id. release must be called to unregister the listener and stop the player.
 * playVideo builds a player through VideoPlayerFactory and keeps it so that stopVideo can reach it
 * later. The companion holds the row type numbers and the flags that mode and the pin list types
 * take.
 */
package com.tencent.wegame.moment.fmmoment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.ImageView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.layoutids.FeedContext as BaseListPresenter
import com.tencent.wegame.moment.fmmoment.desc.TitleAdapterProvider
import com.tencent.wegame.moment.fmmoment.listener.MomentEventListener
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortPlayErrorView
import com.tencent.wegame.moment.fmmoment.span.FeedTextBuilder
import com.tencent.wegame.moment.grid.GridSizeCalculator
import com.tencent.wegame.moment.grid.MomentLayoutConfig
import com.tencent.wegame.moment.grid.SingleRowGridLayouter
import com.tencent.wegame.moment.stub.StubLayout
import com.tencent.wegame.moment.views.WGMomentListVideoOpenPlayerView
import com.tencent.wegame.player.PlayerType2 as PlayType
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.player.WGNetChangeHintView
import com.tencent.wegame.player.WGVideoLoadingView
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.video.event.VideoStyle
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator

class OwnerMomentListPresenter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>,
                                        val host: EventListener2) : BaseListPresenter(recyclerView, adapter) {
    val context: Context = recyclerView.context
    val feedTextBuilder = FeedTextBuilder(context)
    /**
     * OwnerMomentCallback reads feedAdapter to convert time_list and tran_list into list items.
     */
    val feedAdapter = FeedBeanConverter(feedTextBuilder)
    val eventHandler = TitleAdapterProvider(this)
    private val scrollHelper = MomentEventListener(adapter)
    var playerHolder: StubLayout? = null
        private set
    /**
     * Only the player last returned by playVideo is kept. A new call replaces the reference
     * without stopping the earlier player.
     */
    private var videoPlayer: VideoPlayer? = null
    var pageTag: String? = null
    /**
     * Starts as typeTitle. OwnerMomentProvider passes it to reportListShow on the first load.
     */
    var mode: Int = typeTitle
    var userId: Long = 0

    private val imageLoader: VideoBuilder.ImageLoader = object : VideoBuilder.ImageLoader {
        override fun loadImage(image: ImageView?, url: String?) {
            // Nothing is loaded when the view is null or the url is null or empty, so the image
            // keeps whatever it showed.
            if (image != null && context != null && !TextUtils.isEmpty(url)) {
                RequestManager.with(context)
                        .load(url)
                        .into(image)
            }
        }
    }

    init {
        scrollHelper.register()
        // presenter is a member of the base list class. It gets a grid size calculator, a
        // single-row layouter and the limits built from MomentStyle.imageOptions.
        presenter = MomentLayoutConfig()
        presenter.sizeCalculator = GridSizeCalculator()
        presenter.layouter = SingleRowGridLayouter()
        presenter.limitCalculator = MomentStyle.imageOptions.build()
        // The session's user id string is parsed to a Long. OwnerMomentProvider sends it as uid
        // and compares it with the owner id.
        userId = ServiceLocator.get(SessionServiceProtocol::class.java).userId().parseLong()
    }

    fun release() {
        scrollHelper.unregister()
        stopVideo()
    }

    fun stopVideo() {
        // Returns early when no player was started. Otherwise the player is stopped, paused and
        // its image loader cleared, but the reference stays in videoPlayer.
        val player = videoPlayer ?: return
        player.stop()
        videoPlayer?.pause()
        videoPlayer?.streamInfo?.let {
            it.setImageLoader(null)
        }
    }

    fun playVideo(playType: PlayType, videoId: String): VideoPlayer? {
        val playerFactory = VideoPlayerFactory.instance
        val builder = VideoBuilder.createDefault()
        // The player is set up for a list cell: no autoplay, cover shown, and no danmu,
        // full-screen button, progress bar, gestures or title bar.
        builder.isAutoPlay = false
        builder.showControlView = true
        builder.showDanmu = false
        builder.fullScreenButton = false
        builder.loadingViewClass = WGVideoLoadingView::class.java
        builder.netChangeHintViewClass = WGNetChangeHintView::class.java
        builder.errorViewClass = WGShortPlayErrorView::class.java
        builder.openPlayerViewClass = WGMomentListVideoOpenPlayerView::class.java
        builder.showProgress = false
        builder.enableGesture = false
        builder.hasDefinition = true
        builder.showTitleBar = false
        builder.isShowCover = true
        builder.style = VideoStyle.COMMON_LIST
        builder.setImageLoader(imageLoader)
        // switchPlayer gets the context, the configured builder, the play type and the video id.
        // Its result, which may be null, replaces the stored player.
        this.videoPlayer = playerFactory.switchPlayer(context, builder, playType, videoId)
        return videoPlayer
    }

    companion object {

        /**
         * View type numbers 1 to 7 for list rows. They are vars with private setters, so only this
         * companion can change them.
         */
        var typeTitle = 1
            private set
        var typeTime = 2
            private set
        var typeFooter = 3
            private set
        var typeContent = 4
            private set
        var typeLoading = 5
            private set
        var typeEmpty = 6
            private set
        var typeError = 7
            private set

        /**
         * Which list a presenter serves: the "scene" of the list's arguments, kept in [mode] and
         * sent with the list's reports. Owner mode labels each post with its views count, game mode
         * (the follow feed, whose posts come from many games) with its game's name.
         */
        const val defaultFlag = 0
        const val generalFlag = 1
        const val timeFlag = 2
        const val eliteFlag = 3
        const val followFlag = 4
        const val devepFlag = 5
        const val generalScene = generalFlag
        const val eliteScene = eliteFlag
        const val followScene = followFlag
        /** The list types a pin request names: a game's feed is primary, a user's own is secondary. */
        const val primaryListType = generalFlag
        const val secondaryListType = defaultFlag
    }

    /** The modes the feed text provider is picked by (TitleAdapterProvider reads them from Java). */
    object OperFlag {
        @JvmStatic val ownerMode = defaultFlag
        @JvmStatic val gameMode = followFlag
    }
}
