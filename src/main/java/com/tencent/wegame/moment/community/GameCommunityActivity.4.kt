package com.tencent.wegame.moment.community

import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.google.gson.Gson
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.community.protocol.MomentTabService
import com.tencent.wegame.moment.community.protocol.TabInfo
import com.tencent.wegame.moment.community.protocol.TabRequestParam
import com.tencent.wegame.moment.fminfo.widget.GameInfoTopBar
import com.tencent.wegame.moment.fmmoment.GameMomentFragment
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.models.GameTab
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator
import cache.http.CacheHttp
import lib.net.cache.HttpCallback
import app.cache.strategy.CachePolicy
import lib.ui.decor.PageDecorator
import org.jetbrains.anko.bundleOf
import retrofit2.Call
import java.util.ArrayList

class GameCommunityActivity : BaseFragmentActivity(), com.facebook.react.modules.core.b_2, View.OnClickListener {

    private var gameId = 0

    private var gameTabs: MutableList<GameTab> = ArrayList()

    private var currentTab = 0

    private var fragments: ArrayList<Fragment> = ArrayList()

    private var momentFragment: GameMomentFragment? = null

    private var deepLinkUri: Uri? = null

    private var pageDecorator: PageDecorator? = null

    private var pageHelper: PageHelper? = null

    private var firstShow = true

