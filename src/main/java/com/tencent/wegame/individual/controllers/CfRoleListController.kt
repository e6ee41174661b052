/*
 * Shows a paged list of CF game roles and lets each role be switched between hidden and shown.
 * onAttached inflates the layout and wires the RecyclerView. bindData takes a page of role data,
 * keeps its cursor, finish flag and total, then either replaces or extends the shared roleList and
 * updates the footer. Tapping load more calls registerListeners, which asks for the next ten roles
 * from the cursor and sends a successful reply back into bindData with refresh false. The inner
 * adapter takes its row count from roleList, and its hide/show callback writes the new status into
 * that list by position and redraws the row.
 */
package com.tencent.wegame.individual.controllers

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.individual.DrawableRes2
import com.tencent.wegame.individual.IndividualLayoutIds
import com.tencent.wegame.individual.ResourceIds
import com.tencent.wegame.individual.ViewIds
import com.tencent.wegame.individual.protocol.CFRole
import com.tencent.wegame.individual.protocol.CfListData
import com.tencent.wegame.individual.protocol.GameRoleInfoData
import com.tencent.wegame.individual.protocol.GamerManagerInfo
import com.tencent.wegame.individual.protocol.GamerManagerParam
import com.tencent.wegame.individual.protocol.GamerManagerProtocol
import com.tencent.wegame.individual.protocol.GamerStateInfo
import com.tencent.wegame.individual.protocol.GamerStateParam
import com.tencent.wegame.individual.protocol.GamerStateProtocol
import com.tencent.wegame.individual.protocol.RoleSet
import com.tencent.wegame.service.business.ReportServiceProtocol

import retrofit2.Call
import app.controller.ViewController
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator
import adapter.merge.PlaceholderViewHolder

import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy

import java.util.Properties

class CfRoleListController: ViewController() {
    /**
     * Cursor taken from the last bound page's next field and sent as start in the next page
     * request; null until bindData runs.
     */
    private var nextCursor: String? = null
    /**
     * Replaced by each bindData call and sent as game_id with page requests; hide/show requests
     * send game id 2 instead of this field.
     */
    private var gameId: Int? = 1
    /**
     * A value of 1 means no more pages: bindData hides the footer and load-more clicks do nothing.
     * Null or any other value keeps loading enabled.
     */
    private var finishFlag:Int? = 0
    private var roleTotal:Int? = 0


    /**
     * Inner-class adapter, so it reads this controller's roleList and context directly.
     */
    private val adapter = CfRoleAdapter()
    /**
     * Roles gathered across all loaded pages. The adapter reads its size for the item count, and
     * RoleStateCallback changes entries by row position.
     */
    private var roleList = ArrayList<CfListData>()

    // Requests the next page of CF roles starting at the current cursor
    private fun registerListeners()
    {
        val gameInfoProtocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(GamerManagerProtocol::class.java)

        // Pages hold 10 roles and begin at the stored cursor. A null cursor is sent when no page
        // has been bound yet.
        val param = GamerManagerParam()
        param.game_id = gameId
        param.start = nextCursor
        param.size = 10
        param.stage = 2

        // Failures are ignored, so the footer stays as it was and the user can tap load more
        // again.
        CacheHttp.enqueue(gameInfoProtocol.query(param),
                CachePolicy.NetworkWithSave,
                object : ResultCallback<GamerManagerInfo> {
                    override fun onFailure(call: Call<GamerManagerInfo>, errorCode: Int, msg: String, t: Throwable) {
                    }

                    override fun onSuccess(call: Call<GamerManagerInfo>, response: GamerManagerInfo) {
                        // Only result 0 is used. A non-null role list is bound with refresh false,
                        // so its roles are added after the rows already shown.
                        if (response.result == 0) {
                            response.cf_role_list?.let { bindData(it, false) }
                        }
                    }
                },GamerManagerInfo::class.java)
    }

    override fun onAttached() {
        super.onAttached()

        // Must run before any contentView lookup below, because those views come from this layout.
        setLayoutResource(IndividualLayoutIds.layout_role_list)

        val roleRecyclerView = contentView.findViewById<RecyclerView>(ViewIds.recyclerview_game)
        roleRecyclerView.adapter = adapter
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        contentView.findViewById<RecyclerView>(ViewIds.recyclerview_game).layoutManager = layoutManager
        // Nested scrolling is turned off, so the list moves with its enclosing scroll container
        // instead of scrolling by itself.
        contentView.findViewById<RecyclerView>(ViewIds.recyclerview_game).isNestedScrollingEnabled = false

        // The context is cast to Activity, so this controller must be attached inside an Activity.
        adapter.setOnItemClickListener { _, item ->
            OpenSDK.peekInstance().handle(context as Activity, item.scheme)

        }

    }

