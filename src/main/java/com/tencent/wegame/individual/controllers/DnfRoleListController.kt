/*
 * Shows a paged list of game roles inside a ViewController, with a role count in the header and a
 * "load more" footer. bindRoleInfo takes one page of GameRoleInfoData and stores its cursor,
 * finish flag and total. It then clears or extends dataList and hands that list to DnfListAdapter.
 * A footer click calls registerListeners, which asks for the next page from the stored cursor and
 * passes a good result back into bindRoleInfo with flag false, so pages pile up. Each row has a
 * hide/show toggle that goes through updateHideStatus. onAttached must run before bindRoleInfo or
 * setDnfViewsVisible, because both look up views in the layout it sets.
 */
package com.tencent.wegame.individual.controllers

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.controller.ViewController
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.individual.DrawableRes2
import com.tencent.wegame.individual.IndividualLayoutIds
import com.tencent.wegame.individual.ResourceIds as ResIds
import com.tencent.wegame.individual.ViewIds
import com.tencent.wegame.individual.protocol.DNFRole
import com.tencent.wegame.individual.protocol.DnfListData
import com.tencent.wegame.individual.protocol.GamerStateInfo
import com.tencent.wegame.individual.protocol.GamerStateParam
import com.tencent.wegame.individual.protocol.GamerStateProtocol
import com.tencent.wegame.individual.protocol.RoleSet
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator
import adapter.merge.PlaceholderViewHolder
import java.util.Properties
import java.util.concurrent.atomic.AtomicReference
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.individual.ResourceIds
import com.tencent.wegame.individual.protocol.GameRoleInfoData
import com.tencent.wegame.individual.protocol.GamerManagerInfo
import com.tencent.wegame.individual.protocol.GamerManagerParam
import com.tencent.wegame.individual.protocol.GamerManagerProtocol
import cache.http.ResultCallback
import retrofit2.Call

class DnfRoleListController : ViewController() {

    /**
     * Backing store shared by the adapter's getItemCount and by bindRoleInfo through roles;
     * adapter.replaceItems is given this same list.
     */
    private val dataList = mutableListOf<DnfListData>()

