/*
 * Base fragment for a pull-to-refresh feed list: onCreateView builds the adapter, an optional
 * empty/error footer, an optional spacer header, optional split and end marker entities and an
 * optional autoplay controller, then starts the first load after a short delay. Subclasses supply
 * the data provider, the layout and the empty item, and push results back through dataChanged,
 * topDataChanged and queryFailure. dataChanged merges results into feedsItems, deduplicated by
 * label through feedsIds, and hands the whole list to the adapter. Refresh and load-more gestures
 * go to the data provider, and scroll events reach onScrollListeners only while the fragment is
 * visible to the user.
 */
package com.tencent.wegame.feeds

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import view.registry.ViewBinderRegistry
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.appbase.WGFragment
import com.tencent.wegame.autoplay.AutoPlayRecyclerViewController
import com.tencent.wegame.autoplay.AutoPlayStrategy
import com.tencent.wegame.feeds.exposure.VisibleItemCallback
import com.tencent.wegame.feeds.label.LabelProvider
import com.tencent.wegame.feeds.label.RefreshRecyclerView
import com.tencent.wegame.feeds.viewitem.ViewItemBuilder

/**
 * Subclasses must implement createDataProvider, createEmptyItem and getLayoutResId; the open hooks
 * default to 0 or null, which turns the matching feature off.
 */
abstract class CommFeedsFragment : WGFragment(), FeedsTyped<Any> {
    protected var refreshableRecyclerView: RefreshRecyclerView? = null
    var adapter: FeedsBeanAdapter? = null
        protected set
    protected var newFeedsSplitEntity: FeedsSplitEntity? = null
    protected var newFeedsEndEntity: NewFeedsSplitEntity? = null
    protected var emptyItem: FeedsPageView? = null
    /**
     * Top items are kept apart from feedsItems and are not cleared by a network refresh;
     * dataChanged only counts them when choosing the empty state.
     */
    protected val topFeedsItems = ArrayList<Any>()
    protected val feedsItems = ArrayList<Any>()
    /**
     * Holds the labels of the LabelProvider items in feedsItems, and is cleared together with it,
     * so a label is either new or already has an entry.
     */
    protected val feedsIds = HashSet<String>()
    /**
     * Fed by the single scroll listener installed in initListView, which drops events while the
     * fragment is not visible to the user.
     */
    protected val onScrollListeners = mutableListOf<RecyclerView.OnScrollListener>()
    private var needsAddSplit: Boolean = false

    protected var toTopHeightItem: FloatHeaderViewItem? = null

    protected var rootView: View? = null

    /**
     * If the returned listener is also a VisibleItemCallback, onInVisible calls its onIdle.
     */
    open fun feedsVisibleListener(): RecyclerView.OnScrollListener? = null


    protected var feedsVisibleListener: RecyclerView.OnScrollListener? = null

    protected var dataProvider: RefreshStateListener? = null

    /**
     * The value is used as the height of the end marker entity; a value of 0 or less means no end
     * marker is created.
     */
    open fun feedsEndViewLayout() = 0

    abstract fun createDataProvider(): RefreshStateListener

    abstract fun createEmptyItem(): FeedsPageView?

    open fun newFeedsSplitLayout(): Int = 0

    // Height of the spacer header added above the feeds; 0 means no spacer
    open fun feedToTopHeight(): Int = 0

    /**
     * Created only when createAutoPlayStrategy returns a strategy; visibility changes are
     * forwarded to it.
     */
    protected var autoPlayRecyclerViewController: AutoPlayRecyclerViewController? = null

    open fun createAutoPlayStrategy(): AutoPlayStrategy? = null

