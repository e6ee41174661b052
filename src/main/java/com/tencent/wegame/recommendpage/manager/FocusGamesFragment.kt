/*
 * Shows the user's focused game areas in a three-column grid, lets them be reordered by long-press
 * drag and removed in edit mode, and sends the changed list to the server. The data lives in
 * activity-scoped view models: GetMyFocusAreasModel holds the focus list and its load result,
 * GameAreaEditModel holds the edit flag that item views can also set, and GetAreaListModel is told
 * about each removal. Observers on both models lead into applyEditMode, which redraws the buttons,
 * the count, the empty tip and the adapter rows. Pressing finish leaves edit mode and submits only
 * when the model reports a change.
 */
package com.tencent.wegame.recommendpage.manager

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.LazyLoadFragment
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.recommendpage.manager.protocol.AreaItemInfo
import com.tencent.wegame.recommendpage.manager.protocol.GetMyFocusAreaRequestBody
import com.tencent.wegame.recommendpage.manager.protocol.SetMyFocusAreasApi
import com.tencent.wegame.recommendpage.manager.protocol.SetMyFocusAreasRequestBody
import com.tencent.wegame.recommendpage.manager.report.ReportHelper
import com.tencent.wegame.recommendpage.manager.viewmodel.GameAreaEditModel
import com.tencent.wegame.recommendpage.manager.viewmodel.GetAreaListModel
import com.tencent.wegame.recommendpage.manager.viewmodel.GetMyFocusAreasModel

import cache.http.CacheHttp
import cache.http.Result
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.log2.Logger
import app.adapter.event.EventListener2
import app.adapter.data.ItemFactory
import app.adapter.data.ObjectAdapter
import view.registry.ViewBinderRegistry
import retrofit2.Call

import java.util.Collections

/**
 * Registers itself on TopicBus in initView and unregisters in onDestroy, so onGameTopChange only
 * runs between those two calls.
 */
class FocusGamesFragment: LazyLoadFragment() {

    private var countView: TextView? = null
    private var sortTipView: View? = null

    private var adapter: ObjectAdapter? = null

    /**
     * Last ItemTouchHelper action state from onSelectedChanged, such as drag while an item is held
     * and idle after release; other code reads it through getSortState.
     */
    private var sortState: Int = ItemTouchHelper.ACTION_STATE_IDLE
    /**
     * Set only by the GameAreaEditModel observer, so it always holds the last value that model
     * delivered.
     */
    private var editMode: Boolean = false
    private var finishButton: View? = null
    private var editButton: View? = null
    private var editTipView: TextView? = null

    /**
     * onMove swaps elements of the list returned here in place, so a drag reorders the model's own
     * list.
     */
    private fun getAreaItems(): List<AreaItemInfo> {
        return getFocusAreasModel().getFocusAreaItemList()
    }


    private fun getFocusAreasModel(): GetMyFocusAreasModel {
        // Scoped to the activity, so every fragment of that activity shares one instance;
        // activity!! throws if the fragment is detached.
        return ViewModelProviders.of(activity!!).get(GetMyFocusAreasModel::class.java)
    }

    private fun initRecyclerView() {
        // Keyed by focusScene, so replaceObjects with that key builds AreaItemAdapter rows in the
        // focus scene.
        ViewBinderRegistry.getInstance().registerKeyedFactory(AreaItemInfo::class.java, AreaItemAdapter.focusScene, ItemFactory<AreaItemInfo> { context, bean ->
            AreaItemAdapter(context, bean, AreaItemAdapter.focusScene)
        })

        adapter = ObjectAdapter(context)

        val focusRecycler = findViewById(R.id.focus_recyclerview) as RecyclerView
        focusRecycler.layoutManager = GridLayoutManager(context, 3)
        focusRecycler.adapter = adapter

        // Item views post the AreaItemInfo as data; any other payload makes the cast throw.
        adapter!!.bus.register("removeGameArea", object : EventListener2 {
            override fun onEvent(sender: Any?, topic: String?, data: Any?) {
                val item = data as AreaItemInfo
                removeArea(item)
            }
        })

        // Only writes the shared model; its observer in initView then updates editMode and
        // redraws.
        adapter!!.bus.register("editModel", object : EventListener2 {
            override fun onEvent(sender: Any?, event: String?, obj: Any?) {
                ViewModelProviders.of(activity!!).get(GameAreaEditModel::class.java)
                        .setValue(true)
            }
        })

        attachDragHelper(focusRecycler)
    }