    fun bindData(data: GameRoleInfoData?, refresh: Boolean) {
        // A null data argument sets gameId, cursor, finish flag and total to null; the total then
        // shows as "0" and the current rows are kept unless refresh is true.
        gameId = data?.game_id
        val gameName: String? = data?.game_name
        nextCursor = data?.next

        finishFlag = data?.is_finish
        roleTotal = data?.total
        contentView.findViewById<TextView>(ViewIds.role_num).text = roleTotal.toString()+""
        // The elvis binds before the comparison, so a null or non-positive total shows "0". For
        // example, total null becomes "0", and total 3 stays "3".
        if (roleTotal?:0 <= 0) {
            contentView.findViewById<TextView>(ViewIds.role_num).text = "0"
        }

        // A refresh starts the list over; otherwise the new page is added after the existing rows.
        if (refresh) {
            roleList.clear()
        }

        val roleTemp = data?.cf_roles
        if (roleTemp != null && roleTemp.isNotEmpty()) {
            roleList.addAll(roleTemp)
        }

        // The same list instance is passed every time, even when the page brought no roles, so the
        // rows redraw after each bind.
        adapter.replaceItems(roleList)

        // Any finish value other than 1, including null, shows the footer with the load-more text.
        if(finishFlag == 1){
            contentView.findViewById<RelativeLayout>(ViewIds.bottom_layout).visibility = View.GONE
        }
        else{
            contentView.findViewById<RelativeLayout>(ViewIds.bottom_layout).visibility = View.VISIBLE
            contentView.findViewById<TextView>(ViewIds.load_more).text = context.resources.getString(ResourceIds.load_more)
            contentView.findViewById<TextView>(ViewIds.load_more).visibility = View.VISIBLE
        }

        // The listener is set again on every bind and checks finishFlag when clicked, so it uses
        // the latest page's flag.
        contentView.findViewById<TextView>(ViewIds.load_more).setOnClickListener {
            if (finishFlag != 1) {
                registerListeners()
            }
        }
    }

    /**
     * True resets the header to the CF name and icon, sets the count to "0" and shows every
     * section. False hides the top, bottom and list but leaves bottom_line_layout unchanged.
     */
    fun setLayoutVisible(bVisible: Boolean)
    {
        if(bVisible){
            contentView.findViewById<TextView>(ViewIds.game_txt).text = context.resources.getString(ResourceIds.cf_name)
            contentView.findViewById<ImageView>(ViewIds.game_pic).setImageResource(DrawableRes2.icon_cf)
            contentView.findViewById<TextView>(ViewIds.role_num).text  = "0"
            contentView.findViewById<RelativeLayout>(ViewIds.bottom_layout).visibility = View.VISIBLE
            contentView.findViewById<LinearLayout>(ViewIds.top_layout).visibility = View.VISIBLE
            contentView.findViewById<RecyclerView>(ViewIds.recyclerview_game).visibility = View.VISIBLE
            contentView.findViewById<View>(ViewIds.bottom_line_layout).visibility = View.VISIBLE
        }
        else{
            contentView.findViewById<LinearLayout>(ViewIds.top_layout).visibility = View.GONE
            contentView.findViewById<RelativeLayout>(ViewIds.bottom_layout).visibility = View.GONE
            contentView.findViewById<RecyclerView>(ViewIds.recyclerview_game).visibility = View.GONE
        }
    }

