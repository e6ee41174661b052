/*
 * Drives the recommended-game strip inside the home scroll view. The constructor attaches a
 * GameAreaAdapter and spacing decoration to the given RecyclerView and installs a click listener.
 * loadHomeAreas fills the adapter from a cached request, and setContentVisible shows or hides the
 * enclosing game_container. Item clicks and openZoneEntranceList both open a page through OpenSDK,
 * trace an event and post a Badge on the default EventBus.
 */
package com.tencent.wegame.main.feeds

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import app.log2.Logger
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.VersionChecker
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.recycler.BaseRecyclerAdapter
import com.tencent.wegame.framework.common.recycler.SpaceItemDecoration
import com.tencent.wegame.framework.common.tab.Badge
import com.tencent.wegame.framework.common.util.parseLong
import com.tencent.wegame.main.feeds.report.EnterGameReporter
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import java.util.Properties

class GameContainerHandler(private val mContext: Context,
                           private val mRecyclerView: RecyclerView,
                           private val mNestScrollView: HomeNestScrollView) {

    /**
     * Found by id in the nested scroll view during init. setContentVisible toggles this container,
     * not the RecyclerView itself.
     */
    private var gameContainer: View
    private var adapter: GameAreaAdapter

    private var expandContainerSize = 0

    companion object {
        private const val TAG = "GameRecyclerHandler"
        val logger = Logger.TaggedLogger(TAG)
    }

    /**
     * Runs at construction, so the adapter and container exist before loadHomeAreas or
     * setContentVisible is called. The click paths cast mContext to Activity before calling
     * OpenSDK.
     */
    init {
        adapter = GameAreaAdapter(mRecyclerView)
        mRecyclerView.adapter = adapter
        mRecyclerView.addItemDecoration(
                SpaceItemDecoration(mContext.resources.getDimensionPixelSize(R.dimen.recommend_game_space),
                        mContext.resources.getDimensionPixelSize(R.dimen.recommend_game_left)))
        expandContainerSize = mContext.resources.getDimensionPixelSize(R.dimen.recommend_container_expand)
        gameContainer = mNestScrollView.findViewById(R.id.game_container)


        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemClick(parent: RecyclerView.Adapter<*>, view: View, position: Int) {
                // getAreaInfo can return null for a position, and such clicks are ignored.
                val areaInfo = adapter.getAreaInfo(position)
                if (areaInfo == null) {
                    return
                }
                // An item with a non-empty scheme opens that scheme directly. Any item whose
                // scheme is null or empty goes to the full zone list instead.
                if (!TextUtils.isEmpty(areaInfo.scheme)) {
                    OpenSDK.peekInstance().handle(mContext as Activity, areaInfo.scheme!!)
                    // The shared RefreshGameRunnable is posted with a delay, so the
                    // RefreshRecommendGame topic is published after the scheme has been handed to
                    // OpenSDK.
                    MainHandler.getInstance().postDelayed(RefreshGameRunnable, 600)
                    var reportService = ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java)
                    reportService.traceEvent(ContextHolder.getApplicationContext(), "01002002", Properties().apply {
                        put("gameId", areaInfo.game_id)
                        put("areaId", areaInfo.area_id)
                        put("type", areaInfo.type)
                        put("from", 0)
                    })

                    EnterGameReporter.reportEnterGame(areaInfo.game_id.toInt(), areaInfo.area_id.toInt(), areaInfo.type, 1)
                    EventBus.getDefault().post(Badge(2))
                } else {
                    //全部
                    openZoneEntranceList()
                }
            }

        })
    }


    /**
     * Builds the URL from the app's page-scheme string plus a fixed host, opens it, traces an
     * event with from set to 0, and posts the same Badge as an item click.
     */
    fun openZoneEntranceList() {
        //全部
        val zoneEntranceUrl = "${mContext.resources.getString(R.string.app_page_scheme)}://game_zone_entrance_list"
        OpenSDK.peekInstance().handle(mContext as Activity, zoneEntranceUrl)

        var reportService = ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java)
        reportService.traceEvent(ContextHolder.getApplicationContext(), "01002004", Properties().apply {
            put("from", 0)
        })
        EventBus.getDefault().post(Badge(2))
    }

    /**
     * Sends the session user's id, parsed to a long, to the PROFILE route. The call goes through
     * CacheHttp with the CacheThenNetwork policy and a key built from the request.
     */
    fun loadHomeAreas() {
        val param = HomeAreaParam()
        param.tgpid = ServiceLocator.get<SessionServiceProtocol>(SessionServiceProtocol::class.java).userId().parseLong()
        val proxy = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
        val replyApi = proxy.create(GetHomeAreaList::class.java)

        val call = replyApi.postReq(param)
        val mdId = ""
        val policy = CachePolicy.CacheThenNetwork
        val cacheableCallback = object : ResultCallback<HomeAreaInfo> {
            override fun onSuccess(call: Call<HomeAreaInfo>, response: HomeAreaInfo) {
                // Only a non-empty list replaces the adapter data and redraws it. When
                // VersionChecker reports a changed version, the list is also broadcast as an
                // AreaInfoList event.
                if (response.areas != null && response.areas.size != 0) {
                    setContentVisible(true)
                    adapter.setData(response.areas)
                    adapter.notifyDataSetChanged()
                    if (VersionChecker.getInstance().hasVersionChanged()) {
                        EventBus.getDefault().post(AreaInfoList(10, response.areas))
                    }
                } else {
                    logger.error("areas size = 0")
                    // The container is hidden only if the adapter is still empty, so an empty
                    // reply after earlier data leaves the old list on screen.
                    if (adapter.itemCount == 0) {
                        setContentVisible(false)
                    }
                }
            }

            override fun onFailure(call: Call<HomeAreaInfo>, code: Int, msg: String, t: Throwable) {
                // A failure follows the same rule and hides the container only while the adapter
                // holds no items.
                if (adapter.itemCount == 0) {
                    setContentVisible(false)
                }
                logger.error("code = $code, msg = $msg")
            }
        }

        CacheHttp.enqueue(call, policy, cacheableCallback, HomeAreaInfo::class.java, CacheHttp.buildCacheKey(call.request(), mdId))
    }


    fun setContentVisible(visible: Boolean) {
        gameContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A single stateless instance that is reused by every click.
     */
    private object RefreshGameRunnable : Runnable {
        override fun run() {
            TopicBus.getInstance().publish("RefreshRecommendGame")
        }

    }


}
