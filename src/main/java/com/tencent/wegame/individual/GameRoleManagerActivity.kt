/*
 * Fetches the user's game role lists from the profile endpoint and shows them, with one game per
 * view stub in the order the server sends. initContent sets up the layout, the PageHelper and
 * pull-to-refresh, then calls loadData. loadData checks connectivity before loadRoleList sends the
 * request. The response callback clears the loading state and the refresh spinner, attaches the
 * LOL, DNF or CF controller for each slot, and switches between the empty page and the content
 * view. Retry from the empty page and the refresh button on the offline placeholder both re-enter
 * loadData with the loading indicator on.
 */
package com.tencent.wegame.individual

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.swipe.RefreshLayout
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.individual.controllers.CfRoleListController
import com.tencent.wegame.individual.controllers.DnfRoleListController
import com.tencent.wegame.individual.controllers.LolRoleListController
import com.tencent.wegame.individual.controllers.NetworkErrorController
import com.tencent.wegame.individual.protocol.GamerManagerInfo
import com.tencent.wegame.individual.protocol.GamerManagerParam
import com.tencent.wegame.individual.protocol.GamerManagerProtocol
import retrofit2.Call

class GameRoleManagerActivity : AppBaseActivity() {
    /**
     * Stays null until initContent assigns it, and every use goes through ?., so loading, empty
     * and hide calls made before that do nothing.
     */
    private var pageHelper: PageHelper? = null
    /**
     * There is one controller instance per game, created with the activity and reused for every
     * response loadRoleList handles.
     */
    val lolController = LolRoleListController()
    val dnfController = DnfRoleListController()
    val cfController = CfRoleListController()
    /**
     * Inflated into content_viewStub by showError when there is no network, and also passed to
     * startPage by showPlaceholder.
     */
    private val placeholderController = NetworkErrorController()

