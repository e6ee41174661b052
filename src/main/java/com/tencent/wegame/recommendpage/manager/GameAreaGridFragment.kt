/*
 * Shows game areas as a sectioned grid, fed by a page-load view model that the subclass supplies.
 * The observer set up in onInitView passes each response to showAreas, which flattens it into
 * listItems and hands that list to the SectionAdapter under the grid scene. In listItems each
 * AreaInfo is followed by an AreaMoreInfo when the area is not ended. "LoadMoreArea" events on the
 * adapter bus carry a further page for one area, and mergeAreaInfo appends it to the view model's
 * own list before redrawing. initRecycler runs before the observer is attached, so the adapter and
 * factories exist when the first response arrives.
 */
package com.tencent.wegame.recommendpage.manager

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import app.adapter.event.EventListener2
import app.adapter.group.ChildrenProvider
import app.adapter.group.SectionAdapter
import view.registry.ViewBinderRegistry
import com.tencent.qqlive.utils.CollectionUtils
import app.log2.Logger
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.VCBaseFragment
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.gamelibrary.viewmodel.PageLoadViewModel
import com.tencent.wegame.recommendpage.manager.protocol.AreaInfo
import com.tencent.wegame.recommendpage.manager.protocol.AreaItemInfo
import com.tencent.wegame.recommendpage.manager.protocol.GetAreaListRequestBody
import com.tencent.wegame.recommendpage.manager.protocol.GetAreaListRsp
import com.tencent.wegame.recommendpage.manager.viewmodel.GetMyFocusAreasModel

abstract class GameAreaGridFragment : VCBaseFragment() {

    protected var recyclerView: RecyclerView? = null
        private set
    private var adapter: SectionAdapter? = null

    private var stateHelper: PageHelper? = null

    /**
     * The flat provider list that showAreas rebuilds; findAreaPosition walks it in the same order.
     */
    private val listItems = ArrayList<ChildrenProvider>()

    override fun onInitView() {
        super.onInitView()
        setContentLayout(R.layout.fragment_game_area_grid)

        stateHelper = PageHelper(findViewById(R.id.empty_container_view))

        initRecycler()
        // 监听加载数据回调
        pageLoadViewModel.observe(this, Observer { response: GetAreaListRsp? ->
            showAreas(response!!.areas)
            // Areas were already redrawn on success and on failure alike; only the empty-state
            // view depends on the outcome.
            if (response.isSuccess()) {
                if (!CollectionUtils.isEmpty(response.areas)) {
                    stateHelper?.hide()
                } else {
                    stateHelper?.showEmpty(response.result, defaultTitle)
                }
            } else {
                Logger.error(TAG, "getPageLoaderViewModel load error result:" + response.result + ", msg:" + response.errmsg)
                // The retry empty view appears only when a failed response has no areas; otherwise
                // the kept areas show again and the toast alone reports the error.
                if (CollectionUtils.isEmpty(response.areas)) {
                    stateHelper?.showEmpty(response.result, response.errmsg, this::loadData)
                } else {
                    stateHelper?.hide()
                }

                // Falls back to a fixed string when the response has no message.
                ToastUtil.showToast(if (TextUtils.isEmpty(response.errmsg)) ResourceUtils.getString(R.string.game_area_grid_fragment) else response.errmsg)
            }
        })
        pageLoadViewModel.setLoadStateListener(object : PageLoadViewModel.LoadStateListener {
            override fun onLoadStateChanged(start: Boolean, end: Boolean) {
                // Shows the loading view on every state change, whatever start and end are.
                stateHelper?.showLoading()
            }
        })
    }

    protected open fun getAreas2(): List<AreaInfo> {
        // Returns the view model's live list, so mergeAreaInfo edits it in place; before any
        // response this is a new empty list, and merges match nothing.
        return if (pageLoadViewModel.value != null) {
            pageLoadViewModel.value!!.areas
        } else {
            ArrayList()
        }
    }

    protected fun getAdapter(): SectionAdapter? {
        return adapter
    }

    protected open val defaultTitle: String
        get() = ResourceUtils.getString(R.string.game_area_grid_fragment_1)

