/*
 * Shows a player's game roles as a paged recycler list and lets the player switch each role
 * between shown and hidden. bindRoleInfo stores the paging cursor, finish flag and total from a
 * GameRoleInfoData, then replaces or appends to roleList and hands the list to the adapter. The
 * "load more" row calls performCreate, which asks for the next 10 roles from the saved cursor. A
 * successful reply goes back into bindRoleInfo with reset=false, so pages build up, and the
 * loading flag stops a second request while one is still running. The adapter binds each role's
 * logo, name, area, tier and level, and requestGamerState sends the hide or show change for a
 * role.
 */
package com.tencent.wegame.individual.controllers

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.individual.DrawableRes2
import com.tencent.wegame.individual.IndividualLayoutIds
import com.tencent.wegame.individual.ResourceIds
import com.tencent.wegame.individual.ViewIds
import com.tencent.wegame.individual.protocol.GamerStateInfo
import com.tencent.wegame.individual.protocol.GamerStateParam
import com.tencent.wegame.individual.protocol.GamerStateProtocol
import com.tencent.wegame.individual.protocol.LOLRole
import com.tencent.wegame.individual.protocol.LolListData
import com.tencent.wegame.individual.protocol.RoleSet
import com.tencent.wegame.service.business.ReportServiceProtocol

import adapter.merge.PlaceholderViewHolder

import cache.http.CacheHttp
import app.cache.strategy.CachePolicy

import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator

import java.util.Properties
import java.util.concurrent.atomic.AtomicReference
import android.support.v7.widget.LinearLayoutManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.individual.protocol.GameRoleInfoData
import com.tencent.wegame.individual.protocol.GamerManagerInfo
import com.tencent.wegame.individual.protocol.GamerManagerParam
import com.tencent.wegame.individual.protocol.GamerManagerProtocol
import kotlinx.android.synthetic.main.layout_role_list.view.*
import app.controller.ViewController
import cache.http.ResultCallback
import retrofit2.Call

class LolRoleListController : ViewController() {



