/*
 * Adds an edit mode, focus adding and scroll-driven tab syncing on top of the area grid.
 * onInitView wires two adapter bus events and several activity-scoped observers. The focus list
 * size goes into an adapter extra, the edit flag rewrites every area item and redraws, and any
 * session change reloads the list. initRecycler adds touch and scroll listeners: a touch drag
 * makes scrolling update the activity's selected tab, while smoothMoveToPosition may defer a final
 * alignment until scrolling is idle. Tab syncing and mergeAreaInfo only act when the activity
 * implements OnSelectedListener or ListCallback.
 */
package com.tencent.wegame.recommendpage.manager

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import app.service2.ServiceLocator
import app.log2.Logger
import app.adapter.group.ChildrenProvider
import view.registry.ViewBinderRegistry
import com.tencent.wegame.gamelibrary.viewmodel.PageLoadViewModel
import com.tencent.wegame.recommendpage.manager.protocol.AreaInfo
import com.tencent.wegame.recommendpage.manager.protocol.AreaItemInfo
import com.tencent.wegame.recommendpage.manager.protocol.GetAreaListRequestBody
import com.tencent.wegame.recommendpage.manager.protocol.GetAreaListRsp
import com.tencent.wegame.recommendpage.manager.protocol.GetMyFocusAreaRsp
import com.tencent.wegame.recommendpage.manager.report.ReportHelper
import com.tencent.wegame.recommendpage.manager.viewmodel.GameAreaEditModel
import com.tencent.wegame.recommendpage.manager.viewmodel.GetAreaListModel
import com.tencent.wegame.recommendpage.manager.viewmodel.GetMyFocusAreasModel
import com.tencent.wegamex.service.business.SessionServiceProtocol

class EditAbleGameAreaGridFragment : GameAreaGridFragment() {

    /**
     * Key under which the current focused-area count is stored in the adapter's extras.
     */
    private val FOCUS_COUNT = "focusCount"

    /**
     * The model is scoped to activity!!, so its state is shared with the activity and its other
     * fragments; calling this before the fragment is attached throws.
     */
    private fun getGameAreaEditModel() = ViewModelProviders.of(activity!!).get(GameAreaEditModel::class.java)

    /**
     * The getter resolves the model on every access. Because it is activity-scoped, loaded results
     * outlive this fragment's view.
     */
    override val pageLoadViewModel: PageLoadViewModel<GetAreaListRequestBody, GetAreaListRsp> get() {
       return ViewModelProviders.of(activity!!).get(GetAreaListModel::class.java)
    }

    override fun onInitView() {
        super.onInitView()

        // Entering edit mode needs a logged-in session; otherwise the event is dropped without a
        // report. Setting true reaches applyEditMode through the observer registered below.
        getAdapter()!!.bus.register("editModel") { _, _, _ ->
            if (!ServiceLocator.get(SessionServiceProtocol::class.java).isUserLoggedIn()) {
                return@register
            }
            ReportHelper.reportAreaType(context!!, 1)
            ViewModelProviders.of(activity!!).get(GameAreaEditModel::class.java).setValue(true)
        }

        // The event payload must be an AreaItemInfo, or the cast throws.
        getAdapter()!!.bus.register("addGameArea") { _, _, data ->
            focusAreaItem(data as AreaItemInfo)
            ReportHelper.reportClick(context!!)
        }

        ViewModelProviders.of(activity!!).get(GetMyFocusAreasModel::class.java)
            .observe(this, Observer<GetMyFocusAreaRsp> { getMyFocusAreaRsp ->
                if (getMyFocusAreaRsp == null) {
                    return@Observer
                }
                // Null responses are skipped, so the extra keeps its last count until a real
                // response arrives.
                getAdapter()!!.putExtra(FOCUS_COUNT, getMyFocusAreaRsp.areas.size)
            })

        // LiveData replays its last value to a new active observer, so a re-created view reapplies
        // the current edit mode.
        getGameAreaEditModel().observe(this, Observer { editModel ->
            if (null != editModel) {
                applyEditMode(editModel)
            }
        })

        // Any session state emission, including the one replayed on registration, triggers a full
        // reload.
        ServiceLocator.get(SessionServiceProtocol::class.java)
            .getSessionState().observe(this, Observer {
                loadData()
            })
    }