    private fun loadRoleList() {
        // The query parameters are fixed, so a pull-to-refresh sends exactly the same request as
        // the first load.
        val apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GamerManagerProtocol::class.java).query(GamerManagerParam().apply {
            game_id = 0
            size = 15
            stage = 2
        })
        // NetworkOnly is requested, so each load asks the server. The cache key passed last is
        // built from the request made here.
        CacheHttp.request(apiCall, CachePolicy.NetworkOnly, object : ResultCallback<GamerManagerInfo> {
            // code, msg and error are ignored, and every failure ends on the empty page with its
            // retry action.
            override fun onFailure(call: Call<GamerManagerInfo>, code: Int, msg: String, error: Throwable) {
                hideLoading()
                contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setRefreshing(false)
                showNoData()
            }

            override fun onSuccess(call: Call<GamerManagerInfo>, response: GamerManagerInfo) {
                hideLoading()
                contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setRefreshing(false)
                // The refresh layout and the header text are made visible before result is
                // checked, so they come back after an earlier empty or offline state.
                contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).visibility = View.VISIBLE
                contentView.findViewById<LinearLayout>(ViewIds.top_txt_layout).visibility = View.VISIBLE
                if (response.result == 0) {
                    // The empty page is shown first. Any slot whose list has at least one role
                    // then calls showContent, which hides it again, so the empty state remains
                    // only when no slot had roles.
                    showNoData()
                    // If game_id_order is null, only the empty page from the line above is shown.
                    if (response.game_id_order != null) {
                        // Up to three games in the given order, one view stub each: 1 = DNF, 2 = CF, 26 = LOL
                        if (response.game_id_order!!.isNotEmpty()) {
                            // The first id fills view_stub1, and an id outside the three cases
                            // leaves that stub untouched. For example, order [26, 1] with zero LOL
                            // roles and three DNF roles attaches LOL to stub 1 with its views
                            // hidden, then attaches DNF to stub 2, calls showContent and binds
                            // DNF.
                            when (response.game_id_order!![0]) {
                                26 -> {
                                    addPageWithId(lolController, ViewIds.view_stub1)
                                    // Elvis binds tighter than >, so this reads (size ?: 0) > 0: a
                                    // null list or a null roles field counts as zero roles and
                                    // hides the controller's views.
                                    if (response.lol_role_list != null && response.lol_role_list?.lol_roles?.size ?: 0 > 0) {
                                        showContent()
                                        lolController.setViewsVisible(true)
                                        lolController.bindRoleInfo(response.lol_role_list, true)
                                    } else {
                                        lolController.setViewsVisible(false)
                                    }
                                }
                                1 -> {
                                    addPageWithId(dnfController, ViewIds.view_stub1)
                                    if (response.dnf_role_list != null && response.dnf_role_list?.dnf_roles?.size ?: 0 > 0) {
                                        showContent()
                                        dnfController.setDnfViewsVisible(true)
                                        dnfController.bindRoleInfo(response.dnf_role_list, true)
                                    } else {
                                        dnfController.setDnfViewsVisible(false)
                                    }
                                }

                                2 -> {
                                    addPageWithId(cfController, ViewIds.view_stub1)
                                    if (response.cf_role_list != null && response.cf_role_list?.cf_roles?.size ?: 0 > 0) {
                                        showContent()
                                        cfController.setLayoutVisible(true)
                                        cfController.bindData(response.cf_role_list, true)
                                    } else {
                                        cfController.setLayoutVisible(false)
                                    }
                                }
                            }

                            // The size checks keep the index reads in range: a one-element order
                            // fills only stub 1, and ids after the third are never read.
                            if (response.game_id_order!!.size > 1) {
                                when (response.game_id_order!![1]) {
                                    26 -> {
                                        addPageWithId(lolController, ViewIds.view_stub2)
                                        if (response.lol_role_list != null && response.lol_role_list?.lol_roles?.size ?: 0 > 0) {
                                            showContent()
                                            lolController.setViewsVisible(true)
                                            lolController.bindRoleInfo(response.lol_role_list, true)
                                        } else {
                                            lolController.setViewsVisible(false)
                                        }
                                    }
                                    1 -> {
                                        addPageWithId(dnfController, ViewIds.view_stub2)
                                        if (response.dnf_role_list != null && response.dnf_role_list?.dnf_roles?.size ?: 0 > 0) {
                                            showContent()
                                            dnfController.setDnfViewsVisible(true)
                                            dnfController.bindRoleInfo(response.dnf_role_list, true)
                                        } else {
                                            dnfController.setDnfViewsVisible(false)
                                        }
                                    }

                                    2 -> {
                                        addPageWithId(cfController, ViewIds.view_stub2)
                                        if (response.cf_role_list != null && response.cf_role_list?.cf_roles?.size ?: 0 > 0) {
                                            showContent()
                                            cfController.setLayoutVisible(true)
                                            cfController.bindData(response.cf_role_list, true)
                                        } else {
                                            cfController.setLayoutVisible(false)
                                        }
                                    }
                                }
                            }

                            // Same per-game handling as the first two slots, aimed at view_stub3.
                            if (response.game_id_order!!.size > 2) {
                                when (response.game_id_order!![2]) {
                                    26 -> {
                                        addPageWithId(lolController, ViewIds.view_stub3)
                                        if (response.lol_role_list != null && response.lol_role_list?.lol_roles?.size ?: 0 > 0) {
                                            showContent()
                                            lolController.setViewsVisible(true)
                                            lolController.bindRoleInfo(response.lol_role_list, true)
                                        } else {
                                            lolController.setViewsVisible(false)
                                        }
                                    }
                                    1 -> {
                                        addPageWithId(dnfController, ViewIds.view_stub3)
                                        if (response.dnf_role_list != null && response.dnf_role_list?.dnf_roles?.size ?: 0 > 0) {
                                            showContent()
                                            dnfController.setDnfViewsVisible(true)
                                            dnfController.bindRoleInfo(response.dnf_role_list, true)
                                        } else {
                                            dnfController.setDnfViewsVisible(false)
                                        }
                                    }

                                    2 -> {
                                        addPageWithId(cfController, ViewIds.view_stub3)
                                        if (response.cf_role_list != null && response.cf_role_list?.cf_roles?.size ?: 0 > 0) {
                                            showContent()
                                            cfController.setLayoutVisible(true)
                                            cfController.bindData(response.cf_role_list, true)
                                        } else {
                                            cfController.setLayoutVisible(false)
                                        }
                                    }
                                }
                            }

                        }

                        // Empty page when no role list came back, or when all three came back empty
                        if ((response.lol_role_list != null && response.lol_role_list?.lol_roles != null) || (response.dnf_role_list != null && response.dnf_role_list?.dnf_roles != null)
                                || (response.cf_role_list != null && response.cf_role_list?.cf_roles != null)) {
                            // Each ?: return leaves onSuccess at once if that list is null, so
                            // showNoData here runs only when all three lists exist and each
                            // reports size 0. For example, zero LOL roles, zero DNF roles and a
                            // null cf_role_list return before this call.
                            if ((response.lol_role_list ?: return).lol_roles?.size == 0 && (response.dnf_role_list ?: return).dnf_roles?.size == 0 && (response.cf_role_list ?: return).cf_roles?.size == 0) {
                                showNoData()
                            }
                        } else {
                            // Reached when none of the three lists carries a non-null roles field.
                            showNoData()
                        }
                    }
                } else {
                    showNoData()
                }
            }
        }, GamerManagerInfo::class.java, CacheHttp.buildCacheKey(apiCall.request(), ""))

    }

    /**
     * Hides the page helper's loading or empty view and brings back the refresh layout that
     * showNoData or showError set to GONE.
     */
    private fun showContent() {
        pageHelper?.hide()
        contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).visibility = View.VISIBLE
    }

    /**
     * Opens the placeholder controller through startPage rather than inflating it into a stub as
     * showError does.
     */
    private fun showPlaceholder() {
        startPage(placeholderController)
    }

    private fun hideLoading() {
        pageHelper?.hide()
    }

    /**
     * Passed to the empty page as its retry action; the true argument brings back the full loading
     * view.
     */
    private fun retry() {
        loadData(true)
    }

    private fun showNoData() {
        // The refresh layout is hidden so only the page helper's empty view and its retry action
        // remain.
        pageHelper?.showEmpty(0, ResourceUtils.getString(ResourceIds.no_data_info), ::retry)
        contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).visibility = View.GONE
    }

    /**
     * Takes the offline path: the placeholder goes into content_viewStub, and its refresh button
     * reloads with the loading view shown.
     */
    private fun showError() {
        addPageWithId(placeholderController, ViewIds.content_viewStub)
        contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).visibility = View.GONE
        // setOnClickListener replaces any earlier listener, so repeated offline loads do not stack
        // reloads.
        contentView.findViewById<TextView>(ViewIds.icon_refresh).setOnClickListener {
            loadData(true)
        }
    }

    private fun showLoading() {
        pageHelper?.showLoading()
    }

    /**
     * loading is true for the first load and for retries, and false for pull-to-refresh, where the
     * swipe spinner already shows progress. When there is no connection, no request is sent.
     */
    private fun loadData(loading: Boolean) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showError()
            return
        }
        if (loading) {
            showLoading()
        }
        loadRoleList()
    }

    override fun initContent() {
        super.initContent()
        // The layout has to be set before any findViewById below. The page helper has to exist
        // before loadData so the loading and empty states can be shown.
        setContentView(IndividualLayoutIds.activity_gamerole_manager)

        pageHelper = PageHelper(contentView.findViewById(ViewIds.page_helper_root_view))
        setTitle(getString(ResourceIds.role_manager))
        StatusBarUtil.setStatusBarColor2(window, resources.getColor(IndividualColors.C3))
        StatusBarUtil.setStatusBarDark(this, true)

        contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
            // Nothing to do when the refresh finishes, since the response callback already stops
            // the spinner.
            override fun onRefreshFinished() {

            }

            override fun onRefresh() {
                loadData(false)
            }
        })

        // The first load shows the page helper's loading view until the response arrives.
        loadData(true)
    }
}
