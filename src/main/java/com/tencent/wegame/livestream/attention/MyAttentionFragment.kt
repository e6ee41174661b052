/*
 * Shows the user's followed streamers as a sectioned list that loads page by page. An
 * AttentionLoader fetches the pages, and the callback sorts each page's anchors into the live or
 * resting list; these lists keep growing across pages. buildItems then turns all of the lists into
 * adapter rows, which replace the adapter's contents in one call. Pull-to-refresh and the
 * error-state retry both clear the lists and counts before calling reload, so the header counts
 * are captured again from the new first page. ViewHolderFactory, registered when the fragment is
 * constructed, turns each row type into its view.
 */
package com.tencent.wegame.livestream.attention

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.core.view.WGRefreshWidget
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.livestream.LiveColorRes
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LiveStreamInfo
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.Module
import com.tencent.wegame.livestream.attention.item.AttentionItem
import com.tencent.wegame.livestream.attention.item.EmptyAttentionItem
import com.tencent.wegame.livestream.attention.item.EmptyBean
import com.tencent.wegame.livestream.attention.item.HitBottomItem
import com.tencent.wegame.livestream.attention.item.ListAttentionItem
import com.tencent.wegame.livestream.attention.item.LiveStreamItem
import com.tencent.wegame.livestream.attention.item.LiveStreamListBean
import com.tencent.wegame.livestream.attention.item.MessageAttentionItem
import com.tencent.wegame.livestream.attention.item.MessageItemView
import com.tencent.wegame.livestream.attention.item.PairAttentionItem
import com.tencent.wegame.livestream.attention.item.SessionItemAdapter
import com.tencent.wegame.livestream.attention.item.SpaceItemAdapter
import com.tencent.wegame.livestream.attention.item.TitleBean2
import com.tencent.wegame.livestream.attention.item.UploaderHiddenAdapter
import com.tencent.wegame.livestream.attention.item.UploaderItem
import com.tencent.wegame.livestream.protocol.RecommendOrAttentionResult
import com.tencent.wegamex.service.business.SessionServiceProtocol
import cache.http.CacheErrorCode
import app.swipe.RefreshLayout
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.adapter.data.ItemFactory
import app.adapter.data.ObjectAdapter
import app.adapter.core.AdapterItem
import view.registry.ViewBinderRegistry
import app.service2.ServiceLocator

/**
 * 关注主播列表页
 */
class MyAttentionFragment : DSSmartLoadFragment() {


    /**
     * Root of the inflated layout, cast in onLayoutInflated. Its listener drives refresh and
     * paging, and its load-more switch follows loader.hasMore().
     */
    var refreshLayout: WGRefreshLayout? = null

    private var recyclerView: RecyclerView? = null

    /**
     * Progress indicator started before each first-page request and stopped on both the success
     * and the failure path.
     */
    var refreshWidget: WGRefreshWidget? = null

    /**
     * Wraps page_helper_root_view to show loading, an error state with a retry action, or nothing
     * once a page arrives.
     */
    var stateView: PageHelper? = null

    var listAdapter: ObjectAdapter? = null

    /**
     * Created in onLayoutInflated before the first reload; the callback dereferences it with !!,
     * which holds because the callback can only fire after that.
     */
    var loader: AttentionLoader? = null     // 分页加载

    /**
     * Lists accumulate across pages; onSuccess only appends, so they are cleared before each
     * first-page reload (pull-to-refresh or retry), and buildItems always rebuilds from the full set.
     */
    val liveOpenedList: ArrayList<LiveStreamInfo> = ArrayList()   // '正在直播' 分组
    val restingList: ArrayList<LiveStreamInfo> = ArrayList()      // '休息中' 分组
    val offlineList: ArrayList<LiveStreamInfo> = ArrayList()      // 标题为 my_attention_fragment 的分组