    /**
     * Bound to the outer roleList: getItemCount reads roleList.size, not a list kept by the
     * adapter, so roleList must be filled before the adapter is refreshed.
     */
    inner class LolListAdapter : BaseRecyclerAdapter<LolListData, PlaceholderViewHolder>() {
        val controller get() = this@LolRoleListController
        /**
         * Built on first use, which is the first onCreateViewHolder call.
         */
        val layoutInflater: LayoutInflater by lazy(InflaterInitializer(this))

        override fun onBindViewHolder(viewHolder: PlaceholderViewHolder, i: Int) {
            super.onBindViewHolder(viewHolder, i)
            val view = viewHolder.itemView
            // Binding stops here and leaves the row unfilled when the holder has no item view.
            if (view == null) {
                return
            }
            val instance : LolListData = (getItem(i))
            // shared with the click listeners, which may replace the bound item
            val instanceRef = AtomicReference<LolListData?>(instance)

            val requestManager = RequestManager.with(this@LolRoleListController.context)

            requestManager.load(instance.game_logo_url).placeholder(DrawableRes2.default_lol).into(viewHolder.itemView.findViewById<RoundedImageView>(ViewIds.head_view))
            viewHolder.itemView.findViewById<TextView>(ViewIds.tv_nickname).text = instance.role_name//设置名称
            viewHolder.itemView.findViewById<TextView>(ViewIds.tv_gameserver).text = instance.area_name//设置游戏大区
            // A null or empty tier shows a fallback resource string instead of a blank label.
            if (instance.tier_name == null || instance.tier_name == "") {
                viewHolder.itemView.findViewById<TextView>(ViewIds.tv_honor).text = ResourceUtils.getString(ResourceIds.c_f_list_view_controller)//设置荣耀段位
            } else {
                viewHolder.itemView.findViewById<TextView>(ViewIds.tv_honor).text = instance.tier_name
            }

            // The level is joined to the text, so level 30 shows as "Lv30".
            viewHolder.itemView.findViewById<TextView>(ViewIds.tv_gamelevel).text = "Lv" + instance.game_level//设置游戏等级
            // hide_status 1 shows open_layout with a HideStatusClickListener, and any other value
            // shows hide_layout with a ShowStatusClickListener; both get the shared item reference
            // and the row position.
            if (instance.hide_status == 1) {
                viewHolder.itemView.findViewById<RelativeLayout>(ViewIds.open_layout).visibility = View.VISIBLE
                viewHolder.itemView.findViewById<RelativeLayout>(ViewIds.hide_layout).visibility = View.GONE
                viewHolder.itemView.findViewById<RelativeLayout>(ViewIds.open_layout).setOnClickListener(HideStatusClickListener(this,instanceRef,i))
            } else {
                viewHolder.itemView.findViewById<RelativeLayout>(ViewIds.open_layout).visibility = View.GONE
                viewHolder.itemView.findViewById<RelativeLayout>(ViewIds.hide_layout).visibility = View.VISIBLE
                viewHolder.itemView.findViewById<RelativeLayout>(ViewIds.hide_layout).setOnClickListener(ShowStatusClickListener(this,instanceRef,i))
            }
        }

        /**
         * The item id is simply the row position, so an id follows the slot rather than the role.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItemCount(): Int {
            return roleList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): PlaceholderViewHolder {
            val itemView = layoutInflater.inflate(IndividualLayoutIds.item_game_list, parent, false)
            return PlaceholderViewHolder(itemView)
        }

        /**
         * With no network it shows a toast and sends nothing. Otherwise it logs a report event and
         * then sends the state query for the role, and HideStatusCallback gets the position and
         * hide_op to handle the reply.
         */
        fun requestGamerState(slol_id: String?, area_id: Int, hide_op: Int, position: Int) {

            if (!NetworkUtils.isNetworkConnected(this@LolRoleListController.context)) {
                ToastUtil.showToast(ResourceUtils.getString(ResourceIds.c_f_list_view_controller_1))
                return
            }
            //游戏隐私展示开关上报
            val service = ServiceLocator.get(ReportServiceProtocol::class.java)
            val properties = Properties()
            // Game id 26 here is the same value that performCreate checks before it binds a page.
            properties.put("gameid", 26)
            properties.put("isopen", hide_op)
            // The controller's context is cast to Activity, so a context that is not an Activity
            // throws ClassCastException here.
            service.traceEvent(this@LolRoleListController.context as Activity, "16009002", properties)


            val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GamerStateProtocol::class.java)
                    .query(GamerStateParam().apply {
                        role_set= RoleSet().apply {
                            game_id = 26
                            this.hide_op = hide_op
                            lol_role = LOLRole().apply {
                                this.slol_id = slol_id
                                this.area_id = area_id
                            }
                        }
                    })

            // NetworkOnly means the state change always goes to the server and never comes from a
            // cached reply.
            CacheHttp.enqueue(
                call,
                CachePolicy.NetworkOnly,
                HideStatusCallback(this,position,hide_op),
                GamerStateInfo::class.java, CacheHttp.buildCacheKey(call.request(),""))
        }
    }

    /**
     * Paging state that bindRoleInfo overwrites and performCreate reads to build the next request.
     */
    private var gameId: Int? = 1
    private var startToken: String? = null
    private var finishFlag: Int? = 0
    private var total: Int? = 0

    /**
     * Holds all loaded roles across pages; the adapter's count reads it directly.
     */
    internal val roleList = ArrayList<LolListData>()

    /**
     * True while a next-page request is running; both callbacks set it back to false.
     */
    private var loading = false

    private val adapter = LolListAdapter()

    /**
     * The layout resource is set before view.recyclerview_game is read, because the synthetic view
     * lookups need the inflated layout.
     */
    override fun onAttached() {
        super.onAttached()
        setLayoutResource(IndividualLayoutIds.layout_role_list)

        view.recyclerview_game.adapter = adapter

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.recyclerview_game.layoutManager = layoutManager
        // With nested scrolling off, the list does not take part in its parent's nested scrolling.
        view.recyclerview_game.isNestedScrollingEnabled = false
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<LolListData> {
            override fun onItemClick(pos: Int, item: LolListData) {
                // Tapping a row passes its scheme to OpenSDK with the host Activity.
                OpenSDK.peekInstance().handle((context as Activity), item.scheme)

            }

        })

    }

    /**
     * Showing resets the header to the fixed name, icon and a count of "0". It does not show
     * load_more, which bindRoleInfo controls; hiding also hides load_more.
     */
    fun setViewsVisible(visible: Boolean) {

        if (visible) {
            view.game_txt.text = context.resources.getString(ResourceIds.lol_name)
            view.game_pic.setImageResource(DrawableRes2.icon_lol)
            view.role_num.setText("0")
            view.bottom_layout.visibility = View.VISIBLE
            view.top_layout.visibility = View.VISIBLE
            view.recyclerview_game.visibility = View.VISIBLE
            view.bottom_line_layout.visibility = View.VISIBLE
        } else {
            view.top_layout.visibility = View.GONE
            view.bottom_layout.visibility = View.GONE
            view.recyclerview_game.visibility = View.GONE
            view.load_more.visibility = View.GONE
            view.bottom_line_layout.visibility = View.GONE
        }
    }

    fun bindRoleInfo(data: GameRoleInfoData?, reset: Boolean) {

        // When data is null, every field becomes null; finishFlag is then not 1, so the load-more
        // row is shown.
        gameId = data?.game_id
        val gameName = data?.game_name

        startToken = data?.next
        finishFlag = data?.is_finish
        total = data?.total

        // A total of 3 shows "3". A total of 0 or null first shows "0" or "null" and is then
        // replaced by "1".
        view.role_num.setText("" + total)
        if ((total ?: 0) <= 0) {
            view.role_num.setText("1")
        }

        // Without reset, the page is added to the end, so a second page of 10 after a first page
        // of 10 gives 20 rows.
        if (reset) {
            roleList.clear()
        }

        val lolList = data?.lol_roles
        if (lolList != null && lolList.isNotEmpty()) {
            roleList.addAll(lolList)
        }

        adapter.replaceItems(roleList)

        // Only is_finish == 1 hides the bottom row; null, 0 or any other value offers more.
        if (finishFlag != 1) {
            view.bottom_layout.visibility = View.VISIBLE
            view.load_more.visibility = View.VISIBLE
            view.load_more.text = context.resources.getString(ResourceIds.load_more)
        } else {
            view.bottom_layout.visibility = View.GONE
        }

        // The listener is set again on every bind and reads finishFlag and loading when clicked,
        // not when it was set.
        view.load_more.setOnClickListener(
                View.OnClickListener {
                    if (finishFlag != 1) {
                        if (loading == false) {
                            loading = true
                            performCreate()
                        }
                    }
                }
        )

    }

    /**
     * Requests the next page from startToken for the current gameId, then hands a successful reply
     * back to bindRoleInfo.
     */
    private fun performCreate() {

        val codeCloseReq = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GamerManagerProtocol::class.java)
        val param = GamerManagerParam()

        param.game_id = gameId
        param.start = startToken
        param.size = 10
        param.stage = 2

        val call = codeCloseReq.query(param)

        CacheHttp.enqueue(call, CachePolicy.NetworkWithSave,
                object : ResultCallback<GamerManagerInfo> {

                    override fun onFailure(call: Call<GamerManagerInfo>, errcode: Int, errmsg: String, t: Throwable) {
                        // Clearing loading in both callbacks lets the next click start a new
                        // request.
                        loading = false
                        ToastUtil.showToast(ResourceUtils.getString(ResourceIds.l_o_l_list_view_controller))
                    }

                    override fun onSuccess(call: Call<GamerManagerInfo>, response: GamerManagerInfo) {
                        loading = false
                        if (response.result == 0) {

                            // Only a result of 0 with gameId 26 and a non-null lol_role_list is
                            // bound, and it is appended; any other reply is dropped with no
                            // message.
                            if (gameId == 26 && response.lol_role_list != null) {
                                bindRoleInfo(response.lol_role_list, false)
                            }
                        }
                    }
                },
                GamerManagerInfo::class.java,
                CacheHttp.getUserId(call.request(), "")
        )
    }

    /**
     * Holds the fixed request code 10001, which is read through getRequestCode.
     */
    companion object {
        private val requestCode = 10001

        fun getRequestCode(): Int {
            return requestCode
        }
    }
}

/**
 * Lets other code in this package name the inner adapter without the outer class prefix.
 */
typealias LolListAdapter = LolRoleListController.LolListAdapter
