/*
 * Hosts a sign-in page made of a header section and a gift list, both fed by one cached gift
 * request. initContent sets the layout and mounts pageCallback, whose onAttached creates
 * SignInFragment as a view section and GiftClassifyFragment as a child. It then wires the action
 * bar, the two result accumulators and the pull-to-refresh listener. The first onResume either
 * shows the network error view or calls loadAll. loadGifts sorts the response into bindGiftList or
 * bindClassifyList. The TopicBus registration made in initActionBar is undone in onDestroy.
 */
package com.tencent.wegame.pointmall

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.report.EventTracer
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.pointmall.gift.GiftClassifyFragment
import com.tencent.wegame.pointmall.gift.SignInFragment
import com.tencent.wegame.pointmall.protocol.GetGiftRequest
import com.tencent.wegame.pointmall.protocol.GetStoreGiftService
import com.tencent.wegame.pointmall.protocol.GiftData
import com.tencent.wegame.pointmall.protocol.GiftInfo
import com.tencent.wegame.pointmall.protocol.GiftWrap
import com.tencent.wegame.pointmall.protocol.ItemClassify
import com.tencent.wegame.pointmall.protocol.ItemGift
import com.tencent.wegame.service.business.ReportServiceProtocol
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import adapter.merge.RecyclerSectionController
import e.t.i.s.state.NegatedAccumulator
import e.t.i.s.state.ToggleAccumulator
import app.swipe.RefreshLayout
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call

class SignInActivity : AppBaseActivity() {
    /**
     * True until the first onResume, which uses it to choose between the initial load and a later
     * refreshSponsor reset.
     */
    private var firstResume = true
    /**
     * Created in initActionBar around wg_layout; every use goes through ?. so calls made before
     * then do nothing.
     */
    private var loadingView: PageHelper? = null
    /**
     * Both accumulators are lateinit and assigned in initContent; touching them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadMoreSponsor: ToggleAccumulator
    private lateinit var refreshSponsor: NegatedAccumulator
    /**
     * Both controllers are assigned only when pageCallback's onAttached runs, so the help button
     * and the bind methods depend on the page having been attached.
     */
    private lateinit var headViewController: SignInFragment
    private lateinit var giftListController: GiftClassifyFragment
    /**
     * Adds the header section first and the gift list child second, creating a new fragment for
     * each on every attach.
     */
    private val pageCallback = object : RecyclerSectionController() {
        override fun onAttached() {
            super.onAttached()
            headViewController = SignInFragment()
            addViewSection(headViewController)
            giftListController = GiftClassifyFragment()
            addChild(giftListController)
        }
    }

    companion object {

    }

    /**
     * Needs contentView to exist, so it must run after setContentView; also registers this
     * activity on TopicBus so onEvent can receive SignInEvent.
     */
    private fun initActionBar() {
        TopicBus.getInstance().register(this)
        StatusBarUtil.setStatusBarDark(this, false)
        setActionBarTitle(resources.getString(AppResourceIds.point_name))
        setTitleTextColor(ColorRes2.C3)
        setBackButtonImage2(DrawableResourceIds.actionbar_back_white)
        // Reports the click, then routes headViewController.getSource(), with null treated as an
        // empty string: a source starting with either app scheme followed by "://" goes to
        // OpenSDK, and anything else opens in WebViewActivity.
        addIconButton(DrawableResourceIds.question_mark, object : View.OnClickListener {
            override fun onClick(v: View) {
                ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(this@SignInActivity, "06004001")
                val oldScheme = ResourceUtils.getString(AppResourceIds.app_page_scheme_old)
                var target = headViewController.getSource() ?: ""
                // The old scheme is tested first; both scheme branches hand the same source to
                // OpenSDK and return.
                if (target.startsWith("$oldScheme://")) {
                    OpenSDK.peekInstance().handle(this@SignInActivity, headViewController.getSource() ?: "")
                    return
                }

                val newScheme = ResourceUtils.getString(AppResourceIds.app_page_scheme)
                target = headViewController.getSource() ?: ""
                if (target.startsWith("$newScheme://")) {
                    OpenSDK.peekInstance().handle(this@SignInActivity, headViewController.getSource() ?: "")
                    return
                }
                // Reached by any other source, including an empty one.
                WebViewActivity.launch(this@SignInActivity, headViewController.getSource() ?: "", true)
            }
        })
        setBarBackgroundColor(resources.getColor(ColorRes2.C7))
        loadingView = PageHelper(contentView.findViewById(ViewIds.wg_layout))
    }

