/*
 * Holds a list of game role cards for one profile and serves them through a recycler adapter.
 * RoleListLoader is registered in buildAdapter, and RoleListCallback feeds results back through
 * setRoleCards and refreshEmptyState. Card clicks are routed by game_id to OpenSDK with a scheme
 * taken from the matching card, and each step sends a trace event. dataList and ydStateList are
 * rebuilt together, so a click's position indexes both, and the item listeners toggle ydStateList
 * in place.
 */
package com.tencent.wegame.individual.controllers

import android.app.Activity
import android.support.annotation.Keep
import android.support.v7.widget.RecyclerView
import android.view.View
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.individual.protocol.GamerCharacterInfo
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import e.t.i.s.state.NegatedToggleTrigger as DataLoader
import adapter.merge.RecyclerAdapterNode
import java.util.Properties

class GameRoleListController(recyclerView: RecyclerView) : RecyclerAdapterNode() {

    internal var isSelf: Boolean = false
    internal var ownerId: String? = null
    internal var ownerName: String? = null
    var isAllHidden = false
        internal set
    private var dataList = ArrayList<GamerCharacterInfo.CharacterInfoData>()
    /**
     * refreshEmptyState forwards results to this loader only after it reports being bound, so
     * results that arrive before binding are dropped.
     */
    private val roleListLoader: DataLoader = RoleListLoader(this)
    // One entry per card: true when a click opens the LOL card's yd_scheme instead of its scheme
    internal var ydStateList = ArrayList<Boolean>()
    val gameRoleListAdapter: BaseRecyclerAdapter<GamerCharacterInfo.CharacterInfoData, RoleCardViewHolder> = GameRoleListAdapter(this)

    override fun buildAdapter(): RecyclerView.Adapter<*> {
        addListener(roleListLoader)
        // Clicks route by game_id: 26 opens lol_role_card, 1 opens dnf_role_card and 2 opens
        // cf_role_card. Any other id does nothing, not even the trace event. A missing card or
        // scheme passes an empty string to OpenSDK.
        gameRoleListAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<GamerCharacterInfo.CharacterInfoData> {
            override fun onItemClick(position: Int, itemDate: GamerCharacterInfo.CharacterInfoData) {
                if (26 == itemDate.game_id) {
                    val reportApi = ServiceLocator.getService(ReportServiceProtocol::class.java)
                    val prop = Properties()
                    prop.put("gameid", 26)
                    prop.put("isself", if (!isSelf) 1 else 0)
                    reportApi.traceEvent((context as Activity), "16008002", prop)
                    // This relies on ydStateList having one entry per adapter item. setRoleCards
                    // keeps that true by rebuilding both lists together. Example: after a card's
                    // entry is toggled to true, a click on it opens yd_scheme.
                    if (ydStateList[position])
                        OpenSDK.getInstance().handle(context as Activity, itemDate.lol_role_card?.yd_scheme ?: "")
                    else
                        OpenSDK.getInstance().handle(context as Activity, itemDate.lol_role_card?.scheme ?: "")
                } else if (1 == itemDate.game_id) {
                    val reportApi = ServiceLocator.getService(ReportServiceProtocol::class.java)
                    val prop = Properties()
                    prop.put("gameid", 1)
                    prop.put("isself", if (!isSelf) 1 else 0)
                    reportApi.traceEvent((context as Activity), "16008002", prop)
                    OpenSDK.getInstance().handle(context as Activity, itemDate.dnf_role_card?.scheme ?: "")
                } else if (2 == itemDate.game_id) {
                    val reportApi = ServiceLocator.getService(ReportServiceProtocol::class.java)
                    val prop = Properties()
                    prop.put("gameid", 2)
                    prop.put("isself", if (!isSelf) 1 else 0)
                    reportApi.traceEvent((context as Activity), "16008002", prop)
                    OpenSDK.getInstance().handle(context as Activity, itemDate.cf_role_card?.scheme ?: "")
                }
            }
        })
        return gameRoleListAdapter
    }

    fun isEmpty(): Boolean {
        // This counts the adapter's items, not dataList, so it reflects what the adapter currently
        // shows.
        return gameRoleListAdapter.itemCount == 0
    }

    fun setOwnerId(ownerId: String?) {
        this.ownerId = ownerId
    }

    fun setOwnerName(ownerName: String?) {
        this.ownerName = ownerName
    }

    /**
     * succeeded is true only when cards arrived or every role is hidden. RoleListCallback passes
     * false for failures and empty lists.
     */
    internal fun refreshEmptyState(succeeded: Boolean) {
        if (roleListLoader.isBound()) {
            roleListLoader.emit(succeeded, true)
        }
    }

    fun setIsSelf(isSelf: Boolean) {
        this.isSelf = isSelf
    }

    /**
     * This clears both lists before filling them, so repeated calls replace the cards rather than
     * appending. The context must be an Activity for the trace cast.
     */
    fun setRoleCards(data_list_: ArrayList<GamerCharacterInfo.CharacterInfoData>) {
        dataList.clear()
        ydStateList.clear()
        dataList.addAll(data_list_)
        for (data in dataList) {
            // Example: a card with lol_role_card.module == 1 starts as true. Module 0, or any card
            // without lol_role_card (such as game_id 1 or 2), starts as false.
            if (data.lol_role_card != null) {
                if (data.lol_role_card!!.module == 1) {
                    ydStateList.add(true)
                } else {
                    ydStateList.add(false)
                }
            } else {
                ydStateList.add(false)
            }
            // One 16008001 event is sent per card, carrying that card's game_id.
            val reportApi = ServiceLocator.getService(ReportServiceProtocol::class.java)
            val prop = Properties()
            prop.put("gameid", data.game_id)
            reportApi.traceEvent((context as Activity), "16008001", prop)
        }
        gameRoleListAdapter.replaceItems(dataList)
    }

    class RoleCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @Keep
    class RNLolParam(var area_id: Int)

    @Keep
    class RNDnfParam(var area_id: Int, var role_id: Int, var role_name: String, var tgp_id: Int)

    @Keep
    class RNLolGuestParam(var area_id: Int, var game_id: Int, var dst_slol_id: String, var req_slol_id: Int)

    @Keep
    class RNDnfGuestParam(var area_id: Int, var role_id: Int, var role_name: String, var suid: String, var tgp_id: Int)
}
