/*
 * Drives the recommended feed list on the main page. A base list fragment does the paging and
 * caching. This subclass builds the list request from the session user id and the nextBeging
 * cursor. Every full refresh (refresh-state listener, the adapter's pull-down event, resetFeeds)
 * calls requestTopFeeds and then loadData. handlerResp records each parsed contentId and then
 * hands the response to the base class. setNextBeging advances the cursor, while the app bar
 * offset and the nested scroll view decide when pull-to-refresh and load-more may start.
 */
package com.tencent.wegame.main.feeds

import android.app.Activity
import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.refresh.layout.api.listener.RefreshScrollBoundary as ScrollBoundaryDecider
import app.service2.ServiceLocator
import com.tencent.gpframework.common.ALog.ALogger as Logger
import app.adapter.event.EventListener2
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.AppContextHolder
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.feeds.RefreshStateListener
import com.tencent.wegame.feeds.exposure.ListIdleVisibleListener
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.WGSmartRefreshRecyclerView
import com.tencent.wegame.framework.resource.ResourceConfig
import com.tencent.wegame.main.feeds.entity.ParentFeedsEntity
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import retrofit2.Call
import java.util.Timer

class MainFeedsFragment : BaseFeedsFragment() {
    /**
     * While true, handlerResp skips the top-item cover load on refresh; requestTopFeeds sets it
     * back to false before each top-feeds request.
     */
    internal var pendingCacheLoad = false

