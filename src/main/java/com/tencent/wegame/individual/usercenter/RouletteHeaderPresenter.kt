/*
 * Header delegate for a profile list. It builds the individual header holder, and on every refresh
 * it fetches the guest's gamer info and pages through their head title list, pushing results into
 * that holder. Gamer-info outcomes are posted as sticky IntValueBean events on TopicBus.
 * createAdapter must run before any refresh, because it sets the fragment and extras that both
 * requests read. Title pages chain: each good page with a next cursor requests the following one,
 * up to a cap.
 */
package com.tencent.wegame.individual.usercenter

import android.text.TextUtils
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.dslist.EmptyListDelegate
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.individual.IntValueBean
import com.tencent.wegame.individual.header.GetHeadTitleListData
import com.tencent.wegame.individual.header.GetHeadTitleListParam
import com.tencent.wegame.individual.header.GetHeadTitleListService
import com.tencent.wegame.individual.protocol.GamerInfo
import com.tencent.wegame.individual.protocol.GamerInfoProtocol
import com.tencent.wegame.individual.protocol.GamerParam
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.adapter.core.AdapterItem
import app.adapter.core.ExtraSource
import app.service2.ServiceLocator
import app.log2.Logger
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call

class RouletteHeaderPresenter : EmptyListDelegate() {
    companion object {
        private val TAG: String = "RouletteHeader"
        val logger = Logger.TaggedLogger(TAG)
    }

    /**
     * Set in createAdapter; reading it earlier throws.
     */
    private lateinit var fragment: DSListFragment
    private lateinit var contextDataSet: ExtraSource
    /**
     * The last gamer info with a result of 0. It stays null until one arrives, and the failure
     * path reads it.
     */
    private var gamerInfo: GamerInfo? = null
    private var view: IndividualHeaderHolder? = null
    /**
     * Counts chained title-page requests since the last refresh, so the page cap applies to each
     * refresh.
     */
    private var pageCount = 0

    fun getGuestId(): String {
        // Reads the guest id from the extras passed to createAdapter.
        return contextDataSet.getExtra2<String>("mGuestId")
    }

    private fun buildGamerParam(guestId: String): GamerParam {
        return GamerParam().apply {
            // uid is the signed-in user from the session service, and dst is the profile being
            // viewed.
            uid = ServiceLocator.get(SessionServiceProtocol::class.java).userId()
            dst = guestId
        }
    }

    override fun createAdapter(
        fragment_: DSListFragment,
        ctx: ExtraSource
    ): AdapterItem {
        this.fragment = fragment_
        this.contextDataSet = ctx
        // fragment.context!! throws if the fragment has no context when the adapter is built.
        view = IndividualHeaderHolder(fragment.context!!, ctx)
        return view!!
    }

    override fun onRefreshState(isRefreshing: Boolean, isLoadingMore: Boolean) {
        // Resets the counter before requesting the first page with an empty cursor, so pagination
        // starts over.
        pageCount = 0
        loadTitleList("")


        // Sent right after the title request, without waiting on it.
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GamerInfoProtocol::class.java)
            .query(buildGamerParam(getGuestId()))
        CacheHttp.execute(call!!, CachePolicy.NetworkOnly, object : ResultCallback<GamerInfo> {
                override fun onFailure(
                    call: Call<GamerInfo>,
                    errCode: Int,
                    errMsg: String,
                    t: Throwable
                ) {
                    // Event 1 is posted on every outcome. After a failure, event 2 follows only
                    // when no good info has loaded yet and the device is offline.
                    TopicBus.getInstance().postSticky(IntValueBean(1))
                    if (gamerInfo == null || gamerInfo!!.result != 0) {
                        if (!NetworkUtils.isNetworkConnected(fragment.context)) {
                            TopicBus.getInstance().postSticky(IntValueBean(2))
                        }
                    }
                }

                override fun onSuccess(call: Call<GamerInfo>, result: GamerInfo) {
                    TopicBus.getInstance().postSticky(IntValueBean(1))
                    // On result 0 the info is stored, handed to the holder and the list is
                    // redrawn, with event 2 still posted if offline. Otherwise event 2 is posted
                    // when offline and event 3 when online.
                    if (result.result == 0) {
                        gamerInfo = result
                        view?.gamerInfo = result
                        fragment.adapter.notifyDataSetChanged()
                        if (!NetworkUtils.isNetworkConnected(fragment.context)) {
                            TopicBus.getInstance().postSticky(IntValueBean(2))
                        }
                    } else {
                        if (!NetworkUtils.isNetworkConnected(fragment.context)) {
                            TopicBus.getInstance().postSticky(IntValueBean(2))
                        } else TopicBus.getInstance().postSticky(IntValueBean(3))
                    }
                }

            }, GamerInfo::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    private fun loadTitleList(start: String) {
        val req = GetHeadTitleListParam().apply {
            dstid = getGuestId().parseLong()
            this.start = start
        }
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetHeadTitleListService::class.java)
            .postReq(req)
        CacheHttp.execute(
                call,
                CachePolicy.NetworkOnly,
                object : ResultCallback<GetHeadTitleListData> {
                    override fun onSuccess(
                        call: Call<GetHeadTitleListData>,
                        result: GetHeadTitleListData
                    ) {
                        when {
                            // An empty page stops paging and leaves the holder unchanged.
                            result.title_list.size == 0 -> logger.debug("title_list size = 0")
                            else -> {
                                view?.updateTitleBadge(result.new_title_num)
                                // The first page (empty start) goes to updateRoulette with the
                                // total count. Later pages go to setRouletteData.
                                if (TextUtils.isEmpty(start))
                                    view?.updateRoulette(result.total_num, result.title_list)
                                else view?.setRouletteData(result.title_list)
                                // Another page is requested only when this page had items,
                                // is_finish is 0 and next is non-empty.
                                if (result.title_list.size > 0 && result.is_finish == 0 && !TextUtils.isEmpty(
                                        result.next
                                    )
                                ) {
                                    // The pre-increment caps the chain. pageCount reaches 1
                                    // through 9 and each allows one more request, but 10 fails the
                                    // check, so one refresh loads at most 10 pages.
                                    if (++pageCount < 10) loadTitleList(result.next)
                                }
                            }
                        }
                    }

                    override fun onFailure(
                        call: Call<GetHeadTitleListData>,
                        errCode: Int,
                        errMsg: String,
                        t: Throwable
                    ) {
                        // Failures are only logged, so paging stops and the pages already loaded
                        // stay shown.
                        logger.error("GetHeadTitleListService error code = $errCode, msg = $errMsg")
                    }
                },
                GetHeadTitleListData::class.java,
                CacheHttp.buildCacheKey(call.request(), ""))
    }


}
