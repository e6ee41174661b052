package com.tencent.wegame.moment.community

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.facebook.react.modules.core.b_2
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.view.BadgeFactory
import com.tencent.wegame.core.view.BadgeView
import com.tencent.wegame.core.volume.VolumeMonitor
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.community.item.BigEventItem
import com.tencent.wegame.moment.community.item.MatchItem
import com.tencent.wegame.moment.community.protocol.BannerBean
import com.tencent.wegame.moment.community.protocol.BigEventBean
import com.tencent.wegame.moment.community.protocol.GameConfigParam
import com.tencent.wegame.moment.community.protocol.GameLoopBannerInfo
import com.tencent.wegame.moment.community.protocol.GameLoopBannerParam
import com.tencent.wegame.moment.community.protocol.GetGameConfigService
import com.tencent.wegame.moment.community.protocol.GetGameLoopBannerService
import com.tencent.wegame.moment.community.protocol.MatchInfo
import com.tencent.wegame.moment.fmmoment.GameMomentFragment
import com.tencent.wegame.moment.helper.MomentMenuHelper
import com.tencent.wegame.moment.helper.TabType2
import com.tencent.wegame.moment.models.GameInfo
import com.tencent.wegame.moment.models.GameTab
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.widgets.banner.BannerRecyclerView
import retrofit2.Call as ApiCall
import app.adapter.data.ItemFactory
import app.adapter.data.ObjectAdapter
import view.registry.ViewBinderRegistry
import app.service2.ServiceLocator
import lib.message.box.MessageBox
import lib.message.box.MessageBoxManager
import app.util.MessageListener
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import java.util.Properties

/**
 * 游戏频道页
 */
class GameCommunityActivity : BaseFragmentActivity(), b_2, View.OnClickListener {

    private var isTitleClickable=false
    private var mLoadingHelper: MessageBox? = null
    private var mMessageListener: MessageListener? = null

    private var gameId: Int = 0
    private var emptyStateHelper: PageHelper? = null
    private lateinit var mMomentMenuHelper: MomentMenuHelper

    private var momentFragment: GameMomentFragment?=null
    private var hasConfig =false
    private var hasBanner =false
    private var gameInfo: GameInfo?=null
    private var headerView: View? = null
    private var titleView: View? = null
    private var headerOffset = 0
    private var gamePackageHelper:GamePackageController?=null
    private var gameTabs: MutableList<GameTab> = ArrayList()
    private var currentTab=0
    private var tabNames=ArrayList<String>()
    private var autoRefresh=true

    private lateinit var badgeView: BadgeView
    private lateinit var badgeView2: BadgeView
    private lateinit var badgeView3: BadgeView
    private var redHotCount:Long=0

    override fun needCompatStatusBar(): Boolean = false

    override protected fun setContentView(){
        initViews()
    }

    private fun initViews(){
        // banner items: big events and match info each get their own item view
        ViewBinderRegistry.getInstance().registerFactory(BannerBean::class.java, ItemFactory<BannerBean> { ctx, bean ->
            when (bean) {
                is BigEventBean -> BigEventItem(ctx, bean, gameId)
                is MatchInfo -> MatchItem(ctx, bean, gameId)
                else -> null
            }
        })
        contentView.findViewById<ImageView>(R.id.moment_publish).setOnClickListener (this)
        // gameId is passed by value here, so the controller receives whatever gameId holds at this
        // point.
        gamePackageHelper= GamePackageController(contentView.findViewById(R.id.game_package),gameId)
        StatusBarUtil.makeStatusBarTransparent(this)

        // VolumeMonitor is registered on every view setup.
        VolumeMonitor.register()
        emptyStateHelper= PageHelper(contentView.findViewById(R.id.empty_container_view))
        mMomentMenuHelper= MomentMenuHelper(this)
        badgeView= BadgeFactory.createRoundRect(context)
        badgeView2= BadgeFactory.createRoundRect(context)
        badgeView3= BadgeFactory.createRoundRect(context)
        contentView.findViewById<RelativeLayout>(R.id.back_whitelist).setOnClickListener ( this)
        tabNames.add(ResourceUtils.getString(R.string.all_txt))
        tabNames.add(ResourceUtils.getString(R.string.feed_list_elite_name))
        tabNames.add(ResourceUtils.getString(R.string.fragment_moment_devep))
    }

    private fun refreshMomentMenu() {
        mMomentMenuHelper.setAnchor(redHotCount)
        mMomentMenuHelper.showMenu(context, TabType2.MOMENT.value)
    }