    /**
     * Order matters: the data provider exists before the refresh listeners that call it, and the
     * adapter exists before extras, the footer, setAdapter and the headers added in initListView.
     * The first load is posted 100 ms later on the main handler, so it runs after this view is
     * returned; autoLoad() returning false skips it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dataProvider = createDataProvider()

        rootView = inflater.inflate(getLayoutResId(), container, false)
        // The layout must contain this id as a RefreshRecyclerView, otherwise the cast throws.
        refreshableRecyclerView = rootView!!.findViewById<View>(R.id._refreshable_recycler_view_) as RefreshRecyclerView

        adapter = buildAdapter()

        val dataMap = prepareContextData()
        if (dataMap != null) {
            adapter?.putExtras(dataMap)
        }

        emptyItem = createEmptyItem()
        if (emptyItem != null) {
            // The holder's view type is registered before it is added as a footer so the adapter
            // can bind it.
            ViewBinderRegistry.getInstance().registerViewType(emptyItem!!.getAdapterHolder().javaClass)
            adapter?.addFooter(emptyItem!!.getAdapterHolder())
        }
        refreshableRecyclerView!!.setAdapter(adapter)

        initListView()

        AppMainHandler.getInstance().postDelayed({
            if (autoLoad()) {
                emptyItem?.onDestroy()
                dataProvider?.onEnabledChanged(false)
            }
        }, 100)

        val autoPlayStrategy = createAutoPlayStrategy()
        if (autoPlayStrategy != null) {
            val recyclerView = refreshableRecyclerView!!.recyclerView
            autoPlayRecyclerViewController = AutoPlayRecyclerViewController(
                recyclerView, adapter!!, autoPlayStrategy)
        }


        return rootView!!
    }

    /**
     * Returns true only when a new entry is added. A LabelProvider whose label is already known
     * replaces the first entry with that label in place and returns false; a null label counts as
     * "". Example: with [A "1", B "2"], adding B' with label "2" gives [A, B'] and false. Items
     * that are not LabelProviders are always added, with no deduplication.
     */
    private fun addItem(item: Any?, atTop: Boolean): Boolean {
        if (item == null) {
            return false
        }

        if (item is LabelProvider) {
            val id = item.getLabel() ?: ""
            if (feedsIds.add(id)) {
                if (atTop) {
                    feedsItems.add(0, item)
                } else {
                    feedsItems.add(item)
                }
                return true
            } else {
                var index = 0
                for (inItem in feedsItems) {
                    if (inItem is LabelProvider && TextUtils.equals(inItem.getLabel() ?: "", item.getLabel() ?: "")) {
                        break
                    }
                    index++
                }
                feedsItems[index] = item
                return false
            }
        }

        if (atTop) {
            feedsItems.add(0, item)
        } else {
            feedsItems.add(item)
        }

        return true;
    }

    open fun addHeader() {
        val feedToToHeight = feedToTopHeight()
        if (feedToToHeight > 0) {
            toTopHeightItem = FloatHeaderViewItem(context!!, feedToTopHeight())
            adapter?.addHeader(toTopHeightItem)
        }
    }


    /**
     * Chooses the empty state first: a network refresh with no data shows the no-data tip,
     * otherwise the footer is refreshed if anything is left to show. A network refresh then clears
     * the old list so the result replaces it, while a local refresh inserts at the top.
     */
    open fun dataChanged(isLocal: Boolean, isRefresh: Boolean, onceCache: Boolean, newDataList: List<Any>) {
        if (alreadyDestroyed()) {
            return
        }

        if (isRefresh && !isLocal && newDataList.size == 0) {
            emptyItem?.showError(0, getNoDataTip())
        } else if (newDataList.size != 0 || feedsItems.size != 0 || topFeedsItems.size != 0) {
            emptyItem?.refresh()
        } else {
            emptyItem?.showError(0, getNoDataTip())
        }

        // 如果不是从缓存中读取且调用的是刷新方法，此时需要清除历史数据
        if (!isLocal && isRefresh) {
            feedsItems.clear()
            feedsIds.clear()
        }

        var addCount = 0

        var insertAtTop = false

        if (isLocal && isRefresh) {
            insertAtTop = true
        }


        // The list is reversed because each item goes to index 0, which keeps the original order.
        // Example: new [x, y] over [a]: y gives [y, a], then x gives [x, y, a].
        val idList = if (insertAtTop) newDataList.asReversed() else newDataList

        for (item in idList) {
            if (addItem(item, insertAtTop)) {
                addCount++
            }
        }

        // The split marker is moved only when some items, but not all of them, are new, so it ends
        // up just below the new block. Example: 3 new labels on top of 7 older entries puts the
        // split at index 3. If the split was not in the list, remove does nothing and it is
        // inserted.
        if (insertAtTop) {  // 插入更新的内容之后，移除之前插入的分隔条
            if (newFeedsSplitEntity != null) {
                if (addCount > 0 && addCount < feedsItems.size) {
                    needsAddSplit = feedsItems.size != 0 && newDataList.size != 0
                    feedsItems.remove(newFeedsSplitEntity!!)
                    if (needsAddSplit) {
                        feedsItems.add(addCount, newFeedsSplitEntity!!)
                    }
                }
            }
        }

        // The hooks get the count of new entries only; replaced duplicates are not counted.
        if (isRefresh) {
            onRefreshNewItem(onceCache, addCount)
        } else {
            onLoadMoreNewItem(onceCache, addCount)
        }

        adapter?.replaceObjects(feedsItems)
    }

    /**
     * Clearing removes every header except the FloatHeaderViewItem spacer, so the top offset
     * survives a reload.
     */
    open fun topDataChanged(clear: Boolean, isRefresh: Boolean, onceCache: Boolean, topDataList: List<Any>) {
        if (clear) {
            adapter?.headers?.forEach {
                if (it !is FloatHeaderViewItem) {
                    adapter?.removeHeader(it)
                }
            }
            topFeedsItems.clear()
        }

        topFeedsItems.addAll(topDataList)
        adapter?.addBeans(topDataList)

        emptyItem?.refresh()
        adapter?.notifyDataSetChanged()
    }

    open fun onRefreshNewItem(isCache: Boolean, newItemCount: Int) {
    }