    /**
     * Inner class so it can read dataList and the controller's context directly.
     */
    inner class DnfListAdapter : BaseRecyclerAdapter<DnfListData, PlaceholderViewHolder>() {
        val controller get() = this@DnfRoleListController
        // Built lazily through LayoutInflaterHolder on the first onCreateViewHolder call.
        val layoutInflater: LayoutInflater by lazy(LayoutInflaterHolder(this))

        override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.itemView?.run {
                // The item is held in an AtomicReference because that reference, together with the
                // position, is what the row's click listeners receive.
                val item = AtomicReference<DnfListData?>(getItem(position))
                RequestManager.with(this@DnfRoleListController.context).load(item.get()!!.face_url).placeholder(DrawableRes2.default_dnf).into(findViewById<RoundedImageView>(ViewIds.head_view))
                (findViewById<TextView>(ViewIds.tv_nickname)).text = item.get()!!.role_name
                (findViewById<TextView>(ViewIds.tv_gameserver)).text = item.get()!!.area_name
                // A null or empty capacity_name falls back to the string resource, so the honor
                // text is always set on a recycled row.
                if (item.get()!!.capacity_name != null && "" != item.get()!!.capacity_name){
                    (findViewById<TextView>(ViewIds.tv_honor)).text = item.get()!!.capacity_name
                }else{
                    (findViewById<TextView>(ViewIds.tv_honor)).text = ResourceUtils.getString(ResIds.d_n_f_list_view_controller)
                }

                (findViewById<TextView>(ViewIds.tv_gamelevel)).text = "Lv" + item.get()!!.level
                // hide_status 1 shows open_layout with the Off listener; any other value,
                // including 0, shows hide_layout with the On listener. Both branches set both
                // visibilities because holders are recycled, and a row reused from the other state
                // would otherwise keep the wrong layout.
                if (item.get()!!.hide_status == 1){
                    (findViewById<RelativeLayout>(ViewIds.open_layout)).visibility = View.VISIBLE
                    (findViewById<RelativeLayout>(ViewIds.hide_layout)).visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.open_layout).setOnClickListener(RoleStateOffClickListener(this@DnfListAdapter,item,position))
                }else{
                    (findViewById<RelativeLayout>(ViewIds.open_layout)).visibility = View.GONE
                    (findViewById<RelativeLayout>(ViewIds.hide_layout)).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(ViewIds.hide_layout).setOnClickListener(RoleStateOnClickListener(this@DnfListAdapter,item,position))
                }
            }
        }

        // The count comes from dataList, so it matches the bound items only while replaceItems is
        // given that same list, as bindRoleInfo does.
        override fun getItemCount(): Int = dataList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
            return PlaceholderViewHolder(layoutInflater.inflate(IndividualLayoutIds.item_game_list, parent, false))
        }

        // Sends a hide/show request for one role. Without a network connection it shows a toast
        // and returns before reporting or sending anything. p is the row position, and it goes to
        // GamerStateCallback along with state.
        fun updateHideStatus(role_id: Int,role_name:String?,area_id:Int,state: Int ,p: Int) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                ToastUtil.showToast(ResourceUtils.getString(ResIds.c_f_list_view_controller_1))
                return
            }
            val service = ServiceLocator.getService(ReportServiceProtocol::class.java)
            val props = Properties()
            // The tracking event carries game id 1 and the requested state as isopen; context is
            // cast to Activity, so the controller must be hosted by an Activity.
            props.put("gameid", 1)
            props.put("isopen", state)
            service.traceEvent(context as Activity, "16009002", props)
            val protocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GamerStateProtocol::class.java)
            val param = GamerStateParam()
            // RoleSet and DNFRole are created here, so the !! dereferences that follow cannot
            // fail.
            param.role_set = RoleSet()
            param.role_set!!.game_id = 1
            param.role_set!!.hide_op = state
            param.role_set!!.dnf_role = DNFRole()
            param.role_set!!.dnf_role!!.role_id = role_id
            param.role_set!!.dnf_role!!.role_name = role_name
            param.role_set!!.dnf_role!!.area_id = area_id
            val call = protocol.query(param)
            // NetworkOnly sends each toggle to the server rather than answering it from the cache.
            CacheHttp.enqueue(call, CachePolicy.NetworkOnly, GamerStateCallback(this, p, state), GamerStateInfo::class.java, CacheHttp.buildCacheKey(call.request(), ""))
        }
    }

    /**
     * Pagination state that bindRoleInfo overwrites from each page; null values from the server
     * are stored as they are.
     */
    private var gameId: Int? = 1
    private var finishFlag: Int? = 0
    private var paginationStart: String? = null
    private var roleTotal: Int? = 0

    /**
     * Returns the same list object as dataList, not a copy.
     */
    internal val roles get() = dataList

    private val adapter: DnfListAdapter = DnfListAdapter()

    // Requests the next page of roles starting at the current pagination cursor.
    private fun registerListeners() {
        // Page size 10 and stage 2 are fixed. A non-zero result, a null dnf_role_list or a failure
        // changes nothing, so the footer stays as it was and can be tapped again.
        val protocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GamerManagerProtocol::class.java)
        val param = GamerManagerParam()
        param.game_id = this.gameId
        param.start = paginationStart
        param.size = 10
        param.stage = 2
        val call = protocol.query(param)
        CacheHttp.enqueue(
            call, CachePolicy.NetworkWithSave,
            object : ResultCallback<GamerManagerInfo> {

                override fun onSuccess(
                    call: Call<GamerManagerInfo>,
                    response: GamerManagerInfo
                ) {
                    if (response.result == 0) {
                        if (response.dnf_role_list != null) {
                            // flag false appends this page to the roles already shown instead of
                            // clearing them.
                            bindRoleInfo(response.dnf_role_list, false)
                        }
                    }
                }

                override fun onFailure(
                    call: Call<GamerManagerInfo>,
                    code: Int,
                    msg: String,
                    t: Throwable
                ) {

                }

            },
            GamerManagerInfo::class.java,
            CacheHttp.buildCacheKey(call.request(), "")
        )

    }

    override fun onAttached() {
        super.onAttached()

        // The layout is set first because every view lookup below and in the other methods depends
        // on it.
        setLayoutResource(IndividualLayoutIds.layout_role_list)

        view.findViewById<RecyclerView>(ViewIds.recyclerview_game).adapter = adapter
        val llm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(ViewIds.recyclerview_game).layoutManager = llm
        view.findViewById<RecyclerView>(ViewIds.recyclerview_game).isNestedScrollingEnabled =
                false

        // A row click passes that role's scheme to OpenSDK with the Activity context.
        adapter.setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<DnfListData> { _, data ->
            OpenSDK.peekInstance().handle(context as Activity, data.scheme)
        })
    }

    /**
     * flag true clears roles before adding, and false appends for paging. A null gameRole nulls
     * every pagination field, shows a count of 0 and keeps the footer visible.
     */
    fun bindRoleInfo(gameRole: GameRoleInfoData?, flag: Boolean) {
        gameId = gameRole?.game_id
        gameRole?.game_name
        paginationStart = gameRole?.next
        finishFlag = gameRole?.is_finish
        roleTotal = gameRole?.total

        val view = this.view
        // Concatenation turns a null total into "null", so the check below replaces it with "0",
        // as it does for zero and negative totals.
        view.findViewById<TextView>(ViewIds.role_num).text = "" + roleTotal
        if ((roleTotal ?: 0) <= 0) {
            view.findViewById<TextView>(ViewIds.role_num).text = "0"
        }

        if (flag) {
            roles.clear()
        }

        if (gameRole?.dnf_roles != null) {
            // An empty page adds nothing, but replaceItems still runs below.
            if (!gameRole.dnf_roles!!.isEmpty()) {
                roles.addAll(gameRole.dnf_roles!!)
            }
        }

        // Passes the whole accumulated list, so the adapter shows every page loaded so far.
        adapter.replaceItems(roles)

        // Any finish flag other than 1, including null, keeps the footer and its "load more" text
        // visible; 1 hides the footer.
        if (finishFlag == null || finishFlag != 1) {
            view.findViewById<RelativeLayout>(ViewIds.bottom_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(ViewIds.load_more).text = context.resources.getString(ResourceIds.load_more)
            view.findViewById<TextView>(ViewIds.load_more).visibility = View.VISIBLE
        } else {
            view.findViewById<RelativeLayout>(ViewIds.bottom_layout).visibility = View.GONE
        }

        // The listener is set again on every bind and checks finishFlag at click time, so a tap
        // after the last page does nothing.
        view.findViewById<TextView>(ViewIds.load_more).setOnClickListener {
            if (finishFlag == null || finishFlag != 1) {
                registerListeners()
            }
        }
    }

    /**
     * true shows the header, footer, list and bottom line and resets the count to "0". false hides
     * the header, footer and list but leaves bottom_line_layout as it was.
     */
    fun setDnfViewsVisible(flag: Boolean) {
        if (flag) {
            view.findViewById<TextView>(ViewIds.game_txt).text = context.resources.getString(ResourceIds.dnf_name)
            view.findViewById<ImageView>(ViewIds.game_pic).setImageResource(DrawableRes2.icon_dnf)
            view.findViewById<TextView>(ViewIds.role_num).text = "0"
            view.findViewById<RelativeLayout>(ViewIds.bottom_layout).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(ViewIds.top_layout).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(ViewIds.recyclerview_game).visibility = View.VISIBLE
            view.findViewById<View>(ViewIds.bottom_line_layout).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(ViewIds.top_layout).visibility = View.GONE
            view.findViewById<RelativeLayout>(ViewIds.bottom_layout).visibility = View.GONE
            view.findViewById<RecyclerView>(ViewIds.recyclerview_game).visibility = View.GONE
        }
    }
}

/**
 * Lets other code name the inner adapter without the controller prefix.
 */
typealias DnfListAdapter = DnfRoleListController.DnfListAdapter