    /**
     * Counts taken from the first page after a reset and used in the section titles. buildItems
     * sets them only while totalCount is still 0, so later pages do not change the headings.
     */
    private var livingCount: Int = 0
    private var totalCount: Int = 0
    /**
     * These three flags go into every report call and stay false until buildItems first captures
     * the counts.
     */
    private var hasOfflineList: Boolean = false // offlineList 是否非空
    private var hasLiving: Boolean = false // 有无“正在直播”主播
    private var hasResting: Boolean = false // 有无“休息中”主播

    override fun getLayoutResId(): Int =
        LayoutIds.fragment_live_stream_my_attention

    /**
     * Reports exposure of the follow module with the current flags; before the first successful
     * page all three are still false.
     */
    override fun onVisible() {
        super.onVisible()
        reportRecommendOrFollowModuleExpose(
            Module.my_follows_detail,
            hasOfflineList,
            hasLiving,
            hasResting
        )
    }

    /**
     * Receives the loader's results. Both paths end in resetLoadingState, which clears the pull
     * and load-more indicators and then either hides the state view or fills it.
     */
    private val callback = object : AttentionCallback {
        override fun onFailure() {
            refreshWidget?.stop()
            // With no network the disconnect error is shown, otherwise a generic response failure;
            // either way showStateMessage offers a retry that restarts from page one.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                resetLoadingState(CacheErrorCode.DISCONNECT.message, CacheErrorCode.DISCONNECT.code)
            } else {
                resetLoadingState(
                    CacheErrorCode.RESPONSE_FAILED.message,
                    CacheErrorCode.RESPONSE_FAILED.code
                )
            }
        }

