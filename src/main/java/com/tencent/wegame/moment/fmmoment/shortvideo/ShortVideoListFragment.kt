/*
 * Shows the short video feed as an auto-playing list and holds the one video player that its rows
 * share. Layout inflation builds the presenter and registers the factory that turns feed beans
 * into cards. Content loading then publishes this fragment as the player provider and attaches the
 * auto-play controller. Code that reads the list context can call createPlayer and scrollToItem,
 * and visibility changes go to the controller in portrait or straight to the player in landscape.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.tencent.wegame.autoplay.AutoPlayRecyclerViewController
import com.tencent.wegame.autoplay.DefaultAutoPlayStrategy
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.listkit.core.ContextKeys as AdapterKeys
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.fmmoment.EventListener2
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.models.FeedUgcBean
import com.tencent.wegame.moment.fmmoment.models.FeedVideoBean
import com.tencent.wegame.moment.fmmoment.shortvideo.item.UgcCardItem
import com.tencent.wegame.moment.fmmoment.shortvideo.item.VideoCardItem
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortPlayErrorView
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortVideoCompleteView
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortVideoOpenPlayerView
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortVideoTitleView
import com.tencent.wegame.player.PlayerType2
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.player.WGNetChangeHintView
import com.tencent.wegame.player.WGVideoAnimaitonSeekBar
import com.tencent.wegame.player.WGVideoLoadingView
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.video.event.VideoStyle
import app.adapter.data.ItemFactory
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import view.registry.ViewBinderRegistry

class ShortVideoListFragment : DSListFragment(), EventListener2, ShortVideoPlayerProvider {
    companion object {

    }

    override fun onContentLoaded() {
        super.onContentLoaded()

        // Publishes this fragment in the list context under "short_player_provider", giving access
        // to createPlayer and scrollToItem.
        putContextValue("short_player_provider", this)

        val recyclerView: RecyclerView = refreshableRecycler.recyclerView

        // Built only after content has loaded, so until then autoPlayController is null and the
        // visibility callbacks skip it.
        autoPlayController = AutoPlayRecyclerViewController(
            recyclerView,
            adapter,
            DefaultAutoPlayStrategy(false, false)
        )
    }

    override fun onLayoutInflated(rootView: View) {
        super.onLayoutInflated(rootView)

        val recyclerView: RecyclerView = refreshableRecycler.recyclerView
        momentContext = OwnerMomentListPresenter(recyclerView, adapter, this)
        val position = params.get("position") as Long
        adapter.putExtra(AdapterKeys.MOMENT_CONTEXT  , momentContext)
        // Feed beans registered under the "ShortVideo" key are turned into cards by
        // FeedItemFactory.
        ViewBinderRegistry.getInstance().registerKeyedFactory(FeedBean::class.java, "ShortVideo", FeedItemFactory)
    }

    fun onPlayerKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns true only when a player exists, the event is non-null and the player consumed
        // the key. The activity falls back to default handling otherwise.
        if (event != null && videoPlayer?.onKeyDown(keyCode, event) == true) {
            return true
        }
        return false
    }

    override fun onDataLoaded(refresh: Boolean, hasMore: Boolean, errCode: Int, errMsg: String?, result: DataLoader.LoadResult?) {
        super.onDataLoaded(refresh, hasMore, errCode, errMsg, result)
        // Pull-to-refresh stays on only after a refresh that returned no items, so an empty list
        // can be retried. For example, a refresh with 0 items enables it, while one with 3 items,
        // or any load-more, disables it.
        if (refresh) {
            val size = result?.items?.size ?: 0
            if (size == 0) {
                refreshableRecycler.setRefreshEnabled3(true)
            } else {
                refreshableRecycler.setRefreshEnabled3(false)
            }
        } else {
            refreshableRecycler.setRefreshEnabled3(false)
        }
    }

    override fun getLayoutResId(): Int {
        return MomentLayoutIds.fragment_short_video_list
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the image loader keeps the cached builder from holding this fragment's listener
        // after the fragment is gone.
        momentContext.release()
        videoBuilder?.setImageLoader(null)
    }

    override fun onInVisible() {
        super.onInVisible()
        // In portrait the auto-play controller decides what to pause. In landscape the player is
        // stopped directly, without going through the controller.
        if (!DeviceUtils.isLandscape(activity)) {
            autoPlayController?.onVisibilityChanged(false)
        } else {
            videoPlayer?.stop()
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Mirrors onInVisible: portrait resumes through the controller, landscape resumes the
        // player directly.
        if (!DeviceUtils.isLandscape(activity)) {
            autoPlayController?.onVisibilityChanged(true)
        } else {
            videoPlayer?.onResume()
        }
    }

    override fun onEvent(event: String, data: Any?) {
        when (event) {
            "MomentRefreshMomentEx" -> {
                refreshableRecycler.finishRefresh()
            }
        }
    }

    private lateinit var momentContext: OwnerMomentListPresenter
    private var autoPlayController: AutoPlayRecyclerViewController? = null
    private var videoBuilder: VideoBuilder? = null
    private var videoPlayer: VideoPlayer? = null

    /**
     * Loads a cover only when the view is non-null, the fragment is still attached and the URL is
     * non-empty; otherwise it does nothing.
     */
    private val imageLoadListener = object : VideoBuilder.ImageLoader {
        override fun loadImage(view: ImageView?, url: String?) {
            if (view != null && context != null && !TextUtils.isEmpty(url)) {
                RequestManager.with(context!!).load(url).into(view)
            }
        }
    }

    /**
     * Returns null when detached. A null playerType returns the current player, which may be null,
     * without switching. Otherwise the player is switched through the factory with the cached
     * builder.
     */
    override fun createPlayer(playerType: PlayerType2?, videoId: String): VideoPlayer? {
        if (context == null) {
            return null
        }
        if (playerType == null) {
            return videoPlayer
        }
        // The builder is configured once and then reused for every later call.
        val builder = videoBuilder ?: VideoBuilder.createDefault().also {
            it.isAutoPlay = true
            it.isShowCover = true
            it.fullScreenButton = false
            it.showBackButton = false
            it.loadingViewClass = WGVideoLoadingView::class.java
            it.netChangeHintViewClass = WGNetChangeHintView::class.java
            it.errorViewClass = WGShortPlayErrorView::class.java
            it.seekBarClass = WGVideoAnimaitonSeekBar::class.java
            it.titleViewClass = WGShortVideoTitleView::class.java
            it.completeViewClass = WGShortVideoCompleteView::class.java
            it.openPlayerViewClass = WGShortVideoOpenPlayerView::class.java
            it.showShare = false
            it.showDanmuButton = false
            it.showMoreButton = false
            it.autoHideControls = true
            // This sets a shared static on VideoBuilder, so it also affects builders created
            // elsewhere.
            VideoBuilder.defaultScaleType = 3
            it.style = VideoStyle.COMMON_UGC
            it.setImageLoader(imageLoadListener)
        }.also {
            videoBuilder = it
        }
        videoPlayer =
            VideoPlayerFactory.instance.switchPlayer(context!!, builder, playerType, videoId)
        videoPlayer?.setOutputMute(false)
        return videoPlayer!!
    }

    override fun scrollToItem(viewHolder: ItemViewHolder) {
        // The last row is left in place. Any other row scrolls by its bottom edge (height plus
        // top). For example, a 600 px row at top -100 scrolls by 500 px, which brings its bottom
        // edge to the top of the list.
        if (viewHolder.adapterPosition == adapter.items.size - 1) {
            return
        }

        val itemHeight = (viewHolder.itemView?.run {
            this.height + this.top
        } ?: 0)
        refreshableRecycler.recyclerView.smoothScrollBy(0, itemHeight)
    }

    /**
     * Video beans become VideoCardItem and UGC beans become UgcCardItem. Any other bean yields
     * null.
     */
    private object FeedItemFactory : ItemFactory<FeedBean> {
        override fun createItem(context: Context?, bean: FeedBean?): AdapterItem? {
            return when (bean) {
                is FeedVideoBean -> VideoCardItem(context!!, bean)
                is FeedUgcBean -> UgcCardItem(context!!, bean)
                else -> null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