    // Requests the game's tab categories and fills the pager of whichever layout is present.
    private fun loadTabs() {
        // Tabs are fetched through the PROFILE2 route; the request names a single game id and
        // carries the user id as a number.
        val api = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).getService(MomentTabService::class.java)
        val tabIds = arrayListOf<String>().apply { add(gameId.toString()) }
        // If the session user id does not parse as a Long, param stays null and Gson serialises
        // the request body as "null" rather than skipping the call.
        val param = ServiceLocator.getService(SessionServiceProtocol::class.java).userId().toLongOrNull()?.let { TabRequestParam(tabIds, it) }
        val paramStr = Gson().toJson(param)
        val call = api.query(paramStr)
        // CacheThenNetwork can call back more than once, first from cache and then from the
        // network, so the pager may be rebuilt twice for one request.
        CacheHttp.execute(call!!, CachePolicy.CacheThenNetwork, object : HttpCallback<TabInfo>(){
            // On failure the pager is still wired up with whatever fragments and titles already
            // exist, so the default tabs keep showing.
            override fun onFailure(call: Call<TabInfo>, code: Int, msg: String, t: Throwable) {
                // normalLayout takes priority; the return stops specialLayout from also being
                // bound when both layouts hold a pager.
                normalLayout?.apply {
                    if (findViewById<ViewPager>(MomentViewIds.viewpager2) != null) {
                        findViewById<ViewPager>(MomentViewIds.viewpager2).adapter = TabPagerAdapter(supportFragmentManager, fragments, titleList)
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar2).setViewPager(findViewById<ViewPager>(MomentViewIds.viewpager2))
                        findViewById<ViewPager>(MomentViewIds.viewpager2).currentItem = currentTab
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar2).refreshTabs()
                        // The adapter was assigned just above, so the non-null assertion holds;
                        // notifying forces the pager to pick up the current fragments list.
                        findViewById<ViewPager>(MomentViewIds.viewpager2).adapter!!.notifyDataSetChanged()
                        return
                    }
                }
                specialLayout?.apply {
                    if (findViewById<ViewPager>(MomentViewIds.viewpager) != null) {
                        findViewById<ViewPager>(MomentViewIds.viewpager).adapter = TabPagerAdapter(supportFragmentManager, fragments, titleList)
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar).setViewPager(findViewById<ViewPager>(MomentViewIds.viewpager))
                        findViewById<ViewPager>(MomentViewIds.viewpager).currentItem = currentTab
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar).refreshTabs()
                        findViewById<ViewPager>(MomentViewIds.viewpager).adapter!!.notifyDataSetChanged()
                    }
                }
            }

            override fun onSuccess(call: Call<TabInfo>, response: TabInfo) {
                // Tab data is used only when the outer result is 1, the inner result is 0 and at
                // least one game_info entry exists; any other shape falls through to the default
                // binding below.
                response?.apply {
                    if (1 == result ){
                        data?.apply {
                            if (0 == result) {
                                data?.apply {
                                    game_info?.apply {
                                        if (size > 0) {
                                            // Only the first game_info entry is read; the
                                            // categories of any further entries are ignored.
                                            game_info!![0].cate_info?.apply {
                                                // Category fragments are appended only while the
                                                // list holds exactly three fragments, so a second
                                                // callback from the cache policy does not add the
                                                // tabs again. Game id 26 never gets category tabs.
                                                if (fragments.size == 3 && gameId != 26) {
                                                    for (i in 0 until size) {
                                                        titleList.add(this[i].category_name)
                                                        val fragment = GameMomentFragment()
                                                        // Each category tab is a GameMomentFragment filtered
                                                        // by its game_category id, with isTagFeed set so it
                                                        // loads the tag feed instead of the full moment
                                                        // list.
                                                        fragment.arguments = fragment.createArguments(OwnerMomentListPresenter.getContext(), bundleOf(
                                                                "gameId".to(gameId.toLong()),
                                                                "tagid".to(this[i].game_category),
                                                                "isTagFeed".to(true)
                                                        )).apply {
                                                            // Overrides the fragment's layout resource so
                                                            // category tabs use the community tab layout.
                                                            putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab)
                                                        }
                                                        // titleList and fragments are appended together, so
                                                        // each title stays at the same index as its fragment
                                                        // in the adapter.
                                                        fragments.add(fragment)
                                                    }
                                                }


                                                // Both layouts are bound here in the same way as on
                                                // failure; the return after this block skips the
                                                // fallback binding further down.
                                                normalLayout?.apply {
                                                    if (findViewById<ViewPager>(MomentViewIds.viewpager2) != null) {
                                                        findViewById<ViewPager>(MomentViewIds.viewpager2).adapter = TabPagerAdapter(supportFragmentManager, fragments, titleList)
                                                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar2).setViewPager(findViewById<ViewPager>(MomentViewIds.viewpager2))
                                                        findViewById<ViewPager>(MomentViewIds.viewpager2).currentItem = currentTab
                                                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar2).refreshTabs()
                                                        findViewById<ViewPager>(MomentViewIds.viewpager2).adapter!!.notifyDataSetChanged()
                                                        return
                                                    }
                                                }
                                                specialLayout?.apply {
                                                    if (findViewById<ViewPager>(MomentViewIds.viewpager) != null) {
                                                        findViewById<ViewPager>(MomentViewIds.viewpager).adapter = TabPagerAdapter(supportFragmentManager, fragments, titleList)
                                                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar).setViewPager(findViewById<ViewPager>(MomentViewIds.viewpager))
                                                        findViewById<ViewPager>(MomentViewIds.viewpager).currentItem = currentTab
                                                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar).refreshTabs()
                                                        findViewById<ViewPager>(MomentViewIds.viewpager).adapter!!.notifyDataSetChanged()
                                                    }
                                                }
                                                // Returning here keeps a successful response from
                                                // reaching the fallback binding, which would
                                                // otherwise set the adapter a second time.
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when the response does not match the expected codes or holds no game
                // info; the existing tabs are bound unchanged.
                normalLayout?.apply {
                    if (findViewById<ViewPager>(MomentViewIds.viewpager2) != null) {
                        findViewById<ViewPager>(MomentViewIds.viewpager2).adapter = TabPagerAdapter(supportFragmentManager, fragments, titleList)
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar2).setViewPager(findViewById<ViewPager>(MomentViewIds.viewpager2))
                        findViewById<ViewPager>(MomentViewIds.viewpager2).currentItem = currentTab
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar2).refreshTabs()
                        findViewById<ViewPager>(MomentViewIds.viewpager2).adapter!!.notifyDataSetChanged()
                        return
                    }
                }
                specialLayout?.apply {
                    if (findViewById<ViewPager>(MomentViewIds.viewpager) != null) {
                        findViewById<ViewPager>(MomentViewIds.viewpager).adapter = TabPagerAdapter(supportFragmentManager, fragments, titleList)
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar).setViewPager(findViewById<ViewPager>(MomentViewIds.viewpager))
                        findViewById<ViewPager>(MomentViewIds.viewpager).currentItem = currentTab
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar).refreshTabs()
                        findViewById<ViewPager>(MomentViewIds.viewpager).adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }, TabInfo::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }
}