    private fun startMessageBox() {

        if (mLoadingHelper == null) {
            mLoadingHelper = MessageBoxManager.getInstance().findItem(getString(R.string.messagebox_tree))
                    ?.createBox(R.string.messagebox_personal)
        }

        if (mMessageListener == null) {
            mMessageListener = object : MessageListener {
                override fun onCountChanged(count: Int) {
                    updateBadge(count.toLong())
                }
            }
            // The listener is created and attached only once, guarded by the null check above, so
            // repeated calls to startMessageBox never register it twice on the same box.
            mLoadingHelper?.addListener(mMessageListener!!)
        }
        // show() runs on every call, even when the listener was already attached earlier.
        mLoadingHelper?.show()
    }

    private fun stopMessageBox() {
        // This assumes startMessageBox ran first; if mMessageListener is still null while a box
        // exists, the !! throws.
        mLoadingHelper?.removeListener(mMessageListener!!)
    }

    private fun requestGameConfig(){
        hasConfig=false
        hasBanner=false
        // The config request always restarts with both flags cleared, so hasConfig and hasBanner
        // mark data received for this request cycle only.
        val configReq = GameConfigParam(gameId, 1)
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).getService(GetGameConfigService::class.java).postReq(configReq)
        // CacheThenNetwork can deliver the result to the callback twice, first from cache and then
        // from the network, so the handler must tolerate being run again.
        CacheHttp.enqueue(
                call,
                CachePolicy.CacheThenNetwork,

                GameInfoCallback(this),
                GameInfo::class.java,
                CacheHttp.buildCacheKey(call.request(), ""))
    }

    private fun requestLoopBanner(){
        val param = GameLoopBannerParam(0, gameId)
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).getService(GetGameLoopBannerService::class.java)
                .postReq(param)

        CacheHttp.enqueue(call, CachePolicy.CacheThenNetwork, object: ResultCallback<GameLoopBannerInfo>() {
            override fun onSuccess(call: ApiCall<GameLoopBannerInfo>, response: GameLoopBannerInfo) {
                // Callbacks may arrive after the activity is gone; returning early avoids touching
                // views of a destroyed screen.
                if (alreadyDestroyed()) {
                    return
                }
                hideLoading()
                if (response.result == 0) {

                    // A banner needs at least one event or a match entry; with neither, the list
                    // mode is turned off and the empty state is recomputed.
                    if (response.event_list.isNullOrEmpty() && response.match_info == null) {
                        setListMode(false)
                        updateEmptyState()
                        return
                    } else {

                        // In this branch the condition is always true, because the opposite case
                        // returned above.
                        setListMode(!response.event_list.isNullOrEmpty() || response.match_info != null)

                        updateEmptyState()

                        // Reporting and adapter setup run only when the banner is actually
                        // visible.
                        if(isBannerVisible()){
                            val mReportService = ServiceLocator.locate(ReportServiceProtocol::class.java)
                            val props = Properties().apply {
                                put("gameId",gameId)
                                put("type",0)
                            }
                            mReportService.traceEvent(context as Activity, "02007001", props)
                            // Order matters for display: every event from event_list comes first,
                            // then the single match entry last, if one is present.
                            val bannerInfoList = arrayListOf<Any>()
                            if (!response.event_list.isNullOrEmpty()) {
                                bannerInfoList.addAll(response.event_list!!)
                            }
                            response.match_info?.let {
                                // Only the first tab whose name equals the live label sets the
                                // page title; any later tabs with the same name are ignored.
                                for (i in gameTabs.indices) {
                                    if (gameTabs[i].name == ResourceUtils.getString(R.string.live_txt)) {
                                        setPageTitle(gameTabs[i].scheme)
                                        break
                                    }
                                }
                                //scheme 更换
                                if(!getSchemeAll().isNullOrEmpty()){
                                    it.scheme_all=getSchemeAll()
                                }
                                bannerInfoList.add(it)
                            }
                            contentView.findViewById<BannerRecyclerView>(R.id.banner_recyclerview).apply {
                                // A new adapter is built on each delivery instead of being
                                // appended to, so a cache result followed by a network result
                                // replaces the items rather than duplicating them.
                                adapter = ObjectAdapter(this@GameCommunityActivity.context).apply {
                                    addObjects(bannerInfoList)
                                }
                            }
                            contentView.findViewById<BannerRecyclerView>(R.id.banner_recyclerview).adapter.notifyDataSetChanged()

                        }
                    }
                    // Runs for any result == 0 response that has banner data, whether or not the
                    // banner turned out to be visible.
                    refreshBanner()
                } else {
                    setListMode(false)
                    updateEmptyState()
                }
            }

            // A failed request hides loading and shows the empty state; any banner set up earlier
            // from a cached result stays as it is.
            override fun onFailure(call: ApiCall<GameLoopBannerInfo>, code: Int, msg: String, error: Throwable) {
                if (alreadyDestroyed()) {
                    return
                }
                hideLoading()
                setListMode(false)
                updateEmptyState()
            }

        }, GameLoopBannerInfo::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }


}
