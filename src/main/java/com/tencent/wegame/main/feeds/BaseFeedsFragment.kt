/*
 * Abstract feeds fragment that loads pages of FeedsListRsp over the network through CacheHttp and
 * passes them to the base class through dataChanged. It also keeps the last non-empty, error-free
 * refresh as Gson JSON in MMKV, to show when a refresh comes back empty or fails. Subclasses
 * supply the request through createCallParam and the cache key through makeListCacheKey. A load
 * starts from the refresh listener, the pull-down bus event or the refresh layout; handlerResp
 * then picks the error, empty or data path and updates nextBeging, which decides whether load-more
 * stays enabled. It also builds two muted autoplay video players and other shared values as
 * context data for list items.
 */
package com.tencent.wegame.main.feeds

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.tencent.mmkv.MMKV
import com.tencent.wegame.autoplay.AutoPlayStrategy
import com.tencent.wegame.autoplay.SwitchAutoPlayFilter
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.feeds.FeedsPageView
import com.tencent.wegame.feeds.FeedsScrollToTopListener
import com.tencent.wegame.feeds.FloatCommFeedsFragment
import com.tencent.wegame.feeds.RefreshStateListener
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.dslist.EmptyListItem
import com.tencent.wegame.framework.dslist.WGSmartRefreshRecyclerView
import com.tencent.wegame.player.PlayerType2
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.player.WGNetChangeHintView
import com.tencent.wegame.player.WGVideoLoadingView
import com.tencent.wegame.player.WGVideoOpenPlayerView
import com.tencent.wegame.player.WGVideoPlayErrorView
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.framework.video.VideoPlayer
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import app.adapter.event.EventListener2
import com.tencent.gpframework.common.ALog as Log
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.lifecycle.DestroyStatus
import app.refresh.layout.api.listener.RefreshScrollBoundary
import retrofit2.Call

/**
 * Feeds流基类
 * 加载数据前需要先通过createCallParam()创建请求参数
 */


abstract class BaseFeedsFragment : FloatCommFeedsFragment() {

    companion object {
        private var TAG = "BaseFeedsFragment"
        private val logger = Log.ALogger("MainFeeds", TAG)
    }


    /**
     * Paging cursor copied from the last handled response's nextIdx; an empty value disables
     * load-more in handlerResp.
     */
    var nextBeging = ""  //  下一次请求的起始标记
    /**
     * Set once a handled response carries at least one item; after that a failed refresh no longer
     * falls back to the cached list.
     */
    var hasAddListItem = false

    /**
     * Returning null turns off both saving and reading the MMKV list cache.
     */
    abstract fun makeListCacheKey(): String?
    abstract fun fromPage() : String
    /**
     * Returning null makes loadData return without sending anything.
     */
    abstract fun createCallParam(isRefresh: Boolean): Call<FeedsListRsp>?

    override fun createAutoPlayStrategy(): AutoPlayStrategy {
        return SwitchAutoPlayFilter(false, true)
    }

    override fun createDataProvider(): RefreshStateListener {
        return object : RefreshStateListener {
            /**
             * Enabling also marks the fragment visible to the user first; a full reload runs
             * whether enabled is true or false.
             */
            override fun onEnabledChanged(enabled: Boolean) {
                if (enabled) {
                    setUserVisibleHint(true)
                }
                loadData(true)
            }

            /**
             * A data change loads the next page rather than refreshing.
             */
            override fun onDataChanged() {
                loadData(false)
            }
        }
    }

    override fun feedToTopHeight(): Int {
        return WindowUtil.dpToPx(context, 14f)
    }

    override fun feedsEndViewLayout(): Int {
        return R.layout.end_feeds_view_layout
    }

    /**
     * 空的占位
     */
    override fun createEmptyItem(): FeedsPageView? {
        return EmptyItem()
    }

    fun getRecyclerView(): RecyclerView? {
        return refreshableRecyclerView?.recyclerView
    }


    override fun createSmoothToTopCallback(): FeedsScrollToTopListener {
        return SmoothToTopCallback()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_feeds_smart_refresh_list
    }

    override fun getNoDataTip(): String {
        return ResGet.getString(R.string.nodata)
    }