    /**
     * emitResult is skipped once the activity is destroyed; otherwise it stops the refresh
     * spinner, enables load-more only when hasMore is true, and redraws the merged adapter only
     * when there was no error.
     */
    private fun setupRefreshSponsor() {
        refreshSponsor = object : NegatedAccumulator(pageCallback) {
            override fun emitResult(hasError: Boolean, hasMore: Boolean) {
                if (alreadyDestroyed())
                    return

                contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setRefreshing(false)
                contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setLoadEnabled(hasMore)
                if (!hasError) {
                    pageCallback.getMergedAdapter().notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Load-more starts enabled; after each result the loading indicator stops and hasMore alone
     * decides whether further loads stay enabled, with no adapter redraw here.
     */
    private fun setupLoadMoreSponsor() {
        contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setLoadEnabled(true)
        loadMoreSponsor = object : ToggleAccumulator(pageCallback) {
            override fun emitResult(hasError: Boolean, hasMore: Boolean) {
                if (alreadyDestroyed())
                    return

                contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setLoading(false)
                contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setLoadEnabled(hasMore)
            }
        }
    }

    /**
     * A pull while the gift list reports loading is cancelled with setRefreshTurned(false, false),
     * so two loads never overlap; otherwise the page reloads without hiding its content.
     */
    private fun setupRefreshListener() {
        contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {
                if (null != giftListController) {
                    if (giftListController.loading) {
                        contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setRefreshTurned(false, false)
                        return
                    }
                }

                loadAll(ephemeral = false)
            }

            // Each finished refresh resets the load-more accumulator, so paging starts over after
            // new data.
            override fun onRefreshFinished() {
                loadMoreSponsor.reset()
            }
        })
    }

    private fun requestSponsorRefresh() {
        refreshSponsor.reset()
    }

    private fun loadGifts() {
        val tmpClassifyGiftList: ArrayList<ItemClassify> = arrayListOf()
        val getListService = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB).create(GetStoreGiftService::class.java)
        val request = GetGiftRequest()
        request.list_type = 1
        request.start_index = ""
        val call = getListService.query(request)
        // The response is cached under a key built from the request itself.
        CacheHttp.enqueue(call, CachePolicy.CacheThenNetwork,
                object : ResultCallback<GiftWrap> {
                    override fun onSuccess(call: Call<GiftWrap>, response: GiftWrap) {
                        if (alreadyDestroyed())
                            return

                        // Case of exactly one classify: if its gift list is null or empty, nothing
                        // is bound and no empty page is shown.
                        if (response.code == 0 && response.data != null && response.data!!.classify_list != null
                                && response.data!!.classify_list!!.size == 1) {
                            if ((response.data!!.classify_list?.get(0)?.gift_info?.gift_list?.size ?: 0) < 1)
                                return

                            bindGiftList(response.data!!)
                            return
                        }
                        // Case of several classifies: only those with a non-empty gift_list are
                        // kept, e.g. classifies holding 2, 0 and 4 gifts leave two entries.
                        if (response.code == 0 && null != response.data && null != response.data!!.classify_list) {
                            tmpClassifyGiftList.clear()
                            for (caGift in response.data!!.classify_list!!) {
                                if (null != caGift.gift_info) {
                                    if (null != caGift.gift_info!!.gift_list) {
                                        if (caGift.gift_info!!.gift_list!!.size > 0) {
                                            tmpClassifyGiftList.add(caGift)
                                        }
                                    }
                                }
                            }
                            // With one survivor, classify_list is replaced by it so bindGiftList
                            // reads that classify at index 0. With two or more, bindClassifyList
                            // receives response.data unchanged. With none, the method returns and
                            // shows nothing.
                            if (tmpClassifyGiftList.size == 1) {
                                response.data!!.classify_list = ArrayList(tmpClassifyGiftList)
                                bindGiftList(response.data!!)
                                return
                            } else if (tmpClassifyGiftList.size > 1) {
                                bindClassifyList(response.data!!)
                                return
                            }
                            return
                        }

                        // Reached only when code is non-zero or when data or classify_list is
                        // null.
                        loadingView?.showEmpty(
                                -1,
                                ResourceUtils.getString(AppResourceIds.game_more_fragment),
                                null)
                    }

                    // Apart from the destroyed check, a failure changes nothing on screen.
                    override fun onFailure(call: Call<GiftWrap>, code: Int, msg: String, tr: Throwable) {
                        if (alreadyDestroyed())
                            return

                    }
                },
                GiftWrap::class.java,
                CacheHttp.buildCacheKey(call.request(), ""))
    }

    /**
     * Despite its name, this hides the PageHelper overlay and shows the refresh layout; onEvent
     * calls it.
     */
    private fun showLoading() {
        loadingView?.hide()
        contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).visibility = View.VISIBLE
    }