    protected open fun initRecycler() {

        val column = AreaLayoutUtil.columnCount
        recyclerView = findViewById(R.id.recyclerview) as RecyclerView
        adapter = SectionAdapter(
            activity, recyclerView, column
        )
        recyclerView?.adapter = adapter

        ViewBinderRegistry.getInstance().registerFactory(AreaInfo::class.java, AreaInfoViewCreator)
        // This key is the one showAreas passes to replaceSections, so AreaItemInfo children are
        // built by AreaItemInfoViewCreator.
        ViewBinderRegistry.getInstance().registerKeyedFactory(
            AreaItemInfo::class.java,
            AreaItemAdapter.gridScene,
            AreaItemInfoViewCreator
        )

        ViewBinderRegistry.getInstance()
            .registerFactory(AreaMoreInfo::class.java, AreaMoreInfoViewCreator)
        // The event must be an AreaInfo holding the next page of one area.
        adapter!!.bus.register("LoadMoreArea", EventListener2 { sender, type, event -> mergeAreaInfo(event as AreaInfo) })
    }

    /**
     * Counts one position for each AreaInfo plus one per item, and one for every other provider.
     * For [A with 3 items, More, B], A gives 0+3+1=4 and More gives 5, so B returns 5. If no type
     * matches, the total count is returned.
     */
    protected fun findAreaPosition(areaInfo: AreaInfo): Int {
        var position = 0
        for (provider in listItems) {
            if (provider is AreaInfo) {
                if (provider.areaType == areaInfo.areaType) {
                    return position
                }
                position += provider.areaItemInfos.size
            }
            position++
        }
        return position
    }

    private fun mergeAreaInfo(info: AreaInfo) {
        val areas = getAreas2()
        for (areaInfo in areas) {
            // Every area of the matching type gets the new items and the new paging state; an
            // isEnd of true drops its AreaMoreInfo on redraw.
            if (areaInfo.areaType == info.areaType) {
                (areaInfo.areaItemInfos as MutableList).addAll(info.areaItemInfos)
                areaInfo.nextIndex = info.nextIndex
                areaInfo.isEnd = info.isEnd
            }
        }
        // The hook and the focus flag run only for the newly added items.
        for (areaItemInfo in info.areaItemInfos) {
            onBindAreaItem(areaItemInfo)
            updateFocusState(areaItemInfo)
        }
        showAreas(areas)
    }

    protected fun updateFocusState(areamItemInfo: AreaItemInfo) {

        // This model is activity-scoped, so the focus list is shared with the activity's other
        // fragments.
        val focusAreas = ViewModelProviders.of(activity!!).get(GetMyFocusAreasModel::class.java).getFocusAreaItemList()

        for (areaItemInfo in focusAreas) {
            // An item is focused only when both gameId and areaId match; otherwise it is reset to
            // false.
            if (areamItemInfo.gameId == areaItemInfo.gameId && areamItemInfo.areaId == areaItemInfo.areaId) {
                areamItemInfo.isFocus = true
                return
            }
        }
        areamItemInfo.isFocus = false
    }

    protected fun showAreas(areas: List<AreaInfo>) {

        listItems.clear()

        val size = areas.size
        for (i in 0 until size) {
            val areaInfo = areas[i]
            listItems.add(areaInfo)

            //添加查看更多
            if (!areaInfo.isEnd) {
                val areaMoreInfo = AreaMoreInfo()
                areaMoreInfo.areaTypeName = areaInfo.areaTypeName
                areaMoreInfo.areaType = areaInfo.areaType
                areaMoreInfo.startIndex = areaInfo.nextIndex
                // Only a more-row after the final area is flagged: unfinished areas [A, B] give
                // [A, moreA(false), B, moreB(true)], and if B is ended no row is flagged.
                areaMoreInfo.isLastItem = i == size - 1
                listItems.add(areaMoreInfo)
            }
        }

        // The hook runs before the adapter receives the list, so changes made there are displayed.
        onGroupBeansChanged(listItems)

        adapter?.replaceSections(listItems, AreaItemAdapter.gridScene)
    }

    /**
     * Empty by default; an override can change the providers before display.
     */
    protected open fun onGroupBeansChanged(groupBeans: ArrayList<ChildrenProvider>) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called for each item merged from a load-more event; empty by default.
     */
    protected open fun onBindAreaItem(areamItemInfo: AreaItemInfo) {

    }

    /**
     * The current value of this model is also the list that getAreas2 returns.
     */
    protected abstract val pageLoadViewModel: PageLoadViewModel<out GetAreaListRequestBody, GetAreaListRsp>

    /**
     * Passed as the retry action of the error empty view.
     */
    protected abstract fun loadData()
}
