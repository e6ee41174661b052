/*
 * Controls the red dot on the game tab through a named red-point tree. initTabTree loads the tree
 * from an XML resource and then requests pull-down data. If the stored preference flag for that
 * data is not true, the dot is shown unless the selected tab is "Game"; a failed request hides it.
 * onTabSelected records the selected tab title and hides the dot when that title is "Game".
 * Visibility is applied by setting the point node's count to 1 or 0.
 */
package com.tencent.wegame.gamestore

import android.content.Context
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.gpframework.tabbar.TabBarView
import com.tencent.wegame.core.AppContextHolder2
import com.tencent.wegame.framework.common.url.PreferenceUtils
import app.log2.Logger
import lib.ui.redpoint.RedPointView
import lib.ui.redpoint.WGTreeInfoxMgr

internal class GameTabsRedPointHelper {


    /**
     * Starts as Recommend, so the dot can be shown before the user selects any tab.
     */
    private var selectedTab = "Recommend"

    fun initTabTree(context: Context, tabBarView: TabBarView) {
        val treeManager = WGTreeInfoxMgr.instance
        treeManager.loadTree(context, context.getString(R.string.game_tab_tree), R.xml.game_tab_tree, false)
        loadPullDownData(context)
    }

    private fun loadPullDownData(context: Context) {
        // If PullDownGameController already holds data, onSuccess can run twice: once from that
        // copy and again after the network reply. Setting the count to 1 twice has the same effect
        // as once.
        PullDownGameController.requestPullDownData(context, object : GameDataCallback {
            override fun onSuccess(response: PullDownGameDataWrap) {
                val data = response.data[0]
                val value = PreferenceUtils.getPreference(context, PullDownGameController.cacheKey, data?.id,
                        false)
                if (!(value as Boolean)) {
                    showRedPointIfNotGame()
                }
            }

            override fun onFailure(code: Int, msg: String) {
                hideRedPoint()
            }
        })
    }

    fun onTabSelected(item: TabBarView.TabItem?) {
        Logger.info(TAG, "onTabOnSelected " + item?.title)

        if (item != null) {
            selectedTab = item.title
            if (item.title == "Game") {
                hideRedPoint()
            }
        }
    }

    /**
     * Binds the view to the same tree and point names that setRedPointVisible updates.
     */
    fun bindRedPointView(redPointView: RedPointView) {
        redPointView.setTreeName(AppContextHolder2.getApplication().getString(R.string.game_tab_tree))
        redPointView.setRedPointId(AppContextHolder2.getApplication().getString(R.string.game_tab_point))
    }

    private fun hideRedPoint() {
        setRedPointVisible(false)
    }

    private fun showRedPointIfNotGame() {
        if (selectedTab == "Game") {
            return
        }
        setRedPointVisible(true)
    }

    private fun setRedPointVisible(visible: Boolean) {
        val treeName = AppContextHolder2.getApplication().getString(R.string.game_tab_tree)
        val pointName = AppContextHolder2.getApplication().getString(R.string.game_tab_point)
        val tree = WGTreeInfoxMgr.instance.getTree(treeName)
        // If the tree is not loaded or the node is missing, the count stays unchanged.
        val redPoint = tree?.getNode(pointName)
        redPoint?.setCount(if (visible) 1 else 0)
    }

    companion object {
        private const val TAG = "GameTabsRedPointHelper"
    }


}