        override fun onSuccess(result: RecommendOrAttentionResult) {
            // A null or empty list adds nothing, but the rows are still rebuilt, so the counts and
            // the end-of-list marker can still change.
            if (result.followed_lists != null && result.followed_lists!!.isNotEmpty()) {
                // is_opened 为 1 表示正在直播，其余归入休息中
                for (liveOpenedInfo in result.followed_lists!!) {
                    // Every anchor in this list is marked as followed before it is shown.
                    liveOpenedInfo.is_followed = true
                    if (liveOpenedInfo.is_opened == 1) {
                        liveOpenedList.add(liveOpenedInfo)
                    } else {
                        restingList.add(liveOpenedInfo)
                    }
                }
            }

            listAdapter?.let {
                // Rebuilds every row from the accumulated lists instead of appending. hasMore is
                // read after the loader has already advanced its offset for this page.
                it.replaceObjects(buildItems(result.living_count, result.total, loader!!.hasMore()))
            }

            // Turns load-more off once the last page has been added.
            refreshLayout?.setLoadEnabled(loader!!.hasMore())

            // 关闭加载状态
            resetLoadingState("", 0)
        }

    }

    /**
     * Ends whichever gesture started the request, stops the widget, and then shows the message and
     * code. Used by both the success and the failure path.
     */
    private fun resetLoadingState(message: String, code: Int) {
        if (refreshLayout?.isLoading() == true) {
            refreshLayout?.setLoading(false)
        }
        if (refreshLayout?.isRefreshing() == true) {
            refreshLayout?.setRefreshing(false)
        }
        refreshWidget?.stop()
        showStateMessage(message, code)
    }

    override fun onLayoutInflated(view: View?) {
        super.onLayoutInflated(view)

        // The inflated root must be a WGRefreshLayout; any other root, or null, makes this cast
        // throw.
        refreshLayout = view as WGRefreshLayout
        refreshLayout?.setRefreshEnabled(true)
        refreshLayout?.setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {
                // Clearing here is needed because onSuccess only appends. Setting totalCount back
                // to 0 also lets buildItems capture the new first page's counts.
                liveOpenedList.clear()
                restingList.clear()
                offlineList.clear()
                totalCount = 0
                livingCount = 0
                loader?.reload()
            }

            override fun onRefreshFinished() {
                // loadMore sends nothing once hasMore() is false, so further triggers after the
                // last page do nothing.
                loader?.loadMore()
            }
        })

        recyclerView = view.findViewById(LivestreamViewIds.recycler_view) as RecyclerView
        recyclerView?.layoutManager = LinearLayoutManager(context)

        // The state view gets the C3 background before PageHelper wraps it.
        view.findViewById<View>(LivestreamViewIds.page_helper_root_view).let {
            it.setBackgroundColor(
                it.context.resources.getColor(LiveColorRes.C3)
            )
            stateView = PageHelper(it)
        }
        refreshWidget = view.findViewById(LivestreamViewIds.refresh_widget) as WGRefreshWidget



        listAdapter = ObjectAdapter(context)
        recyclerView?.adapter = listAdapter

        // First load: the widget and the state view show progress until the callback reaches
        // resetLoadingState.
        refreshWidget?.start()
        loader = AttentionLoader(callback)
        loader?.reload()

        stateView?.showLoading()
    }

    /**
     * Builds the rows in this order: an optional message, live pairs, offline rows, resting rows,
     * and an end marker, with EmptyBean spacers between non-empty sections. It also sends one
     * exposure report that joins the reportString of every shown anchor.
     */
    private fun buildItems(
        livingCount: Int,
        total: Int,
        hasMore: Boolean
    ): ArrayList<AttentionItem> {
        // Counts are captured once per reset. For example, a first page with total 12 and living 5
        // gives hasLiving true and hasResting true (12 > 5), and later pages keep these values.
        if (totalCount == 0) {
            totalCount = total
            this.livingCount = livingCount
            hasLiving = this.livingCount > 0
            hasResting = totalCount > this.livingCount
            hasOfflineList = offlineList.isNotEmpty()
        }
        val list: ArrayList<AttentionItem> = ArrayList()
        val stringBuilder = StringBuilder()
        if (liveOpenedList.isNotEmpty()) {
            val livingText = "正在直播（${this.livingCount}）"
            list.add(TitleBean2(livingText))
            // Live anchors go two per row, at indices 0, 2, 4 and so on; an odd count leaves the
            // last row with sec set to null.
            for (index in liveOpenedList.indices step 2) {
                val info = liveOpenedList[index]
                info.initReportInfo(
                    "my_follows_detail",
                    index * 2,
                    hasOfflineList,
                    hasLiving,
                    hasResting
                )
                // '$' only separates entries: the first entry gives "a", and the next gives "a$b".
                stringBuilder.append(if (stringBuilder.isNotEmpty()) "$" + info.reportString else info.reportString)
                val sec: LiveStreamInfo? = if (liveOpenedList.size > index + 1) {
                    liveOpenedList[index + 1]
                } else {
                    null
                }
                sec?.initReportInfo(
                    "my_follows_detail",
                    index * 2 + 1,
                    hasOfflineList,
                    hasLiving,
                    hasResting
                )
                sec?.apply {
                    stringBuilder.append(if (stringBuilder.isNotEmpty()) "$" + this.reportString else this.reportString)
                }
                list.add(PairAttentionItem(liveOpenedList[index], sec).apply {
                    setHeaderVisible(true)
                    setFooterVisible(true)
                })
            }
        }
        if (offlineList.isNotEmpty()) {
            if (list.isNotEmpty()) {
                list.add(EmptyBean())
            }
            list.add(TitleBean2(ResourceUtils.getString(LiveStreamStringIds.my_attention_fragment)))
            // Each offline anchor gets its own row. Its position comes from indexOf, so equal
            // entries share the index of the first match.
            for (info in offlineList) {
                info.initReportInfo(
                    "my_follows_detail",
                    offlineList.indexOf(info),
                    hasOfflineList,
                    hasLiving,
                    hasResting
                )
                stringBuilder.append(if (stringBuilder.isNotEmpty()) "$" + info.reportString else info.reportString)
                list.add(ListAttentionItem(arrayListOf(info)).apply {
                    setHeaderVisible(liveOpenedList.isNotEmpty() || restingList.isNotEmpty())
                    setFooterVisible(liveOpenedList.isNotEmpty())
                })
            }
        }
        if (restingList.isNotEmpty()) {
            if (list.isNotEmpty()) {
                list.add(EmptyBean())
            }
            // The resting count is derived, not counted: total 12 with 5 living shows 休息中（7）,
            // however many resting anchors have loaded so far.
            list.add(TitleBean2("休息中（${totalCount - this.livingCount}）"))
            for (info in restingList) {
                info.initReportInfo(
                    "my_follows_detail",
                    restingList.indexOf(info),
                    hasOfflineList,
                    hasLiving,
                    hasResting
                )
                stringBuilder.append(if (stringBuilder.isNotEmpty()) "$" + info.reportString else info.reportString)
                list.add(LiveStreamListBean(arrayListOf(info)).apply {
                    setHeaderVisible(true)
                    setFooterVisible(liveOpenedList.isNotEmpty())
                })
            }
        }

        // One exposure report per rebuild, covering every anchor loaded so far, not just the new
        // page.
        reportRecommendOrFollowAnchorListExpose(
            Module.my_follows_detail,
            stringBuilder.toString()
        )

        // With no live anchors, a message row goes first. Being not logged in, being logged in
        // with nothing resting, and being logged in with resting anchors each pick a different
        // string.
        if (liveOpenedList.isEmpty()) {
            val text: String = if (ServiceLocator.get(SessionServiceProtocol::class.java).isUserLoggedIn()) {
                if (restingList.isEmpty()) {
                    ResourceUtils.getString(LiveStreamStringIds.my_attention_fragment_2)
                } else {
                    ResourceUtils.getString(LiveStreamStringIds.my_attention_fragment_3)
                }
            } else {
                ResourceUtils.getString(LiveStreamStringIds.my_attention_fragment_1)
            }
            val messageItem = MessageAttentionItem(text).apply {
                // list.isEmpty() is read before the insert below, so the message is visible only
                // when it is the only row.
                visible = list.isEmpty()
            }
            list.add(0, messageItem)
            // A spacer separates the message from any section that follows.
            if (list.size > 1) {
                list.add(1, EmptyBean())
            }
        }
        // The bottom marker appears only after the final page, and only when there are offline or
        // resting rows.
        if ((offlineList.isNotEmpty() || restingList.isNotEmpty()) && !hasMore) {
            list.add(EmptyAttentionItem())
        }
        return list
    }

    /**
     * A null or empty message hides the state view. Otherwise the code and message are shown with
     * a retry that does the same reset as pull-to-refresh, and also shows loading and starts the
     * widget.
     */
    private fun showStateMessage(message: String?, errorCode: Int) {
        if (TextUtils.isEmpty(message)) {
            stateView?.hide()
        } else {
            stateView?.showEmpty(errorCode, message) {
                // 重新加载
                stateView?.showLoading()
                refreshWidget?.start()
                liveOpenedList.clear()
                restingList.clear()
                offlineList.clear()
                totalCount = 0
                livingCount = 0
                loader?.reload()
            }
        }
    }

    /**
     * Maps each AttentionItem subtype to its view and returns null for any other subtype; a null
     * context makes the !! throw.
     */
    object ViewHolderFactory : ItemFactory<AttentionItem> {
        override fun createItem(context: Context?, item: AttentionItem?): AdapterItem? {
            return when (item) {
                is MessageAttentionItem -> MessageItemView(context!!, item)
                is EmptyBean -> SpaceItemAdapter(context!!, item)
                is TitleBean2 -> SessionItemAdapter(context!!, item)
                is PairAttentionItem -> LiveStreamItem(context!!, item)
                is ListAttentionItem -> UploaderItem(context!!, item)
                is LiveStreamListBean -> UploaderHiddenAdapter(context!!, item)
                is EmptyAttentionItem -> HitBottomItem(context!!, item)
                else -> return null
            }
        }
    }

    /**
     * Runs on every fragment construction and registers the same factory object for AttentionItem
     * each time.
     */
    init {
        ViewBinderRegistry.getInstance().registerFactory(AttentionItem::class.java, ViewHolderFactory)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