    private fun refreshAdapter() {
        adapter?.replaceObjects(getAreaItems(), AreaItemAdapter.focusScene)
    }

    /**
     * An empty list shows tip2 in edit mode and tip1 otherwise. A non-empty list hides the tip and
     * copies editMode onto every item before rebuilding the rows, so they draw in the current
     * mode.
     */
    private fun updateEmptyTip() {
        val items = getAreaItems()
        if (items.isEmpty()) {
            editTipView?.visibility = View.VISIBLE
            editTipView?.text = if (editMode) {
                resources.getString(R.string.game_area_edit_tip2)
            } else {
                resources.getString(R.string.game_area_edit_tip1)
            }
            refreshAdapter()
        } else {
            editTipView?.visibility = View.GONE
            items.forEach {
                it.isEditModel = editMode
            }
            refreshAdapter()
        }
    }


    private fun submitFocusAreas() {
        // Skips the network call when nothing changed since the last snapshot.
        if (!getFocusAreasModel().hasFocusChanged()) return

        val areas = getFocusAreasModel().value?.areas
        if (areas == null) {
            Logger.info(TAG, "setMyFocusAreas myAreas is null")
            return
        }

        val body = SetMyFocusAreasRequestBody()
        body.areas.addAll(areas)

        ApiConfig.getClient(ApiConfig.Endpoint.PROFILE)
                .create(SetMyFocusAreasApi::class.java)
                .setMyFocusAreas(body)
                .apply {
                    CacheHttp.enqueue(this, CachePolicy.NetworkOnly, object : ResultCallback<Result> {
                        override fun onSuccess(call: Call<Result>, response: Result) {
                            if (response.isSuccess()) {
                                // snapshotFocusAreas is called only on a success response, so a
                                // failed submit leaves the model's baseline as it was.
                                getFocusAreasModel().snapshotFocusAreas()
                                TopicBus.getInstance().publish("RefreshRecommendGame")
                            } else {
                                Logger.error(TAG, "setMyFocusAreas onResponse code:${response.result}, msg:${response.errmsg}")
                                showError(response.errmsg)
                            }
                        }

                        override fun onFailure(call: Call<Result>, errorCode: Int, msg: String, t: Throwable) {
                            Logger.error(TAG, "setMyFocusAreas onFailure code:$errorCode, msg:$msg")
                            Logger.printException(t)
                            showError(msg)

                        }

                        fun showError(errmsg: String) {
                            // Falls back to a string resource when the server or transport gives
                            // an empty message.
                            ToastUtil.showToast(if (TextUtils.isEmpty(errmsg)) ResourceUtils.getString(R.string.focus_games_fragment) else errmsg)
                        }
                    }, Result::class.java, CacheHttp.buildCacheKey(request(), ""))
                }

    }

    private fun updateCountText(size: Int) {
        // Two items give "(2/3)". The 3 is fixed text, and nothing here caps the list at three.
        countView?.text = "(" + size + "/3)"
        // The sort hint shows only while editing a non-empty list; INVISIBLE keeps its layout
        // space.
        sortTipView?.visibility = if (size > 0 && editMode) View.VISIBLE else View.INVISIBLE
    }