    /**
     * Sends the top-feeds request network-only, and FeedsListCallback holding this fragment
     * receives the reply. A missing user id becomes "0" so parseLong gets a number.
     */
    private fun requestTopFeeds() {
        pendingCacheLoad = false

        val session = ServiceLocator.getService(SessionServiceProtocol::class.java)
        var uid = session.userId()
        if (TextUtils.isEmpty(uid)) {
            uid = "0"
        }
        val req = FeedsListReq()
        req.tgpid = java.lang.Long.parseLong(uid)
        req.pageType = 1
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(TopFeedsProtocol::class.java)
                .queryTopFeedsList(req)
        val request = call.request()
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, FeedsListCallback(this), FeedsListRsp::class.java, CacheHttp.buildCacheKey(request, ""))
    }

    override fun isRecommendList(): Boolean {
        return true
    }

    internal fun getSeenContentIds(): HashSet<String> {
        return mSeenContentIds
    }

    /**
     * Returns the list to its start and refetches from scratch. It clears seen ids, items, ids and
     * the paging cursor, empties the adapter and requests top feeds. After 100 ms it calls
     * loadData(true), which with an empty adapter takes the first-load branch in loadData below.
     */
    fun resetFeeds() {
        getRecyclerView()?.smoothScrollToPosition(0)
        mSeenContentIds.clear()
        feedsItems.clear()
        feedsIds.clear()
        nextBeging = ""

        emptyItem?.onDestroy()
        adapter?.clearItems()
        adapter?.notifyDataSetChanged()
        requestTopFeeds()

        AppMainHandler.getHandler().postDelayed({
            loadData(true)
        }, 100)
    }

    /**
     * cachePage true asks for getType 0 with an empty nextPos, the first page. cachePage false
     * asks for getType 1 from the cursor. For example, nextBeging "abc" and cachePage false gives
     * getType 1 with nextPos "abc".
     */
    override fun createCallParam(cachePage: Boolean): Call<FeedsListRsp> {
        val session = ServiceLocator.getService(SessionServiceProtocol::class.java)
        var uid = session.userId()
        if (TextUtils.isEmpty(uid)) {
            uid = "0"
        }
        val req = FeedsListReq()
        req.tgpid = java.lang.Long.parseLong(uid)
        req.pageType = 1
        req.getType = if (cachePage) 0 else 1
        req.nextPos = if (cachePage) "" else nextBeging
        return CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(MainFeedsProtocol::class.java)
                .queryFeedsList(req)
    }

    override fun createDataProvider(): RefreshStateListener {
        return object : RefreshStateListener {
            /**
             * Enabling marks the fragment user-visible and reports an event; every call, enabled
             * or not, refetches top feeds and reloads with loadData(true).
             */
            override fun onEnabledChanged(enabled: Boolean) {
                if (enabled) {
                    setUserVisibleHint(true)
                }
                if (enabled) {
                    ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(ContextHolder.getApplicationContext(), "01001006")
                }
                requestTopFeeds()
                loadData(true)
            }

            override fun onDataChanged() {
                ServiceLocator.getService(ReportServiceProtocol::class.java)?.traceEvent(ContextHolder.getApplicationContext(), "01003001", null)
                loadData(false)
            }
        }
    }

    override fun feedsVisibleListener(): RecyclerView.OnScrollListener {
        return ListIdleVisibleListener(adapter)
    }

    /**
     * Each item is parsed and its contentId added to mSeenContentIds. An id already present is
     * only logged, and the item stays in the list passed on. Any exception while parsing ends the
     * loop early and is only printed, and super.handlerResp still runs.
     */
    override fun handlerResp(fromCache: Boolean, isRefresh: Boolean, rsp: FeedsListRsp?) {
        if (rsp != null) {
            try {
                val list = rsp.list
                if (list != null) {
                    for (item in list) {
                        val feedsEntity = parseFeedsEntity(item)
                        // strategy is added to the JSON after parsing, so the parsed entity lacks
                        // it but the items handed to super.handlerResp carry it.
                        item.addProperty("strategy", rsp.strategy)
                        if (!mSeenContentIds.add(feedsEntity!!.baseFeedsInfo.contentId)) {

                            LOG.info("duplicate feeds id content_id=" + feedsEntity.baseFeedsInfo.contentId)
                        }
                        LOG.info("content_id=" + feedsEntity.baseFeedsInfo.contentId + ", isCache=" + fromCache + ", LoadData isRefresh=" + isRefresh + ", nextBeging=" + nextBeging + " ,hasAddListItem=" + hasAddListItem)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        super.handlerResp(fromCache, isRefresh, rsp)

        // On refresh, while pendingCacheLoad is false, a first item with layoutType "4" or "5" has
        // its cover loaded blurred with ratio 1.6; a null cover URL is replaced before loading.
        if (!pendingCacheLoad && isRefresh) {
            val size = rsp?.list?.size ?: 0
            if (size > 0) {
                val topNewsFeed = parseFeedsEntity(rsp!!.list.get(0))
                if (topNewsFeed != null && (topNewsFeed.layoutType.equals("4") || topNewsFeed.layoutType.equals("5"))) {
                    loadCoverImage(context!!, topNewsFeed.getCoverImage() ?: "", 1.6f)
                }
            }
        }
    }

    /**
     * Runs after the base list setup, then ties the host activity's app bar and nested scroll view
     * to this list.
     */
    override fun initListView() {
        super.initListView()

        feedsHelper = FeedsTabHelper(activity!!, rootView!!)

        // Both views are looked up in the activity, not the fragment root, so either can be null;
        // later uses guard with safe calls or defaults.
        appBarLayout = activity?.findViewById<AppBarLayout>(FeedViewIds.app_bar)
        mInfoView = activity?.findViewById<HomeNestScrollView>(FeedViewIds.home_nest_scroll)
        mInfoView?.setRecyclerView(refreshableRecyclerView?.recyclerView)

        // onDestroyView removes this listener again, so the app bar does not keep a reference to
        // the fragment after its view is gone.
        appBarLayout?.addOnOffsetChangedListener(offsetListener)

        adapter?.bus?.register("_evt_pull_down_to_refresh", object : EventListener2 {
            override fun onEvent(any: Any?, tag: String?, o: Any?) {
                // 刷新时重新请求置顶信息流并通知刷新推荐游戏
                requestTopFeeds()
                loadData(true)
                TopicBus.getInstance().publish("RefreshRecommendGame")
            }

        })

        refreshableRecyclerView?.run {
            this.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Drag start reports an event; every state change is forwarded to the tab
                    // helper.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ServiceLocator.getService(ReportServiceProtocol::class.java)?.traceEvent(ContextHolder.getApplicationContext(), "01003012")
                    }

                    if (recyclerView != null) {
                        feedsHelper?.onScrollStateChanged(0, recyclerView)
                    }
                }
            })
        }

        if(refreshableRecyclerView is WGSmartRefreshRecyclerView){
            (refreshableRecyclerView as WGSmartRefreshRecyclerView).canScrollListener = object : ScrollBoundaryDecider {
                // Refresh is allowed only when three conditions hold: the list is at scroll offset
                // 0, offsetRate is 1 (also taken as 1 when mInfoView is null), and the app bar is
                // fully expanded (offset 0).
                override fun canRefresh(content: View?): Boolean {
                    val i = mInfoView?.offsetRate ?: 1F
                    if (refreshableRecyclerView!!.recyclerView == null) return false
                    return refreshableRecyclerView!!.recyclerView.computeVerticalScrollOffset() == 0 && i == 1F && verticalOffset == 0
                }

                override fun canLoadMore(content: View?): Boolean {
                    if(refreshableRecyclerView == null) return false
                   // Load-more starts within two items of the end. For example, with 20 items and
                   // the last fully visible position at 18, 18 + 2 = 20 >= 20, so scrolling stops
                   // and true is returned.
                   var endPostion =  ((refreshableRecyclerView!!.recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()) + 2

                    if(endPostion >= refreshableRecyclerView!!.recyclerView.adapter!!.itemCount){
                        refreshableRecyclerView!!.recyclerView.stopScroll()
                        return true
                    }
                    return false
                }
            }
            (refreshableRecyclerView as WGSmartRefreshRecyclerView).setRefreshEnabled(true)
        }


    }

    /**
     * Stores the latest app bar offset for canRefresh.
     */
    private val offsetListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            this@MainFeedsFragment.verticalOffset = verticalOffset
        }
    }
    private var verticalOffset = 0

    /**
     * Only fromCache true with an empty adapter is special. Logged-in users load from the network
     * now and from the cache after 100 ms. Guests load the cache now and the network after 500 ms,
     * reporting the event at that time. The delayed calls go straight to the base loadData so they
     * do not re-enter this branch.
     */
    override fun loadData(fromCache: Boolean) {
        var fromCache = fromCache
        val session = ServiceLocator.getService(SessionServiceProtocol::class.java)
        if (fromCache) {
            val itemSize = adapter?.items?.size ?: 0
            if (itemSize == 0) {
                val reportSt = ServiceLocator.getService(ReportServiceProtocol::class.java)
                if (session.isUserLoggedIn()) {
                    fromCache = false
                    super.loadData(fromCache)
                    reportSt?.traceEvent(ContextHolder.getApplicationContext(), "01003001", null)

                    AppMainHandler.getHandler().postDelayed({ super@MainFeedsFragment.loadData(true) }, 100)
                } else {
                    super.loadData(fromCache)
                    AppMainHandler.getHandler().postDelayed({
                        reportSt?.traceEvent(ContextHolder.getApplicationContext(), "01003001", null)
                        super@MainFeedsFragment.loadData(false)
                    }, 500)
                }
                return
            }
        }
        super.loadData(fromCache)
    }

    /**
     * Each account gets its own key, falling back to "guest" when there is none, so signed-in and
     * anonymous lists are cached apart.
     */
    override fun makeListCacheKey(): String {
        val session = ServiceLocator.getService(SessionServiceProtocol::class.java)
        var account: String? = session.userAccount()
        if (TextUtils.isEmpty(account)) {
            account = "guest"
        }
        return ResourceConfig.keyPrefix + "feeds_refresh_list_" + account
    }

    override fun newFeedsSplitLayout(): Int {
        return LayoutIds.new_feeds_split_layout
    }

    override fun onDestroyView() {
        if (null != appBarLayout) {
            appBarLayout!!.removeOnOffsetChangedListener(offsetListener)
        }
        super.onDestroyView()
    }

    override fun onInVisible() {
        super.onInVisible()
        if (null != feedsHelper) {
            feedsHelper!!.onScrollDown()
        }
    }

    /**
     * Shows the toast only for non-cache results while the fragment is visible. Guests skip it
     * when feedsItems.size equals size. Size 0 uses a resource string instead of the count.
     */
    override fun onRefreshNewItem(isCache: Boolean, size: Int) {
        val session = ServiceLocator.getService(SessionServiceProtocol::class.java)
        if (!isCache && isVisibleToUser) {
            if (!session.isUserLoggedIn() && feedsItems.size == size) {
                return
            }
            val toastRoot = LayoutInflater.from(AppContextHolder.getContext()).inflate(LayoutIds.show_update_feeds_toast, null)
            val textView = toastRoot.findViewById<View>(FeedViewIds.text_toast_message) as TextView
            textView.text = if (size > 0) "已推荐" + size + "条新内容" else ResourceUtils.getString(FeedsResources.main_feeds_fragment)

            val toast = Toast(AppContextHolder.getContext())
            toast.setGravity(Gravity.TOP, 0, WindowUtil.dpToPx(context, 160f))
            toast.view = toastRoot

            // The first timer runs ToastShowTask at once and then every 3500 ms. The second timer
            // fires at 1000 ms with ToastCancelTask, which receives the toast and the first timer.
            val timer = Timer()
            timer.schedule(ToastShowTask(toast), 0, 3500)
            Timer().schedule(ToastCancelTask(toast, timer), 1000)

        }
    }


    override fun prepareContextData(): Map<String, Any> {
        // The cast requires the base map to be a HashMap; any other Map type throws
        // ClassCastException here.
        val map = super.prepareContextData() as HashMap<String, Any>
        map.put("isRecomment", true)
        return map
    }

    override fun fromPage(): String {
        return "{\"page_name\":\"main_page\"}"
    }

    fun onVisibilityHint(isVisibleToUser: Boolean) {

    }

    /**
     * On refresh the cursor is set only when it is empty, to the last item's contentId. On
     * load-more it is cleared when finished is 1, otherwise moved to the last item's contentId. A
     * null entity or contentId keeps the current value. For example, a refresh with an empty
     * cursor and items ending in "x" sets "x", and the next refresh leaves it unchanged.
     */
    override fun setNextBeging(isRefresh: Boolean, response: FeedsListRsp) {
        if (jsonParser == null) {
            jsonParser = CoreContext.getEventDispatcher()
        }
        if (isRefresh && TextUtils.isEmpty(nextBeging)) {
            if (response.list.size > 0) {
                val entity = parseFeedsEntity(response.list.get(response.list.size - 1))
                val contentId = entity?.baseFeedsInfo?.contentId ?: nextBeging
                nextBeging = contentId
            }
        } else if (!isRefresh) {
            if (response.finished == 1) {
                nextBeging = ""
            } else if (response.list.size > 0) {
                val entity = parseFeedsEntity(response.list.get(response.list.size - 1))
                val contentId = entity?.baseFeedsInfo?.contentId ?: nextBeging
                nextBeging = contentId
            }
        }
        LOG.debug("nextBeging=" + nextBeging)
    }


    /**
     * Skips a destroyed or finishing Activity, since Glide.with rejects a destroyed activity; the
     * bitmap goes to BlurredCoverTarget with radiusRatio.
     */
    internal fun loadCoverImage(context: Context, imageUrl: String?, radiusRatio: Float) {
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) {
                return
            }
        }
        val builder = Glide.with(context).asBitmap()
        builder.load(imageUrl)
        builder.into(BlurredCoverTarget(context, radiusRatio))
    }

    /**
     * Fetches the Gson from CoreContext on first use, sharing jsonParser with setNextBeging, and
     * maps the JSON to ParentFeedsEntity.
     */
    fun parseFeedsEntity(jsonData: JsonObject): ParentFeedsEntity? {
        if (jsonParser == null) {
            jsonParser = CoreContext.getEventDispatcher()
        }
        return jsonParser!!.fromJson(jsonData, ParentFeedsEntity::class.java)
    }

    private var feedsHelper: FeedsTabHelper? = null

    private var jsonParser: Gson? = null

    private var appBarLayout: AppBarLayout? = null

    private var mInfoView: HomeNestScrollView? = null

    /**
     * Ids recorded by handlerResp since the last resetFeeds, exposed through getSeenContentIds.
     */
    private val mSeenContentIds = HashSet<String>()

    companion object {

        private val TAG = "MainFeedsFragment"
        internal val LOG = Logger("MainFeeds", TAG)
    }

}
