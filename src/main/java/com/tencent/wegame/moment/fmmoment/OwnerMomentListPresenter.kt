package com.tencent.wegame.moment.fmmoment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.ImageView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.list.base.BaseListPresenter
import com.tencent.wegame.moment.fmmoment.desc.TitleAdapterProvider
import com.tencent.wegame.moment.fmmoment.listener.MomentEventListener
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortPlayErrorView
import com.tencent.wegame.moment.fmmoment.span.FeedTextBuilder
import com.tencent.wegame.moment.grid.GridSizeCalculator
import com.tencent.wegame.moment.grid.MomentLayoutConfig
import com.tencent.wegame.moment.grid.SingleRowGridLayouter
import com.tencent.wegame.moment.stub.StubLayout
import com.tencent.wegame.moment.views.WGMomentListVideoOpenPlayerView
import com.tencent.wegame.player.PlayType
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.player.WGNetChangeHintView
import com.tencent.wegame.player.WGVideoLoadingView
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.video.event.VideoStyle
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator

/**
 * Presenter for the owner moment list: sets up the grid layout, tracks scroll events and owns at
 * most one inline video player.
 */
class OwnerMomentListPresenter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>,
                                        val host: GameRecyclerHandler) : BaseListPresenter(recyclerView, adapter) {
    val context: Context = mRecyclerView.context
    val feedTextBuilder = FeedTextBuilder(context)
    val feedAdapter = FeedBeanConverter(feedTextBuilder)
    val eventHandler = TitleAdapterProvider(this)
    /**
     * Registered in init and unregistered in release, so release must be called to detach it.
     */
    private val scrollHelper = MomentEventListener(mAdapter)
    var playerHolder: StubLayout? = null
        private set
    private var videoPlayer: VideoPlayer? = null
    var pageTag: String? = null
    /**
     * Defaults to typeTitle; the value is passed to the exposure report on the initial load.
     */
    var mode: Int = typeTitle
    /**
     * Filled from the session in init; compared with ownerId to pick the empty-feed message.
     */
    var userId: Long = 0

    private val imageLoader: VideoBuilder.ImageLoader = object : VideoBuilder.ImageLoader {
        override fun loadImage(image: ImageView?, url: String?) {
            // Loads nothing for a null view or an empty url.
            if (image != null && context != null && !TextUtils.isEmpty(url)) {
                RequestManager.with(context)
                        .load(url)
                        .into(image)
            }
        }
    }

    init {
        scrollHelper.register()
        // The layout config must be replaced before its calculators and layouter are assigned.
        layoutConfig = MomentLayoutConfig()
        layoutConfig.sizeCalculator = GridSizeCalculator()
        layoutConfig.layouter = SingleRowGridLayouter()
        layoutConfig.limitCalculator = MomentStyle.imageOptions.buildLimitCalculator()
        userId = ServiceLocator.get(SessionServiceProtocol::class.java).userId().parseLong()
    }

    fun release() {
        scrollHelper.unregister()
        stopVideo()
    }

    fun stopVideo() {
        // Does nothing when no player was ever created.
        val player = videoPlayer ?: return
        player.stop()
        videoPlayer?.pause()
        // Clears the image loader so the stopped player's stream info no longer holds the
        // presenter's loader.
        videoPlayer?.streamInfo?.let {
            it.setImageLoader(null)
        }
    }

    /**
     * Builds a list-style player without autoplay, danmaku, fullscreen button, progress or
     * brightness, and keeps the returned player so stopVideo can stop it later.
     */
    fun playVideo(playType: PlayType, videoId: String): VideoPlayer? {
        val playerFactory = VideoPlayerFactory.getPlayer()
        val builder = VideoBuilder.create()
        builder.autoPlay = false
        builder.showController = true
        builder.showDanmaku = false
        builder.showFullscreenButton = false
        builder.loadingView = WGVideoLoadingView::class.java
        builder.netChangeHintView = WGNetChangeHintView::class.java
        builder.errorView = WGShortPlayErrorView::class.java
        builder.openPlayerView = WGMomentListVideoOpenPlayerView::class.java
        builder.showProgress = false
        builder.showBrightness = false
        builder.showDefinition = true
        builder.showTitleBar = false
        builder.showPreview = true
        builder.style = VideoStyle.COMMON_LIST
        builder.setImageLoader(imageLoader)
        // The returned player replaces any earlier one held here.
        this.videoPlayer = playerFactory.switchPlayer(context, builder, playType, videoId)
        return videoPlayer
    }

    companion object {

        /**
         * View type ids for the list; each is set only within this class.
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
    }
}
