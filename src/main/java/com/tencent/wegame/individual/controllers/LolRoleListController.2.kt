package com.tencent.wegame.individual.controllers

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.resource.ResourceUtils
import com.tencent.wegame.individual.DrawableRes2
import com.tencent.wegame.individual.IndividualLayoutIds
import com.tencent.wegame.individual.ResourceIds
import com.tencent.wegame.individual.protocol.GameRoleInfoData
import com.tencent.wegame.individual.protocol.GamerManagerInfo
import com.tencent.wegame.individual.protocol.GamerManagerParam
import com.tencent.wegame.individual.protocol.GamerManagerProtocol
import com.tencent.wegame.individual.protocol.LolListData
import kotlinx.android.synthetic.main.layout_role_list.view.*
import app.controller.ViewController
import cache.http.CacheHttp
import cache.http.ResultCallback
import lib.cache.http.policy.CachePolicy
import retrofit2.Call

class LolRoleListController : ViewController() {

    /**
     * Overwritten by every bindRoleInfo call, so the next page request uses the game id from the
     * latest data.
     */
    private var gameId: Int? = 1
    /**
     * Server cursor for the next page; sent as the start of the following request.
     */
    private var startToken: String? = null
    /**
     * 1 means the server has no more roles; any other value, including null, keeps load-more
     * available.
     */
    private var finishFlag: Int? = 0
    private var total: Int? = 0

    internal val roleList = ArrayList<LolListData>()

    /**
     * Guards against overlapping page requests; cleared in both result callbacks.
     */
    private var loading = false

    private val adapter = LolListAdapter(this)

    override fun onAttached() {
        super.onAttached()
        setLayoutResource(IndividualLayoutIds.layout_role_list)

        findContainer().recyclerview_game.adapter = adapter

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findContainer().recyclerview_game.layoutManager = layoutManager
        findContainer().recyclerview_game.isNestedScrollingEnabled = false
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<LolListData> {
            override fun onItemClick(pos: Int, item: LolListData) {
                OpenSDK.peekInstance().handle((context as Activity), item.scheme)

            }

        })

    }

    fun setViewsVisible(visible: Boolean) {

        if (visible) {
            findContainer().game_txt.text = context.resources.getString(ResourceIds.lol_name)
            findContainer().game_pic.setImageResource(DrawableRes2.icon_lol)
            findContainer().role_num.setText("0")
            findContainer().bottom_layout.visibility = View.VISIBLE
            findContainer().top_layout.visibility = View.VISIBLE
            findContainer().recyclerview_game.visibility = View.VISIBLE
            findContainer().bottom_line_layout.visibility = View.VISIBLE
        } else {
            findContainer().top_layout.visibility = View.GONE
            findContainer().bottom_layout.visibility = View.GONE
            findContainer().recyclerview_game.visibility = View.GONE
            findContainer().load_more.visibility = View.GONE
            findContainer().bottom_line_layout.visibility = View.GONE
        }
    }

    /**
     * With reset, the list is rebuilt from this data; without it, the roles are appended as a
     * further page.
     */
    fun bindRoleInfo(data: GameRoleInfoData?, reset: Boolean) {

        gameId = data?.game_id
        val gameName = data?.game_name

        startToken = data?.next
        finishFlag = data?.is_finish
        total = data?.total

        findContainer().role_num.setText("" + total)
        // A missing or non-positive total is shown as 1, not 0.
        if ((total ?: 0) <= 0) {
            findContainer().role_num.setText("1")
        }

        if (reset) {
            roleList.clear()
        }

        val lolList = data?.lol_roles
        if (lolList != null && lolList.isNotEmpty()) {
            roleList.addAll(lolList)
        }

        // The whole accumulated list is handed over each time, not just the new page.
        adapter.replaceItems(roleList)

        if (finishFlag != 1) {
            findContainer().bottom_layout.visibility = View.VISIBLE
            findContainer().load_more.visibility = View.VISIBLE
            findContainer().load_more.text = context.resources.getString(ResourceIds.load_more)
        } else {
            findContainer().bottom_layout.visibility = View.GONE
        }

        // The listener is reinstalled on every bind and reads finishFlag at click time, so it
        // follows the latest page state.
        findContainer().load_more.setOnClickListener(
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
     * Requests the next page of 10 roles from startToken; the result is appended through
     * bindRoleInfo.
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
                        loading = false
                        ToastUtil.showToast(ResourceUtils.getString(ResourceIds.l_o_l_list_view_controller))
                    }

                    override fun onSuccess(call: Call<GamerManagerInfo>, response: GamerManagerInfo) {
                        loading = false
                        if (response.result == 0) {

                            // Only game id 26 results are appended; other ids are dropped after
                            // the request.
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

    companion object {
        /**
         * Result code that HideStatusCallback treats as its own case, with a separate message.
         */
        private val requestCode = 10001

        fun getRequestCode(): Int {
            return requestCode
        }
    }
}
