/*
 * Adds a second header list to the game live tab: an anchor-recommendation header in its own
 * RecyclerView, on top of everything the parent fragment sets up. Because onLayoutInflated calls
 * the parent first, the parent's label header, app bar and quick-return list are built too. The
 * sub-tab layout must therefore hold both the parent's views and normal_scroll_part_view. loadData
 * refreshes the parent's label header and then this anchor header.
 */
package com.tencent.wegame.livestream.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import app.adapter.core.ItemAdapter
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.home.item.RecommendAnchorDelegate

class LiveGameSubTabFragment : LiveGameTabFragment() {

    override fun getLayoutResId(): Int =
        LayoutIds.fragment_live_auto_play_list_for_game_sub_tab

    /**
     * Created only in updateHeaderHeight, so any loadData call before the layout is inflated would
     * fail on this uninitialized lateinit.
     */
    private lateinit var liveFollowOrRecommendAnchorHeaderController: RecommendAnchorDelegate

    override fun onLayoutInflated(view: View) {
        super.onLayoutInflated(view)

        // Runs after the parent's own header setup, so both headers exist before either loadData
        // refresh runs.
        updateHeaderHeight(view)
    }

    private fun updateHeaderHeight(view: View?) {
        liveFollowOrRecommendAnchorHeaderController = RecommendAnchorDelegate()

        val recyclerView = view!!.findViewById<RecyclerView>(LivestreamViewIds.normal_scroll_part_view)!!
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)

        // Arguments are copied in first and params after them, so each header item can read both
        // through the adapter's extras.
        val itemAdapter = ItemAdapter(recyclerView.context!!).apply {
            this@LiveGameSubTabFragment.arguments?.let {
                it.keySet()?.forEach { key ->
                    putExtra(key, it.get(key))
                }
            }
            putExtras(params)
            // Context data sent by any item is merged into this adapter's extras and passed to the
            // fragment. Unlike the parent handler, it never triggers a pending label switch.
            bus.register("_evt_set_context_data") { _, _, data ->
                val contextData = data as Map<String, Any?>
                putExtras(contextData)
                this@LiveGameSubTabFragment.setContextData(contextData)
            }
            // Items rebind themselves by posting this event with a payload. A sender not in the
            // list gets index -1 and is ignored.
            bus.register("_evt_notify_item_changed") { sender, _, data ->
                items.indexOf(sender).takeIf { it >= 0 }?.let { position ->
                    notifyItemChanged(position, data)
                }
            }
            bus.register("_evt_pull_down_to_refresh") { _, _, _ ->
                this@LiveGameSubTabFragment.refresh()
            }
        }

        // The recommendation header is one item wrapping an adapter built from the fragment's main
        // list adapter.
        itemAdapter.addItem(liveFollowOrRecommendAnchorHeaderController.createAdapter(this, adapter))

        recyclerView.adapter = itemAdapter
    }

    override fun loadData(isRefresh: Boolean, showLoading: Boolean) {
        super.loadData(isRefresh, showLoading)
        liveFollowOrRecommendAnchorHeaderController.onRefreshState(isRefresh, showLoading)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
