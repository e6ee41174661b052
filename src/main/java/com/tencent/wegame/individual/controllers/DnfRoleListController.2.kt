package com.tencent.wegame.individual.controllers

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.individual.DrawableRes2
import com.tencent.wegame.individual.IndividualLayoutIds
import com.tencent.wegame.individual.ResourceIds
import com.tencent.wegame.individual.ViewIds
import com.tencent.wegame.individual.protocol.DnfListData
import com.tencent.wegame.individual.protocol.GameRoleInfoData
import com.tencent.wegame.individual.protocol.GamerManagerInfo
import com.tencent.wegame.individual.protocol.GamerManagerParam
import com.tencent.wegame.individual.protocol.GamerManagerProtocol

import app.controller.ViewController

import cache.http.CacheHttp
import cache.http.ResultCallback
import cache.http.policy.CachePolicy

import retrofit2.Call

/**
 * Shows a paged list of roles for one game; each "load more" tap fetches the next page after the
 * cursor from the last response.
 */
class DnfRoleListController : ViewController() {

    private var gameId: Int? = 1
    private var finishFlag: Int? = 0
    /**
     * Cursor taken from the last response's "next"; null asks for the first page.
     */
    private var paginationStart: String? = null
    private var roleTotal: Int? = 0

    /**
     * Grows across pages, and the adapter and GamerStateCallback index it by position, so it must
     * stay in step with the displayed items.
     */
    internal val roles = ArrayList<DnfListData>()

    private val adapter: DnfListAdapter = DnfListAdapter(this)

    // Requests the next page of roles starting at the current pagination cursor.
    private fun registerListeners() {
        val protocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GamerManagerProtocol::class.java)
        val param = GamerManagerParam()
        param.game_id = this.gameId
        param.start = paginationStart
        param.size = 10
        param.stage = 2
        val call = protocol.query(param)
        // Cached under a key built from the request, so each cursor value has its own cache entry.
        CacheHttp.enqueue(
            call, CachePolicy.NetworkWithSave,
            object : ResultCallback<GamerManagerInfo> {

                override fun onSuccess(
                    call: Call<GamerManagerInfo>,
                    response: GamerManagerInfo
                ) {
                    // Any nonzero result, or a response with no role list, leaves the list and
                    // cursor unchanged, as does a failure.
                    if (response.result == 0) {
                        if (response.dnf_role_list != null) {
                            // false appends the page to the roles already shown.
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

        setLayoutResource(IndividualLayoutIds.layout_role_list)

        findContainer().findViewById<RecyclerView>(ViewIds.recyclerview_game).adapter = adapter
        val llm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findContainer().findViewById<RecyclerView>(ViewIds.recyclerview_game).layoutManager = llm
        findContainer().findViewById<RecyclerView>(ViewIds.recyclerview_game).isNestedScrollingEnabled =
                false

        adapter.setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<DnfListData> { _, data ->
            OpenSDK.peekInstance().handle(context as Activity, data.scheme)
        })
    }

    /**
     * flag true replaces the list (first page); false appends. Cursor, finish flag and total are
     * always overwritten, becoming null when gameRole is null.
     */
    fun bindRoleInfo(gameRole: GameRoleInfoData?, flag: Boolean) {
        gameId = gameRole?.game_id
        gameRole?.game_name
        paginationStart = gameRole?.next
        finishFlag = gameRole?.is_finish
        roleTotal = gameRole?.total

        val view = findContainer()
        view.findViewById<TextView>(ViewIds.role_num).text = "" + roleTotal
        // A null or negative total shows as "0" rather than "null" or a negative count.
        if ((roleTotal ?: 0) <= 0) {
            view.findViewById<TextView>(ViewIds.role_num).text = "0"
        }

        if (flag) {
            roles.clear()
        }

        if (gameRole?.dnf_roles != null) {
            if (!gameRole.dnf_roles!!.isEmpty()) {
                roles.addAll(gameRole.dnf_roles!!)
            }
        }

        // Sends the full accumulated list, not just the new page.
        adapter.replaceItems(roles)

        // Only is_finish == 1 hides "load more"; a null flag keeps it shown.
        if (finishFlag == null || finishFlag != 1) {
            view.findViewById<RelativeLayout>(ViewIds.bottom_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(ViewIds.load_more).text = context.resources.getString(ResourceIds.load_more)
            view.findViewById<TextView>(ViewIds.load_more).visibility = View.VISIBLE
        } else {
            view.findViewById<RelativeLayout>(ViewIds.bottom_layout).visibility = View.GONE
        }

        // The listener is set again on every bind; it reads finishFlag when tapped, so it sees the
        // latest page's state.
        view.findViewById<TextView>(ViewIds.load_more).setOnClickListener {
            if (finishFlag == null || finishFlag != 1) {
                registerListeners()
            }
        }
    }

    /**
     * true resets the header to the DNF name and icon with a count of 0; false hides the whole
     * section.
     */
    fun setDnfViewsVisible(flag: Boolean) {
        if (flag) {
            findContainer().findViewById<TextView>(ViewIds.game_txt).text = context.resources.getString(ResourceIds.dnf_name)
            findContainer().findViewById<ImageView>(ViewIds.game_pic).setImageResource(DrawableRes2.icon_dnf)
            findContainer().findViewById<TextView>(ViewIds.role_num).text = "0"
            findContainer().findViewById<RelativeLayout>(ViewIds.bottom_layout).visibility = View.VISIBLE
            findContainer().findViewById<LinearLayout>(ViewIds.top_layout).visibility = View.VISIBLE
            findContainer().findViewById<RecyclerView>(ViewIds.recyclerview_game).visibility = View.VISIBLE
            findContainer().findViewById<View>(ViewIds.bottom_line_layout).visibility = View.VISIBLE
        } else {
            findContainer().findViewById<LinearLayout>(ViewIds.top_layout).visibility = View.GONE
            findContainer().findViewById<RelativeLayout>(ViewIds.bottom_layout).visibility = View.GONE
            findContainer().findViewById<RecyclerView>(ViewIds.recyclerview_game).visibility = View.GONE
        }
    }
}
