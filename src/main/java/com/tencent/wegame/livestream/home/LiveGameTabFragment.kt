/*
 * Runs a live-stream list tab with a collapsible app bar and a label-header list above the
 * auto-play feed. On inflation it builds the label header, wires adapter bus events to the
 * fragment and keeps the app bar reference. A tab URI carrying tag_id is turned into a queued
 * "switchLabel" action. That action runs only once the can_switch_label extra is true, either
 * right away or when context data later marks it. Running it selects the label in the header, or
 * opens a tag-detail page when the header has no such label.
 */
package com.tencent.wegame.livestream.home

import android.net.Uri
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import app.adapter.core.ItemAdapter
import com.tencent.wegame.autoplay.AutoPlayStrategy
import com.tencent.wegame.autoplay.DefaultAutoPlayStrategy
import com.tencent.wegame.dslist.PendingActionQueue
import com.tencent.wegame.dslist.PendingActions
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.tabs.OnUriSelectedListener
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.home.item.LiveLabelListProvider

open class LiveGameTabFragment : AutoPlayListFragment(), OnUriSelectedListener {

    /**
     * Assigned in updateHeaderHeight; expandAppBar guards on isInitialized because refresh can
     * come earlier.
     */
    protected lateinit var appBarLayoutView: AppBarLayout

    override fun getLayoutResId(): Int =
        LayoutIds.fragment_live_auto_play_list

    /**
     * One strategy instance is built per fragment and handed back on every computeVisibleHeight
     * call.
     */
    private val autoPlayController2: AutoPlayStrategy = DefaultAutoPlayStrategy(false, false)

    override fun computeVisibleHeight(): AutoPlayStrategy {
        return autoPlayController2
    }

    /**
     * Set at inflation and then used by loadData and the switch-label action, so both need the
     * layout inflated first.
     */
    internal lateinit var tagHeaderController: LiveLabelListProvider

    /**
     * Holds the "switchLabel" action between the URI arriving and the header being ready to
     * switch.
     */
    private val pendingActions = PendingActionQueue()

    internal fun expandAppBar() {
        // refresh() may run before the view has been inflated
        if (this::appBarLayoutView.isInitialized) {
            appBarLayoutView.setExpanded(true)
        }
    }

    override fun refresh() {
        super.refresh()
        // After each refresh the app bar is opened, so the label header is shown again.
        expandAppBar()
    }

    override fun onLayoutInflated(view: View) {
        super.onLayoutInflated(view)

        updateHeaderHeight(view)
    }

    override fun loadData(isRefresh: Boolean, showLoading: Boolean) {
        super.loadData(isRefresh, showLoading)
        tagHeaderController.onRefreshState(isRefresh, showLoading)
    }

    override fun onUriSelected(uri: Uri) {
        // Each selected URI registers a fresh action under the same key, which is then tried
        // immediately. If canRun is false, the _evt_set_context_data handler tries it again once
        // can_switch_label turns true.
        pendingActions.register("switchLabel", createSwitchLabelAction(uri))
        pendingActions.runIfReady("switchLabel")
    }

    private fun updateHeaderHeight(view: View?) {
        tagHeaderController = LiveLabelListProvider()

        // The layout must contain app_bar_layout_view, or the !! throws during inflation. The
        // offset listener only logs.
        appBarLayoutView = view!!.findViewById<AppBarLayout>(LivestreamViewIds.app_bar_layout_view)!!
        appBarLayoutView.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                logger.debug("[AppBarLayout.onOffsetChanged] verticalOffset=$verticalOffset")
            }
        })

        val recyclerView = view.findViewById<RecyclerView>(LivestreamViewIds.quick_return_scroll_part_view)!!
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)

        val itemAdapter = ItemAdapter(recyclerView.context!!).apply {
            this@LiveGameTabFragment.arguments?.let {
                it.keySet()?.forEach { key ->
                    putExtra(key, it.get(key))
                }
            }
            putExtras(params)
            // Context data merges into adapter extras and fragment context.
            bus.register("_evt_set_context_data") { _, _, data ->
                val contextData = data as Map<String, Any?>
                putExtras(contextData)
                this@LiveGameTabFragment.setContextData(contextData)
                // Only an exact Boolean true retries the queued switch; a missing or null value
                // leaves it waiting.
                if (contextData[Property.can_switch_label.name] == true) {
                    this@LiveGameTabFragment.pendingActions.runIfReady("switchLabel")
                }
            }
            bus.register("_evt_notify_item_changed") { sender, _, data ->
                items.indexOf(sender).takeIf { it >= 0 }?.let { position ->
                    notifyItemChanged(position, data)
                }
            }
            bus.register("_evt_pull_down_to_refresh") { _, _, _ ->
                this@LiveGameTabFragment.refresh()
            }
        }

        // The label header is one item wrapping an adapter built from the fragment's main list
        // adapter.
        itemAdapter.addItem(tagHeaderController.createAdapter(this, adapter))

        recyclerView.adapter = itemAdapter
    }

    private fun createSwitchLabelAction(uri: Uri): PendingActions.PendingAction {
        return object : PendingActions.PendingAction {
            private val logTag = "handleUri|switchLabel"

            override fun canRun(): Boolean {
                // A missing extra reads as null and compares unequal to true, so the action stays
                // unrun.
                val result = (getExtra2<Any?>(Property.can_switch_label.name) as Boolean?) == true
                logger.info("[$logTag] [checkCondition] result=$result")
                return result
            }

            override fun run() {
                // Without a tag_id query parameter there is nothing to do
                var tagId: String? = uri.getQueryParameter(Property.tag_id.name)
                        ?: return
                // An empty tag_id is treated like an invalid one. For example, "?tag_id=" reaches
                // the error log, while a URI with no tag_id at all returns silently.
                if (tagId!!.isEmpty()) {
                    tagId = null
                }
                if (tagId != null) {
                    // With "?tag_id=12&x=1", a header that has label 12 switches to it and expands
                    // the app bar. Otherwise the page "<scheme>://live_tag_detail?tag_id=12&x=1"
                    // opens with the whole original query.
                    if (tagHeaderController.selectLabel(tagId)) {
                        logger.info("[$logTag] [run] tagId=$tagId found in tagHeader, done to switch to the tag and about to expand tag header")
                        expandAppBar()
                    } else {
                        logger.info("[$logTag] [run] tagId=$tagId not found in tagHeader, about to launch live_tag_detail with query=${uri.query}")
                        // Needs the fragment attached, since activity and context are
                        // force-unwrapped.
                        OpenSDK.getInstance().handle(activity!!, "${context!!.resources.getString(LiveStreamStringIds.app_page_scheme)}://live_tag_detail?${uri.query}")
                    }
                } else {
                    logger.error("[$logTag] [run] invalid query-param[${Property.tag_id.name}], do nothing. uri=$uri")
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