    override fun initRecycler() {
        super.initRecycler()

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Logger.debug(
                    TAG,
                    "onScrollStateChanged smoothMoveToPosition tab newState:" + newState + ", " + isTouchScrolling
                )
                // Idle ends both a user drag and a programmatic scroll, so the touch flag is
                // cleared here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isTouchScrolling = false
                    if (pendingSmoothScroll) {
                        pendingSmoothScroll = false
                        // This is the second pass of a far move: the target is now on screen, so
                        // smoothMoveToPosition takes its in-view branch and aligns it to the top.
                        smoothMoveToPosition(recyclerView, targetPosition)
                    }
                } else {
                    // Only user-driven scrolling moves the tab, so programmatic scrolls do not
                    // override the tab the user picked.
                    if (isTouchScrolling) {
                        updateTab()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Logger.debug(TAG, "onScrolled smoothMoveToPosition isTouchScrolling:" + isTouchScrolling)
                if (isTouchScrolling) {
                    updateTab()
                }
            }
        })

         // Returning false leaves the event to RecyclerView's own handling. Only ACTION_MOVE sets
         // the flag, so a plain tap does not count as touch scrolling.
         recyclerView?.setOnTouchListener(object : View.OnTouchListener{
             override fun onTouch(v: View, event: MotionEvent): Boolean {
                 Logger.debug(
                     TAG,
                     "onTouch smoothMoveToPosition tab event:" + event
                 )
                 if (MotionEvent.ACTION_MOVE == event.action) {
                     isTouchScrolling = true
                 }
                 return false
             }

         })

        // This factory renders the GridAreaFootBean that onGroupBeansChanged appends.
        ViewBinderRegistry.getInstance().registerFactory(GridAreaFootBean::class.java) { context, bean ->
            GridAreaFootItem(context, bean)
        }
    }

    /**
     * Every load, including session-triggered reloads, is sent as manual and non-refresh.
     */
    override fun loadData() {
        pageLoadViewModel.load(
            GetAreaListRequestBody(),
            isRefresh = false,
            isManual = true
        )
    }

    /**
     * This stays true from the first ACTION_MOVE until the scroll state returns to idle.
     */
    var isTouchScrolling = false
    // Set when the target lies below the visible children; the move is finished once scrolling is idle.
    private var pendingSmoothScroll = false
    /**
     * This is the adapter position that the idle handler aligns once pendingSmoothScroll is set.
     */
    private var targetPosition = 0

    /**
     * Maps the first visible adapter item to an area type, then to that type's index in getAreas2.
     * It returns without changes when nothing is visible, when the item type is unknown, or when
     * no area matches.
     */
    private fun updateTab() {
        val recyclerView = recyclerView!!
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        val firstItem = layoutManager.findFirstVisibleItemPosition()
        if (firstItem == RecyclerView.NO_POSITION) {
            Logger.warn(TAG, "updateTab smoothMoveToPosition NO_POSITION")
            return
        }

        // Group headers and "more" items carry areaType, while plain items carry type. Any other
        // item, such as the footer, yields null.
        val firstDataItem = getAdapter()!!.getItem(firstItem)
        var areaType =
            when (firstDataItem) {
                is AreaGroupAdapter -> {
                    Logger.debug(
                        TAG,
                        "AreaGroupItem smoothMoveToPosition firstItem:" + firstDataItem.data
                    )

                    firstDataItem.data.areaType
                }
                is AreaItemAdapter -> {
                    Logger.debug(
                        TAG,
                        "AreaItem smoothMoveToPosition firstItem:" + firstDataItem.data
                    )
                    firstDataItem.data.type
                }
                is AreaMoreItem -> {
                    Logger.debug(
                        TAG,
                        "AreaMoreItem smoothMoveToPosition firstItem:" + firstDataItem.data
                    )

                    firstDataItem.data.areaType

                }
                else -> null
            }

        if (areaType == null) {
            Logger.warn(TAG, "updateTab smoothMoveToPosition areaType == null")
            return
        }

        var newTabPosition = -1
        // Example: if the area types are [A, B, C] and the first visible item has type B, the
        // index is 1. When types repeat, the last match wins.
        getAreas2().forEachIndexed { index, areaInfo ->
            if (areaType != null && areaInfo.areaType == areaType) {
                newTabPosition = index
            }
        }

        if (newTabPosition == -1) {
            Logger.warn(TAG, "updateTab smoothMoveToPosition newTabPosition -1")
            return
        }

        Logger.debug(
            TAG,
            "updateTab smoothMoveToPosition newTabPosition:" + newTabPosition + ", "
        )

        if (activity is OnSelectedListener) {
            Logger.debug(
                TAG,
                "updateTab smoothMoveToPosition call onChangePosition"
            )
            (activity as OnSelectedListener).onSelected(newTabPosition)
        }
    }

    /**
     * Handles three cases. If the target is above the visible range, a plain smooth scroll leaves
     * it at the top. If it is visible, the view scrolls by that child's top offset. If it is
     * below, a smooth scroll only brings it on screen, so alignment is finished later. Example:
     * children cover 10..20; position 15 gives child index 5, and the list scrolls by its top.
     */
    private fun smoothMoveToPosition(view: RecyclerView, position: Int) {
        val firstItem = view.getChildLayoutPosition(view.getChildAt(0))
        val lastItem = view.getChildLayoutPosition(view.getChildAt(view.childCount - 1))
        Logger.debug(
            TAG,
            "smoothMoveToPosition position:" + position + ", firstItem:" + firstItem + ", lastItem:" + lastItem
        )

        // With no valid positions the bounds are unknown, so nothing moves.
        if (firstItem == RecyclerView.NO_POSITION || lastItem == RecyclerView.NO_POSITION) {
            return
        }
        if (position < firstItem) {
            view.smoothScrollToPosition(position)
            Logger.debug(
                TAG,
                "smoothMoveToPosition case1"
            )
        } else if (position <= lastItem) {
            // Child index equals layout position minus the first visible position, because
            // children are laid out in order.
            val movePosition = position - firstItem
            if (movePosition in 0..(view.childCount - 1)) {
                val top = view.getChildAt(movePosition).top
                view.smoothScrollBy(0, top)
                Logger.debug(
                    TAG,
                    "smoothMoveToPosition case2 top:" + top
                )
            }
        } else {
            Logger.debug(
                TAG,
                "smoothMoveToPosition case3"
            )
            view.smoothScrollToPosition(position)
            // The target is recorded so the idle handler can align it once it is on screen.
            targetPosition = position
            pendingSmoothScroll = true
        }
    }

    /**
     * Calls the activity's ListCallback with false and a label. Once the activity signals
     * completion, it scrolls to the area's group position. The method does nothing if the activity
     * does not implement ListCallback.
     */
    fun mergeAreaInfo(areaInfo: AreaInfo) {
        if (activity is ListCallback) {
            Logger.debug(
                TAG,
                "scrollToPosition setExpanded smoothMoveToPosition areaInfo.areaTypeName::" + areaInfo.areaTypeName
            )

            (activity as ListCallback).onResult(
                false,
                object : OnDoneCallback{
                    override fun onDone() {
                        val groupPosition = findAreaPosition(areaInfo)
                        Logger.debug(
                            TAG,
                            "scrollToPosition onCollapsedFinish smoothMoveToPosition groupPosition:" + groupPosition + ", areaTypeName:" + areaInfo.areaTypeName
                        )

                        smoothMoveToPosition(recyclerView!!, groupPosition)
                    }
                },
                "areaInfo.areaTypeName::" + areaInfo.areaTypeName
            )
        }
    }

    /**
     * The focus is recorded only if the model accepts it. On success, every item in every group
     * gets the new focus-list size and the grid is redrawn. On failure, nothing changes.
     */
    private fun focusAreaItem(areaItemInfo: AreaItemInfo) {
        val myGameAreaModel = ViewModelProviders.of(activity!!).get(GetMyFocusAreasModel::class.java)
        val isSuccess = myGameAreaModel.addFocusArea(areaItemInfo)
        if (isSuccess) {
            areaItemInfo.isFocus = true

            // 通知所有子列表我的关注变化
            getAreas2().forEach { areas2Item ->
                areas2Item.areaItemInfos.forEachIndexed { _, it ->
                    it.focusCount = myGameAreaModel.getFocusAreaItemList().size
                }

            }
            showAreas(getAreas2())

        }
    }

    /**
     * Entering edit mode refreshes each item's focus state and count first. Leaving it only clears
     * the flag. Both paths redraw the whole grid.
     */
    private fun applyEditMode(editMode: Boolean) {
        val myGameAreaModel =
            ViewModelProviders.of(activity!!).get(GetMyFocusAreasModel::class.java)
        getAreas2().forEach { areasItem ->
            areasItem.areaItemInfos.forEach {
                if (editMode) {
                    updateFocusState(it)
                    it.focusCount =  myGameAreaModel.getFocusAreaItemList().size
                }
                it.isEditModel = editMode
            }
        }

        showAreas(getAreas2())

    }

    /**
     * Each bound item takes the current edit flag; a missing value counts as false.
     */
    override fun onBindAreaItem(areamItemInfo: AreaItemInfo) {
        val editModel = ViewModelProviders.of(activity!!).get(GameAreaEditModel::class.java).value ?: false
        areamItemInfo.isEditModel = editModel
    }

    /**
     * The footer is appended only when more than one area group is loaded. Its height depends on
     * the edit mode and the beans already in the list.
     */
    override fun onGroupBeansChanged(groupBeans: ArrayList<ChildrenProvider>) {
        val editModel = getGameAreaEditModel().value ?: false
        val dataSize = pageLoadViewModel.value?.areas?.size?:0
        if (dataSize > 1) {
            val gridFootHeight = AreaLayoutUtil.getGridFootHeight(context!!, editModel, groupBeans)
            groupBeans.add(GridAreaFootBean(editModel, gridFootHeight))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