    override fun initListView() {
        super.initListView()
        // 收到下拉刷新事件时重新加载
        adapter?.bus?.register("_evt_pull_down_to_refresh", object : EventListener2 {
            override fun onEvent(eventTarget: Any?, eventSource: String?, param: Any?) {
                loadData(true)
            }
        })

        if ( refreshableRecyclerView is WGSmartRefreshRecyclerView) {
            (refreshableRecyclerView as WGSmartRefreshRecyclerView).apply {
                canScrollListener = object : RefreshScrollBoundary {
                    // Pull-to-refresh is allowed only when the list sits exactly at its top, with
                    // a vertical scroll offset of 0.
                    override fun canRefresh(parent: View?): Boolean {
                        return if (refreshableRecyclerView!!.recyclerView == null) {
                            false
                        } else refreshableRecyclerView!!.recyclerView.computeVerticalScrollOffset() == 0
                    }

                    override fun canLoadMore(parent: View?): Boolean {
                        if (refreshableRecyclerView == null) {
                            return false
                        }
                        // The list is treated as near its end when the last fully visible position
                        // is within two of the item count; with 20 items, position 18 qualifies
                        // because 18 + 2 >= 20. When nothing is fully visible the position is -1,
                        // so a list of zero or one item also qualifies.
                        val lastItem = (refreshableRecyclerView!!.recyclerView!!.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                        if (lastItem + 2 >= refreshableRecyclerView!!.recyclerView!!.adapter!!.itemCount) {
                            // Scrolling is stopped before load-more is reported as allowed.
                            refreshableRecyclerView!!.recyclerView!!.stopScroll()
                            return true
                        }
                        return false
                    }
                }
            }
            (refreshableRecyclerView as WGSmartRefreshRecyclerView).setRefreshEnabled(true)
        }
    }

    /**
     * Shared setup for both players: inline autoplay without title bar, progress, fullscreen
     * button, seeking, danmu or definition switching, with caching on. retryCount is set on the
     * class, so the value 3 applies to every VideoBuilder, not just this one.
     */
    private fun getVideoBuilder(): VideoBuilder {
        val builder = VideoBuilder.createDefault()
        builder.showTitleBar = false
        builder.isAutoPlay = true
        builder.fullScreenButton = false
        builder.showProgress = false
        builder.loadingViewClass = WGVideoLoadingView::class.java
        builder.netChangeHintViewClass = WGNetChangeHintView::class.java
        builder.errorViewClass = WGVideoPlayErrorView::class.java
        builder.openPlayerViewClass = WGVideoOpenPlayerView::class.java
        builder.hasDanmu = false
        builder.allowSeek = false
        builder.hasDefinition = false
        builder.enableCache = true
        VideoBuilder.retryCount = 3
        // Cover loading is skipped when there is no context, the context reports itself destroyed,
        // or the view or URL is empty. Otherwise the image is center-cropped, with default_image
        // as both placeholder and error image.
        builder.setImageLoader(VideoBuilder.ImageLoader { view, videoImgUrl ->
            if (context == null || (context as? DestroyStatus)?.alreadyDestroyed() == true || view == null || TextUtils.isEmpty(
                            videoImgUrl)) {
                return@ImageLoader
            }
            RequestManager.with(context!!)
                    .load(videoImgUrl)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .centerCrop()
                    .into(view)
        })
        return builder
    }


    private fun createQTVideoPlayer(context: Context): VideoPlayer? {
        val builder = getVideoBuilder()
        // Both players start with output muted; the shared mute state is carried separately in
        // isMute.
        val player = VideoPlayerFactory.instance.createPlayer(context,
                builder,
                PlayerType2.IJK)
        player!!.setOutputMute(true)
        return player
    }

    private fun createTVKVideoPlayer(context: Context): VideoPlayer? {
        val builder = getVideoBuilder()
        val player = VideoPlayerFactory.instance.createPlayer(context, builder, PlayerType2.TVK)
        player!!.setOutputMute(true)
        return player
    }

    override fun prepareContextData(): Map<String, Any> {
        // Values shared with list items: one TVK and one IJK player, the adapter and the page
        // source. isMute is a one-element array starting at true, so a write through it is seen by
        // everyone holding this map. The fragment must be attached and the adapter created, or the
        // non-null assertions throw.
        return hashMapOf<String, Any>().apply {
            this["TVKVideoPlayer"] = createTVKVideoPlayer(context!!)!!
            this["QTVideoPlayer"] = createQTVideoPlayer(context!!)!!
            this["isMute"] = booleanArrayOf(true)
            this["adapter"] = adapter!!
            this["fromPage"] = fromPage()
        }
    }

    open fun loadData(isRefresh: Boolean) {
        val call = createCallParam(isRefresh)
        if (call == null) {
            return
        }

        // Goes to the network only. The cache key passed along is built from the request with an
        // empty extra part; both callbacks drop results once the fragment is destroyed.
        CacheHttp.enqueue(call,
                CachePolicy.NetworkOnly,
                object : ResultCallback<FeedsListRsp> {
                    override fun onSuccess(call: Call<FeedsListRsp>, response: FeedsListRsp) {
                        if (alreadyDestroyed()) {
                            return
                        }
                        logger.info("realLoadData onResponse isRefresh=" + isRefresh + ", nextBeging=" + nextBeging + " response.list szie="
                            + response.list?.size + " errorCode=" + response.errorCode)
                        if (isRefresh) {
                            //刷新模式下，返回列表为空，并且总列表、置顶列表都为空，取缓存
                            if ((response.list == null || response.list!!.size == 0)
                                && feedsItems.size == 0 && topFeedsItems.size == 0) {
                                    handlerResp(true, isRefresh, getListCache())
                            } else {
                                // saveListCache still rejects an error or empty response, so a
                                // response kept only because items are already on screen is not
                                // cached.
                                handlerResp(false, isRefresh, response)
                                saveListCache(response)
                            }
                        } else {
                            // Load-more pages are shown but never written to the cache.
                            handlerResp(false, isRefresh, response)
                        }
                    }

                    override fun onFailure(
                            call: Call<FeedsListRsp>, errorCode: Int, msg: String, t: Throwable) {
                        logger.error("query recommend feeds list error code = "
                                + errorCode + " msg = " + msg+" "+t)
                        if (alreadyDestroyed()) {
                            return
                        }
                        // The error is toasted and the layout reset before any cache fallback is
                        // considered.
                        ToastUtil.showToast(activity, msg)
                        queryFailure(isRefresh, false, errorCode, msg)
                        resetRefreshlayout(true, false)

                        val rsp = getListCache()

                        // Only a refresh that has never shown items falls back to the cache, and
                        // only when the cached list is non-empty; otherwise the failure state
                        // stays.
                        if(isRefresh && !hasAddListItem){
                           val size = if(rsp == null || rsp.list == null){
                                0
                            }else{
                                rsp.list!!.size
                            }

                            if(size > 0) {
                                handlerResp(true, isRefresh, rsp)
                            }
                        }
                    }
                },
                FeedsListRsp::class.java,
                CacheHttp.buildCacheKey(call.request(), ""))
    }

    /**
     * Checks run in order: null response, nonzero errorCode, null list. Each reports failure and
     * resets the layout; a null list on load-more only resets it.
     */
    open fun handlerResp(fromCache: Boolean, isRefresh: Boolean, rsp: FeedsListRsp?) {

        if(rsp == null) {
            queryFailure(isRefresh, false, 0, ResGet.getString(R.string.nodata))
            resetRefreshlayout(true, false)
            return
        }

        // A server error shows errorMsg, or the base_feeds_fragment string when errorMsg is empty.
        if (rsp!!.errorCode != 0) {
            logger.error("query recommend feeds list error, code=" + rsp.errorCode)
            ToastUtil.showToast(
                activity,
                if(TextUtils.isEmpty(rsp.errorMsg)) ResGet.getString(R.string.base_feeds_fragment) else rsp.errorMsg)
            queryFailure(isRefresh, false, rsp.errorCode, rsp.errorMsg)

            resetRefreshlayout(true, false)
            return
        }

        if (rsp.list == null) {
            if(isRefresh)
                queryFailure(isRefresh, false,  rsp?.errorCode?:0, ResGet.getString(R.string.nodata))
            resetRefreshlayout(true, false)
            return
        }

        // nextBeging is updated before dataChanged runs, and before load-more is re-enabled below.
        setNextBeging(isRefresh, rsp!!)

        rsp?.let {
            // An empty list still reaches dataChanged but leaves hasAddListItem unchanged.
            if(it.list!!.size > 0){
                hasAddListItem = true
            }
            dataChanged(isRecommendList(), isRefresh, fromCache, it.list)
        }

        // Load-more stays on only while nextBeging is non-empty and finished is 0; for example
        // nextIdx "40" with finished 0 keeps it on, while finished 1 or an empty nextIdx turns it
        // off.
        resetRefreshlayout(true, !(TextUtils.isEmpty(nextBeging) || rsp.finished != 0))

    }

    /**
     * Passed as the first argument of dataChanged; false unless a subclass overrides it.
     */
    open fun isRecommendList() : Boolean{
        return false
    }


    /**
     * 从cgi请求结果中设置下一次请求的nextBeging
     */
    open fun setNextBeging(isRefresh: Boolean, response: FeedsListRsp) {
        // The cursor comes straight from nextIdx; isRefresh is not used here, but overrides
        // receive it.
        nextBeging = response.nextIdx
        logger.debug("nextBeging=$nextBeging")
    }

     override fun onDestroyView() {
        super.onDestroyView()
    }

    fun saveListCache(rsp: FeedsListRsp?) {
        if (makeListCacheKey() == null) {
            return
        }

        // Only an error-free response with a non-empty list is stored, and it replaces any earlier
        // entry under the same key.
        if (rsp == null || rsp?.errorCode != 0 || rsp?.list == null || rsp?.list!!.size == 0) {
            return
        }
        try {
            // The whole response is serialized with the event bus's Gson. Write exceptions are
            // caught here, so a failed write never reaches loadData.
            MMKV.defaultMMKV()
                .encode(
                    makeListCacheKey(), CoreContext.getEventBus().getGson()
                        .toJson(rsp)
                )
        } catch (e: Exception) {
            // 忽略缓存写入失败
        }

    }

    /**
     * 取出本地序列化的缓存
     */
    fun getListCache(): FeedsListRsp? {
        if (makeListCacheKey() == null) {
            return null
        }

        try {
            // MMKV yields null when nothing is stored, and Gson then returns null. A parse failure
            // also returns null, so callers see a single "no cache" result.
            val json = MMKV.defaultMMKV().decodeString(makeListCacheKey())
            return CoreContext.getEventBus().getGson().fromJson(
                json,
                FeedsListRsp::class.java
            )
        } catch (e: Exception) {
            return null
        }
    }

    /*
   * 子类如果需要设置列表底部的占位尺寸，可以在此修改
   */
    open fun getEmptyPaddingBottom(): Int{
        return 0
    }


    /**
     * Placeholder list item for the loading and error states. It is built with the fragment's
     * context, so it needs the fragment attached.
     */
    internal inner class EmptyItem : FeedsPageView {

        private val itemAdapter: EmptyItemAdapter

        init {
            itemAdapter = EmptyItemAdapter(context!!)
        }

        /**
         * 显示菊花
         */
        override fun refresh() {
            itemAdapter.showLoading()
        }

        override fun getAdapterHolder(): AdapterItem {
            return itemAdapter
        }

        override fun onDestroy() {
            itemAdapter.hideLoading()
            // Hides the loading state and redraws the whole adapter.
            adapter?.notifyDataSetChanged()
        }

        override fun showError(errorCode: Int, errorMsg: String) {
            itemAdapter.showError(errorCode, errorMsg)
            adapter?.notifyDataSetChanged()
        }

        inner class EmptyItemAdapter(context: Context) : EmptyListItem(context) {
            override fun bindView(viewHolder: ItemViewHolder, position: Int) {
                // Padding is applied before super.bindView, so subclasses set the space below the
                // placeholder through getEmptyPaddingBottom.
                viewHolder.itemView.setPadding(0,0,0,getEmptyPaddingBottom())
                super.bindView(viewHolder, position)
            }

            fun showLoading() = enableSize()

            fun hideLoading() = disableSize()

            fun showError(errorCode: Int, errorMsg: String) = setPageInfo(errorCode, errorMsg)
        }
    }

    class SmoothToTopCallback : FeedsScrollToTopListener {
        /**
         * Scrolling to top is a no-op for these feeds.
         */
        override fun scrollToTop() {
            // Do nothing
        }
    }

}
