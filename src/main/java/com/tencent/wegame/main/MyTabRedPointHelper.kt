/*
 * Drives the red point on the "Me" tab from a server flag saying whether a new title exists. The
 * constructor loads the red point tree from an XML resource and registers on TopicBus.
 * refreshRedPoint checks login and waits for a sticky ReportDoneEvent before a network-only
 * request. A positive flag lights the point, or, while Me is the current tab, triggers a
 * user-center header refresh instead. Tab selection, the home-container topic and the report event
 * all lead into refreshRedPoint; the owner calls unregister on destroy.
 */
package com.tencent.wegame.main

import android.content.Context
import android.support.annotation.Keep
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.google.gson.annotations.SerializedName
import com.tencent.gpframework.tabbar.TabBarView
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.WeGameApp
import com.tencent.wegame.core.report.ReportDoneEvent
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import lib.ui.redpoint.RedPointView
import lib.ui.redpoint.WGTreeInfoxMgr
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

class MyTabRedPointHelper {

    private val tag = "MyTabRedPointHelper"
    private var context: Context

    /**
     * Starts as "Recommend" and then holds the title of the last selected tab; only the value "Me"
     * changes how a response is applied.
     */
    private var currentTabTitle: String? = null
    /**
     * Guards TopicBus register and unregister so neither happens twice.
     */
    private var registered = false
    /**
     * Set when a request starts; while true, onUserLoginReportEvent skips its refresh.
     */
    private var refreshing = false

    /**
     * Last flag kept for the point: 1 means show. It is forced to 0 while Me is current and after
     * clearRedPoint.
     */
    private var hasNewTitle: Int = 0

    constructor(context: Context) {
        this.context = context
        // Loads the tree named by my_tab_tree from its XML definition so setRedPointVisible can
        // find the node later.
        WGTreeInfoxMgr.instance.loadTree(this.context, this.context.getString(R.string.my_tab_tree), R.xml.my_tab_tree, false)
        if (!registered) {
            TopicBus.getInstance().register(this)
            registered = true
        }
        currentTabTitle = "Recommend"
    }

    @Topic(topic = "HomeContainerFragmentVisible")
    fun onHomeContainerFragmentVisible() {
        Logger.debug(tag, "onHomeContainerFragmentVisible")
        refreshRedPoint()
    }

    interface GetNewTitleApi {
        @GET("proxy/index/mwg_title_svr/get_title_red_dot") @Headers("Content-Type: application/json; charset=utf-8", "CacheUserId:true")
        fun fetchNewTitle(): Call<GetNewTitleRsp>
    }

    @Keep
    class GetNewTitleRsp : cache.http.Result() {
        @SerializedName(value = "has_new_title")
        var hasNewTitle: Int = 0

    }

    /**
     * Receives the event that refreshRedPoint reads as sticky, so a refresh deferred for lack of
     * it runs once the event arrives.
     */
    @Subscribe
    fun onUserLoginReportEvent(userLoginReportEvent: ReportDoneEvent) {
        Logger.info(tag, "onUserLoginReportEvent isRefresh:" + refreshing)
        if (!refreshing) refreshRedPoint() else Logger.debug(tag, "onUserLoginReportEvent already refresh()")
    }

    private val isCurrentTabMe: Boolean
        get() = currentTabTitle == "Me"

    private fun sendUserCenterHeaderRefresh() {
        Logger.info(tag, "refreshUserCenterHeaderCfg")
        TopicBus.getInstance().publish("refreshUserCenterHeaderCfg")
    }

    /**
     * Guests clear the point without a header refresh. Logged-in users wait for the sticky
     * ReportDoneEvent, then fetch network-only. Example: has_new_title=1 while Me is current sends
     * the header refresh and keeps the point off; the same response on another tab turns the point
     * on.
     */
    fun refreshRedPoint() {
        val userLogin = ServiceLocator.getService(SessionServiceProtocol::class.java).isUserLoggedIn()
        if (!userLogin) {
            Logger.info(tag, "guest no need refresh")
            clearRedPoint(false)
            return
        }

        val event = TopicBus.getInstance().getStickyEvent(ReportDoneEvent::class.java)
        if (null == event) {
            Logger.info(tag, "wait userLoginReportEvent ")
            return
        }
        Logger.info(tag, "refresh")

        refreshing = true
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetNewTitleApi::class.java).fetchNewTitle()
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<GetNewTitleRsp> {
            override fun onFailure(call: Call<GetNewTitleRsp>, code: Int, error: String, throwable: Throwable) {
                Logger.printException(throwable)
            }

            override fun onSuccess(call: Call<GetNewTitleRsp>, result: GetNewTitleRsp) {
                Logger.info(tag, "onResponse hasNewTitle:" + result.hasNewTitle)

                if (isCurrentTabMe) {
                    if (result.hasNewTitle == 1) {
                        sendUserCenterHeaderRefresh()
                    }
                    hasNewTitle = 0
                } else {
                    hasNewTitle = result.hasNewTitle
                }
                setRedPointVisible(hasNewTitle == 1)
            }
        }, GetNewTitleRsp::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    fun unregister() {
        if (registered) {
            TopicBus.getInstance().unregister(this)
            registered = false
        }
    }

    /**
     * A null tab leaves the stored title unchanged. Selecting Me clears the point, refreshing the
     * header if a title was pending; Game or Live refreshes.
     */
    fun onTabSelected(tab: TabBarView.TabItem?) {
        Logger.info(tag, "onTabOnSelected " + tab?.title)
        if (tab != null) {
            currentTabTitle = tab.title
        }
        when (tab?.title) {
            "Game" -> refreshRedPoint()
            "Live" -> refreshRedPoint()
            "Me" -> clearRedPoint(true)
        }
    }

    fun bindRedPointView(redPointView: RedPointView) {
        redPointView.setTreeName(WeGameApp.getAppContext().getString(R.string.my_tab_tree))
        redPointView.setRedPointId(WeGameApp.getAppContext().getString(R.string.my_tab_point))
    }

    /**
     * Acts only when a title is pending. The header refresh is sent only when asked for and the
     * user is still logged in.
     */
    private fun clearRedPoint(needRefreshUserCenterHeaderCfg: Boolean) {
        val isUserLoggedIn = ServiceLocator.getService(SessionServiceProtocol::class.java).isUserLoggedIn()
        Logger.info(tag, "clearRedPoint needRefreshUserCenterHeaderCfg:" + needRefreshUserCenterHeaderCfg + ", hasNewTitle:" + hasNewTitle + ", isUserLoggedIn:" + isUserLoggedIn)
        if (hasNewTitle == 1) {
            if (needRefreshUserCenterHeaderCfg && ServiceLocator.getService(SessionServiceProtocol::class.java).isUserLoggedIn()) {
                sendUserCenterHeaderRefresh()
            }
            hasNewTitle = 0
            setRedPointVisible(false)
        }
    }

    /**
     * Sets the node count to 1 or 0; if the tree or node is missing, nothing changes.
     */
    fun setRedPointVisible(visible: Boolean) {
        val treeId = WeGameApp.getAppContext().getString(R.string.my_tab_tree)
        val pointId = WeGameApp.getAppContext().getString(R.string.my_tab_point)
        val tree = WGTreeInfoxMgr.instance.getTree(treeId)
        val point = tree?.getNode(pointId)
        if (point != null) {
            point.setCount(if (visible) 1 else 0)
        }
    }
}