    override fun initView() {
        setContentView(R.layout.fragment_focus_games)

        countView = findViewById(R.id.focus_games_count) as TextView
        sortTipView = findViewById(R.id.sort_tip)

        // Each load result re-applies the current mode, which re-reads the list from the model.
        // it!! throws if the model posts null.
        getFocusAreasModel().observe(this, Observer {
            applyEditMode(editMode)

            if (!it!!.isSuccess()) {
                Logger.warn(TAG, "GetMyFocusAreasModel load error, code:${it.result}, msg:${it.errmsg}")
            }
        })


        editButton = findViewById(R.id.edit)
        editButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                requestEditModel(true)
                ReportHelper.reportAreaType(context!!, 0)
            }
        })

        finishButton = findViewById(R.id.finish)
        finishButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                requestEditModel(false)
                submitFocusAreas()
            }
        })
        // The only place editMode changes; null values are ignored.
        ViewModelProviders.of(activity!!).get(GameAreaEditModel::class.java)
                .observe(this, Observer {
                    it?.let {
                        editMode = it
                        applyEditMode(it)
                    }
                })
        // The observers above may fire before this line and before initRecyclerView. The safe
        // calls on editTipView and adapter make such early passes skip those views.
        editTipView = findViewById(R.id.edit_tip) as TextView
        initRecyclerView()

        TopicBus.getInstance().register(this)
    }

    override fun loadDataOnVisible() {
        // Starts a load each time the lazy-load base reports the fragment visible.
        getFocusAreasModel().load(GetMyFocusAreaRequestBody(), false, true)
    }

    fun getSortState(): Int {
        return sortState
    }

    override fun onDestroy() {
        super.onDestroy()
        TopicBus.getInstance().unregister(this)
    }

    @Topic(topic = "GameTopChange")
    fun onGameTopChange(data: Map<String, Any>) {
        // Reloads the focus list when another screen publishes GameTopChange; the data map is not
        // read.
        getFocusAreasModel().load(GetMyFocusAreaRequestBody(), true, false)
    }

    private fun applyEditMode(editable: Boolean) {
        toggleEditButtons(editable)
        updateCountText(getAreaItems().size)
        updateEmptyTip()
    }

    private fun toggleEditButtons(editable: Boolean) {
        if (editable) {
            editButton?.visibility = View.INVISIBLE
            finishButton?.visibility = View.VISIBLE
        } else {
            editButton?.visibility = View.VISIBLE
            finishButton?.visibility = View.INVISIBLE
        }
    }


    fun setSortState(sortState: Int) {
        this.sortState = sortState
    }

    private fun attachDragHelper(mRecyclerView: RecyclerView) {
        // Drag works in all four directions, since items move across grid rows and columns. Swipe
        // directions are given, but isItemViewSwipeEnabled returns false, so onSwiped stays empty.
        val helperCallback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, ItemTouchHelper.END or ItemTouchHelper.START) {
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                val myItems = getAreaItems()
                // Moving 0 to 2 swaps (0,1) and then (1,2), so the held item lands at 2 and the
                // two it passes shift back one. Moving 2 to 0 swaps (2,1) and then (1,0). Equal
                // positions match neither branch and change nothing.
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(myItems, i, i + 1)
                    }
                } else if (fromPosition >= toPosition + 1) {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(myItems, i, i - 1)
                    }
                }
                // Called on every step of a drag, so the list and the rows stay in step while the
                // finger moves.
                adapter?.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)

                Logger.debug(TAG, "onSelectedChanged actionState:$actionState")
                // Records each state change, so sortState returns to idle when the drag ends.
                setSortState(actionState)
            }
        }

        val helper = ItemTouchHelper(helperCallback)
        helper.attachToRecyclerView(mRecyclerView)
    }

    /**
     * Removes the item first, so the count passed to GetAreaListModel is the size after removal.
     */
    private fun removeArea(item: AreaItemInfo) {
        getFocusAreasModel().removeFocusArea(item)
        ViewModelProviders.of(activity!!).get(GetAreaListModel::class.java)
                .updateFocus(item, getFocusAreasModel().getFocusAreaItemList().size)
    }

    private fun requestEditModel(editable: Boolean) {
        // Returns early when the mode already matches, so the model is not given the same value
        // again.
        if (editMode == editable) return
        ViewModelProviders.of(activity!!).get(GameAreaEditModel::class.java)
                .setValue(editable)
    }

}