    open fun onLoadMoreNewItem(isCache: Boolean, newItemCount: Int) {
    }

    /**
     * Needs onCreateView to have run, because the view is dereferenced with !!.
     */
    fun refresh() {
        refreshableRecyclerView!!.finishRefresh()
    }

    open fun resetRefreshlayout(tag: Boolean, refresh: Boolean) {
        refreshableRecyclerView?.showLoading()
        refreshableRecyclerView?.hideLoading()

        refreshableRecyclerView?.setLoadMoreEnabled(tag)
        refreshableRecyclerView?.setRefreshing2(refresh)

        // When not refreshing, the end marker is moved to the tail and a split marker that would
        // sit directly above it is dropped. Example: [a, b, split, end] becomes [a, b, end].
        if (!refresh && feedsItems.size > 0 && newFeedsEndEntity != null) {
            feedsItems.remove(newFeedsEndEntity as Any)
            if (newFeedsSplitEntity != null && feedsItems.get(feedsItems.size - 1) == newFeedsSplitEntity) {
                feedsItems.remove(newFeedsSplitEntity as Any)
            }
            feedsItems.add(newFeedsEndEntity as Any)
        }

        adapter?.replaceObjects(feedsItems)
    }

    open fun initListView() {
        // A pull-to-refresh calls onDataChanged on the provider, and load-more calls
        // onEnabledChanged(true).
        refreshableRecyclerView?.setRefreshListener(object : RefreshRecyclerView.RefreshListener {
            override fun onRefresh() {
                dataProvider?.onDataChanged()
            }

            override fun onLoadMore() {
                dataProvider?.onEnabledChanged(true)
            }
        })

        refreshableRecyclerView?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if(!isVisibleToUser) return
                onScrollListeners.forEach {
                    it.onScrollStateChanged(recyclerView, newState)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if(!isVisibleToUser) return
                onScrollListeners.forEach {
                    it.onScrolled(recyclerView, dx, dy)
                }
            }
        })

        feedsVisibleListener = feedsVisibleListener()
        if (feedsVisibleListener != null) {
            refreshableRecyclerView?.recyclerView?.addOnScrollListener(feedsVisibleListener!!)
        }

        // The split and end marker entities share the recycler view and each gets its own
        // scroll-to-top callback from createSmoothToTopCallback.
        if (newFeedsSplitLayout() > 0) {
            newFeedsSplitEntity = FeedsSplitEntity().apply {
                this.refreshableView = refreshableRecyclerView
                height = newFeedsSplitLayout()
                this.scrollToTopListener = createSmoothToTopCallback()
            }
        }

        if (feedsEndViewLayout() > 0) {
            newFeedsEndEntity = NewFeedsSplitEntity().apply {
                height = feedsEndViewLayout()
                this.refreshableView = refreshableRecyclerView
                this.scrollToTopListener = createSmoothToTopCallback()
            }
        }

        // Headers are added last, after the adapter is set on the view.
        addHeader()
    }

    open fun createSmoothToTopCallback() : FeedsScrollToTopListener? {
        return null
    }

    open fun autoLoad(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The error replaces the list only when the adapter has no items, so a failed load-more keeps
     * the content already shown.
     */
    open fun queryFailure(isCache: Boolean, isRefresh: Boolean, resultCode: Int, errorMsg: String) {
        emptyItem?.refresh()
        if (adapter?.getItems()?.isEmpty() == true) {
            emptyItem?.showError(resultCode, errorMsg)
        }
    }

    open fun getNoDataTip(): String {
        return "暂无内容"
    }

    open fun prepareContextData(): Map<String, Any>? {
        return null;
    }

    /**
     * Does nothing before onCreateView, while the adapter is still null.
     */
    fun setContextData(contextData: Map<String, Any>) {
        adapter?.putExtras(contextData)
    }

    abstract fun getLayoutResId(): Int

    open fun buildAdapter(): FeedsBeanAdapter {
        return FeedsBeanAdapter(context!!)
    }

    companion object {
        /**
         * Runs once when the class is initialised, so the split holders and the spacer type are
         * registered before any instance builds its adapter.
         */
        init {
            ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(FeedsSplitHolder::class.java)
            ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(NewFeedsSplitHolder::class.java)
            ViewBinderRegistry.getInstance().registerViewType(FloatHeaderViewItem::class.java)
        }
    }

    /**
     * Pauses autoplay and tells a VisibleItemCallback listener that scrolling is idle while the
     * fragment is hidden.
     */
    override fun onInVisible() {
        super.onInVisible()
        autoPlayRecyclerViewController?.onVisibilityChanged(false)
        (feedsVisibleListener as? VisibleItemCallback)?.onIdle()
        autoPlayRecyclerViewController?.onVisibilityChanged(false)
    }

    override fun onVisible() {
        super.onVisible()
        autoPlayRecyclerViewController?.onVisibilityChanged(true)
    }
}