    /**
     * Hides the list and shows the error layout; tapping icon_refresh runs a full
     * loadAll(ephemeral = true).
     */
    private fun showNetError() {
        contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).visibility = View.GONE
        contentView.findViewById<LinearLayout>(ViewIds.net_error_layout).visibility = View.VISIBLE
        contentView.findViewById<TextView>(ViewIds.icon_refresh).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                loadAll(ephemeral = true)
            }
        })
    }

    private fun showContent() {
        contentView.findViewById<LinearLayout>(ViewIds.net_error_layout).visibility = View.GONE
        contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).visibility = View.VISIBLE
    }

    /**
     * Puts the PageHelper into its loading state and hides the refresh layout.
     */
    private fun hideContent() {
        loadingView?.showLoading()
        contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).visibility = View.GONE
    }

    /**
     * When ephemeral is true, hideContent turns the loading overlay on and showContent then makes
     * the refresh layout visible again, leaving the overlay showing until showLoading hides it.
     * The refresh accumulator is reset before the request is sent.
     */
    private fun loadAll(ephemeral: Boolean) {
        if (ephemeral)
            hideContent()
        showContent()
        refreshSponsor.reset()
        loadGifts()
    }

    /**
     * classify_list holds at least two entries when this is reached, so index 0 exists. A
     * non-empty next_index enables load-more and is forwarded. Otherwise an empty string is passed
     * and load-more is disabled. The last argument is false here and true in bindGiftList.
     */
    private fun bindClassifyList(data: GiftData){
        if (data.next_index != null && data.next_index != "") {
            contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setLoadEnabled(true)
            giftListController.updateClassifies(data.classify_list, data.next_index, true, data.classify_list!![0].classify_id, false)
        } else {
            contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setLoadEnabled(false)
            giftListController.updateClassifies(data.classify_list, "", true, data.classify_list!![0].classify_id, false)
        }
    }

    // Splits the single classify's gifts into rows of three
    private fun bindGiftList(data: GiftData){
        // First pass creates one empty copy of the classify for each index divisible by 3, e.g. 7
        // gifts give indices 0, 3 and 6, so 3 buckets.
        val aGiftList = arrayListOf<ItemClassify>()
        val tmpGiftCount = data.classify_list!![0].gift_info?.gift_list!!.size
        for (i in 0 until tmpGiftCount) {
            if (i % 3 != 0) {
                continue
            }
            val tmpClassify = ItemClassify()
            tmpClassify.classify_id = data.classify_list!![0].classify_id
            tmpClassify.classify_name = data.classify_list!![0].classify_name
            tmpClassify.gift_info = GiftInfo()
            tmpClassify.gift_info!!.gift_list = ArrayList<ItemGift>()
            aGiftList.add(tmpClassify)
        }

        // Second pass puts gift i into bucket i / 3: with 7 gifts, gifts 0–2 go to bucket 0, gifts
        // 3–5 to bucket 1, and gift 6 to bucket 2.
        for (i in 0 until data.classify_list!![0].gift_info?.gift_list!!.size) {
            val giftPerPage = aGiftList[i / 3].gift_info!!.gift_list!!
            val giftAt = data.classify_list!![0].gift_info?.gift_list!![i]
            giftPerPage.add(giftAt)
        }

        // Paging here uses the classify's own gift_info.next_index, not data.next_index.
        if (data.classify_list!![0].gift_info?.next_index != null && data.classify_list!![0].gift_info?.next_index != "") {
            contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setLoadEnabled(true)
            giftListController.updateClassifies(aGiftList, data.classify_list!![0].gift_info?.next_index ?: "", true, data.classify_list!![0].classify_id, true)
        } else {
            contentView.findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setLoadEnabled(false)
            giftListController.updateClassifies(aGiftList, "", true, data.classify_list!![0].classify_id, true)
        }
    }


    /**
     * Page name used for event tracing, derived from the sign_page id.
     */
    override val pageName: String get() {
        return EventTracer.eventName(UserEventIds.PageId.sign_page)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initActionBar.
        TopicBus.getInstance().unregister(this)
    }

    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(signInEvent: SignInEvent) {
        showLoading()
    }

    /**
     * Only the first resume checks the network and loads gifts; later resumes just reset the
     * refresh accumulator and send no request from here.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            if (!NetworkUtils.isNetworkConnected(this)) {
                showNetError()
            } else {
                loadAll(ephemeral = true)
            }
        } else {
            requestSponsorRefresh()
        }
    }

    /**
     * setContentView must come first because addPageWithId and the setup methods look up views in
     * contentView; everything here finishes before the first onResume loads data.
     */
    override fun initContent() {
        super.initContent()
        setContentView(LayoutIds.activity_signin)
        addPageWithId(pageCallback, ViewIds.contentViewStub)

        initActionBar()
        setupRefreshSponsor()
        setupLoadMoreSponsor()
        setupRefreshListener()
    }
}