    inner class CfRoleAdapter : BaseRecyclerAdapter<CfListData, PlaceholderViewHolder>() {

        val layoutInflater: LayoutInflater by lazy {
            LayoutInflater.from(context)
        }

        /**
         * The count comes from the controller's roleList. It matches the adapter's items because
         * replaceItems is always given that same list.
         */
        override fun getItemCount(): Int {
            return roleList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
            val retView = layoutInflater.inflate(IndividualLayoutIds.item_game_list, parent, false)
            return PlaceholderViewHolder(retView)
        }

        override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val rootView = holder.itemView ?: return
            val item = getItem(position)

            RequestManager.with(context).load(item.face_url).placeholder(DrawableRes2.default_cf).into(rootView.findViewById<View>(ViewIds.head_view) as RoundedImageView)

            (rootView.findViewById<View>(ViewIds.tv_nickname) as TextView).text = item.role_name
            (rootView.findViewById<View>(ViewIds.tv_gameserver) as TextView).text = item.area_name
            // A null or empty tier name falls back to a fixed resource string.
            if (item.tier_name != null && item.tier_name != "") {
                (rootView.findViewById<View>(ViewIds.tv_honor) as TextView).text = item.tier_name
            } else {
                (rootView.findViewById<View>(ViewIds.tv_honor) as TextView).text = ResourceUtils.getString(ResourceIds.c_f_list_view_controller)
            }

            (rootView.findViewById<View>(ViewIds.tv_gamelevel) as TextView).text = "Lv" + item.level

            // The clicked button sends the opposite of the current status. For example,
            // hide_status 1 shows open_layout, a click sends hide_op 0, and on success the row is
            // redrawn with hide_layout.
            if (item.hide_status == 1) {
                rootView.findViewById<RelativeLayout>(ViewIds.open_layout).visibility = View.VISIBLE
                rootView.findViewById<RelativeLayout>(ViewIds.hide_layout).visibility = View.GONE
                // The position is fixed when the row is bound, and the callback later uses it to
                // index roleList.
                rootView.findViewById<RelativeLayout>(ViewIds.open_layout).setOnClickListener { setRoleHideStatus(item.role_id, item.role_name, item.area_id, 0, position) }
            } else {
                rootView.findViewById<RelativeLayout>(ViewIds.open_layout).visibility = View.GONE
                rootView.findViewById<RelativeLayout>(ViewIds.hide_layout).visibility = View.VISIBLE
                rootView.findViewById<RelativeLayout>(ViewIds.hide_layout).setOnClickListener { setRoleHideStatus(item.role_id,item.role_name,  item.area_id, 1, position) }
            }
        }

        /**
         * When there is no network, it shows a toast and returns before any tracking or request.
         * Otherwise it records a trace event and then sends the nested role-state request, whose
         * result RoleStateCallback handles.
         */
        fun setRoleHideStatus(roleId: Int, roleName: String?, area_id: Int, isOpen: Int, position: Int) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                ToastUtil.showToast(ResourceUtils.getString(ResourceIds.c_f_list_view_controller_1))
                return
            }
            ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "16009002", Properties().apply {
                put("gameid", 2)
                put("isopen", isOpen)
            })

            val param = GamerStateParam()
            param.role_set = RoleSet()
            // Each !! refers to an object assigned on the line just above.
            param.role_set!!.game_id = 2
            param.role_set!!.hide_op = isOpen
            param.role_set!!.cf_role = CFRole()
            param.role_set!!.cf_role!!.role_id = roleId
            param.role_set!!.cf_role!!.role_name = roleName
            param.role_set!!.cf_role!!.area_id = area_id

            // NetworkOnly is used here, unlike the page request's NetworkWithSave policy.
            CacheHttp.enqueue(CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                    .create(GamerStateProtocol::class.java).query(param),
                    CachePolicy.NetworkOnly,
                    RoleStateCallback(position, isOpen),GamerStateInfo::class.java)
        }

        /**
         * Holds the row position and the requested status so the reply can update the matching
         * list entry.
         */
        inner class RoleStateCallback(private val position: Int, private val isOpen: Int) : ResultCallback<GamerStateInfo> {
            /**
             * The stored status is left unchanged, so redrawing the row puts the toggle back to
             * its previous state.
             */
            override fun onFailure(call: Call<GamerStateInfo>, errorCode: Int, msg: String, t: Throwable) {
                ToastUtil.showToast(context.resources.getString(ResourceIds.modify_role_failed))
                notifyItemChanged(position)
            }

            /**
             * Result 0 writes the requested value into the list. A result equal to
             * LolRoleListController.getRequestCode() shows the show_role_info message. Any other
             * result shows the server's errmsg, or a generic failure message when errmsg is null
             * or empty. In every case the row is then redrawn from the list.
             */
            override fun onSuccess(call: Call<GamerStateInfo>, response: GamerStateInfo) {
                if (response.result == 0) {
                    roleList[position].hide_status = isOpen
                } else if (response.result == LolRoleListController.getRequestCode()) {
                    ToastUtil.showToast(context.resources.getString(ResourceIds.show_role_info))
                } else {
                    if (response.errmsg != null && response.errmsg != "") {
                        ToastUtil.showToast(response.errmsg)
                    } else {
                        ToastUtil.showToast(context.resources.getString(ResourceIds.modify_role_failed))
                    }
                }
                notifyItemChanged(position)
            }
        }
    }
}
