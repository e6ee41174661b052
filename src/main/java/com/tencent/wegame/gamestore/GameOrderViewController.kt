/*
 * Shows the user's reserved mobile games as a horizontally paged strip of cards, holding two games
 * per page, or three on one page when exactly three come back. When stateHelper activates with the
 * network available and mobile games shown, reloadFirstPage posts a request. Its success callback
 * regroups the list into gameGroups, notifies the pager adapter, and reports visibility and
 * whether more games remain through updateLoadState. The adapter binds each card, and the reserve
 * button flips is_subscribed between 1 and 2 locally before sending it through
 * GameSubscribeHelper. SubscribeCallback puts the flag and label back if the call fails.
 */
package com.tencent.wegame.gamestore

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.support.annotation.Keep
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.controller.ViewController
import e.t.i.s.state.NegatedToggleTrigger
import app.log2.Logger
import app.device2.DensityUtils
import retrofit.cache.log.NetworkStatus as NetworkUtils
import app.service2.ServiceLocator
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform as ImageTransformation
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.service.business.GameSubscribeProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import java.util.Properties

class GameOrderViewController : ViewController() {

    companion object {
        private val logger = Logger.TaggedLogger("GameStoreFragment", "GameOrderViewController")
    }

    /**
     * Only the first page is ever requested, and reloadFirstPage is the only place here that
     * builds a GameParam, so at most this many games are shown.
     */
    private val pageSize = 10
    /**
     * One inner list per pager page, holding one, two or three games. It is shared by reference
     * with OrderPagerAdapter, so clearing or filling it here changes what the adapter shows once
     * notifyDataSetChanged runs.
     */
    private val gameGroups = ArrayList<ArrayList<GameInfoV2>>()
    /**
     * Index of the page last selected in the pager, written by the page change listener.
     */
    private var currentPage = 0
    private var pagerAdapter: OrderPagerAdapter? = null

    /**
     * The layout is set before registerListeners, which looks up the pager and the all-games link
     * inside contentView.
     */
    protected override fun onCreate() {
        super.onCreate()

        setLayoutResource(R.layout.item_gamestore_orderlayout)
        addListener(stateHelper)

        registerListeners()
    }

    /**
     * The gameid property is added only for a non-empty id, so the all-games click, which passes
     * "", reports the event with no properties.
     */
    fun reportEvent(eventName: String, gameId: String) {
        val properties = Properties()
        if (!TextUtils.isEmpty(gameId)) {
            properties.setProperty("gameid", gameId)
        }
        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context, eventName, properties)
    }

    /**
     * On activation it loads only when both checks pass; otherwise it hides the strip but still
     * asks for the all-games button.
     */
    private val stateHelper = object : NegatedToggleTrigger() {

        override fun onActivate() {
            if (NetworkUtils.isNetworkAvailable(this@GameOrderViewController.context) && GameStoreTextUtils.isMobileGameShown()) {
                reloadFirstPage()
            } else {
                updateLoadState(false, true)
            }
        }
    }

    /**
     * Creates the adapter over the shared gameGroups list. The success callback can notify the
     * adapter only after this has run, because pagerAdapter starts as null.
     */
    fun registerListeners() {
        pagerAdapter = OrderPagerAdapter(context, gameGroups)

        contentView.findViewById<GameWrapContentViewPager>(WeGameResourceIds.orderViewPager).isNestedScrollingEnabled = true
        // Keeps two pages on each side of the current one alive, so at most five pages exist at
        // once; instantiateItem's cache of five views relies on this.
        contentView.findViewById<GameWrapContentViewPager>(WeGameResourceIds.orderViewPager).offscreenPageLimit = 2
        contentView.findViewById<GameWrapContentViewPager>(WeGameResourceIds.orderViewPager).adapter = pagerAdapter
        contentView.findViewById<GameWrapContentViewPager>(WeGameResourceIds.orderViewPager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        currentPage = position
                    }
                })


        // Opens the app's own page scheme at the game page with fixed tab values and
        // confirm_login=1, then reports the click with no game id.
        contentView.findViewById<TextView>(WeGameResourceIds.orderAllGame).setOnClickListener(View.OnClickListener {
            OpenSDK.peekInstance().handle(activity!!, context!!.resources.getString(R.string.app_page_scheme) + "://wg_homepage/game_page?tabId=1&subTabId=1&confirm_login=1")
            reportEvent("04007004", "")
        })
    }

    /**
     * Always starts at index 0, so each activation replaces the whole list rather than appending
     * to it.
     */
    private fun reloadFirstPage() {
        val gameParam = GameParam()
        gameParam.start_index = 0
        gameParam.limit = pageSize
        this.requestSubscribedGames(gameParam)
    }

    // 切换viewPager父容器的显示状态
    private fun setViewVisible(show: Boolean) {
        // GONE removes the strip from layout entirely, so the surrounding scroll content closes
        // the gap.
        if (show) {
            contentView.setVisibility(View.VISIBLE)

        } else {
            contentView.setVisibility(View.GONE)
        }
    }

    /**
     * Builds pages from the caller's list without copying it, so its count and contents follow
     * gameGroups directly.
     */
    inner class OrderPagerAdapter(internal val context: Context, private val games: List<ArrayList<GameInfoV2>>) : PagerAdapter() {

        private val inflater = LayoutInflater.from(context)
        private val viewCache = ArrayList<View>()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            logger.info(" instantiateItem !  position = $position")

            // Views are reused by position modulo 5. With at most five live pages (the current one
            // plus two on each side), positions p-2..p+2 always fall into distinct slots. For
            // example, pages 3..7 use slots 3, 4, 0, 1 and 2.
            val cachePosition = position % 5
            val itemView: View?
            if (cachePosition < viewCache.size) {
                itemView = viewCache[cachePosition]
            } else {
                itemView = inflater.inflate(R.layout.item_gamestore_orderitem, container, false)
                if (itemView != null) {
                    viewCache.add(itemView)
                }
            }

            // Pages get a 2dp inner gap: the first page on its right and the last on its left. A
            // single page (count 1) matches only the first branch, so it gets right padding only.
            if (position == 0) {
                itemView?.setPadding(0, 0, DensityUtils.dp2px(2), 0)
            } else if (position == count - 1 && itemView != null) {
                itemView.setPadding(DensityUtils.dp2px(2), 0, 0, 0)
            }

            // Sub-views are chosen from the page and list sizes. One page of one game shows only
            // view 1, and one page of three shows all three. Any page of two shows views 1 and 2,
            // while a lone game on the last of several pages shows only view 1.
            val subGames = games[position]

            var subView1: View?
            var subView2: View?
            var subView3: View?
            if (games.size == 1 && subGames.size == 1) {
                subView2 = itemView?.findViewById(WeGameResourceIds.orderSubView2)
                subView2?.setVisibility(View.GONE)
                subView3 = itemView?.findViewById(WeGameResourceIds.orderSubView3)
                subView3?.setVisibility(View.GONE)
                subView1 = itemView?.findViewById(WeGameResourceIds.orderSubView1)
                bindGameItem(subView1, subGames[0])

            } else if (games.size == 1 && subGames.size == 3) {
                subView2 = itemView?.findViewById(WeGameResourceIds.orderSubView2)
                subView2?.setVisibility(View.VISIBLE)
                subView3 = itemView?.findViewById(WeGameResourceIds.orderSubView3)
                subView3?.setVisibility(View.VISIBLE)
                subView1 = itemView?.findViewById(WeGameResourceIds.orderSubView1)
                bindGameItem(subView1, subGames[0])
                subView2 = itemView?.findViewById(WeGameResourceIds.orderSubView2)
                bindGameItem(subView2, subGames[1])
                subView3 = itemView?.findViewById(WeGameResourceIds.orderSubView3)
                bindGameItem(subView3, subGames[2])
            } else if ((subGames.size >= 2) && games.size >= 1) {
                subView2 = itemView?.findViewById(WeGameResourceIds.orderSubView2)
                subView2?.setVisibility(View.VISIBLE)
                subView3 = itemView?.findViewById(WeGameResourceIds.orderSubView3)
                subView3?.setVisibility(View.GONE)
                subView1 = itemView?.findViewById(WeGameResourceIds.orderSubView1)
                bindGameItem(subView1, subGames[0])
                subView2 = itemView?.findViewById(WeGameResourceIds.orderSubView2)
                bindGameItem(subView2, subGames[1])
            } else if (subGames.size == 1 && games.size > 1) {
                subView2 = itemView?.findViewById(WeGameResourceIds.orderSubView2)
                subView2?.setVisibility(View.GONE)
                subView3 = itemView?.findViewById(WeGameResourceIds.orderSubView3)
                subView3?.setVisibility(View.GONE)
                subView1 = itemView?.findViewById(WeGameResourceIds.orderSubView1)
                bindGameItem(subView1, subGames[0])
            }

            // The page is added at child index 0; ViewPager finds it later through
            // isViewFromObject, not by index.
            container?.addView(itemView, 0)

            // The view itself is the page key, which is what isViewFromObject compares by
            // identity.
            return itemView!!
        }

        /**
         * Only detaches the view from the pager; it stays in viewCache and is rebound when its
         * slot is reused.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            logger.error(" destroyItem ! ")
            container?.removeView(`object` as View)

        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which
         * the callback needs because it rebuilds gameGroups from scratch.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return games.size
        }

        /**
         * Fills one card: the name, the icon with a placeholder, tags cut to three parts joined by
         * "/", a reserve label chosen by is_subscribed == 1, and a description line. It then sets
         * both click targets and reports an exposure event each time a card is bound.
         */
        private fun bindGameItem(item: View?, info: GameInfoV2) {
            val tvName = item?.findViewById<TextView>(WeGameResourceIds.gameMBName)
            tvName?.text = info.game_name
            val imageView = item?.findViewById<ImageView>(WeGameResourceIds.gameMBIcon)!!
            RequestManager.with(context).load(info.game_icon)
                    .placeholder(R.drawable.default_image_small)
                    .error(R.drawable.default_image_small)
                    .transform(ImageTransformation(context)).into(imageView)
            val tvCategory = item.findViewById<TextView>(WeGameResourceIds.gameMBcatogery)
            tvCategory?.text = GameStoreTextUtils.truncateToMatch(info.game_tags, 3, "/")
            val tvAction = item.findViewById<TextView>(WeGameResourceIds.gameMBDownload)
            tvAction?.setVisibility(View.VISIBLE)
            if (info.is_subscribed == 1) {
                tvAction?.setText(ResourceUtils.getString(R.string.reserved_txt))
            } else {
                tvAction?.setText(ResourceUtils.getString(R.string.game_order_view_controller_1))
            }
            tvAction!!.setOnClickListener(SubscribeClickListener(info, item))
            val tvDesc: TextView = item!!.findViewById(WeGameResourceIds.gameMBDes)
            var releaseDate: Long? = null
            // The timestamp arrives in seconds and is scaled to milliseconds for formatDate; for
            // example, 1600000000 becomes 1600000000000.
            if (info.release_time != null) { // second -> millisecond
                releaseDate = info.release_time!!.release_timestamp!!.toLong() * 1000
            }

            val desc = StringBuilder()
            var subGuessDesc: String? = null
            // The description is "<date><suffix>", then " | " only if the date text was non-empty,
            // then "<count><suffix>". With no release time, only the count part appears.
            if (releaseDate != null && releaseDate != 0L) {
                subGuessDesc = GameStoreTextUtils.formatDate(releaseDate)
                if (!TextUtils.isEmpty(subGuessDesc)) {
                    desc.append(subGuessDesc)
                    desc.append(ResourceUtils.getString(R.string.game_mobile_fragment_1))
                }
            }
            val booking = GameStoreTextUtils.formatWanCount(info.subscribe_num, 1)
            if (!TextUtils.isEmpty(booking)) {
                if (!TextUtils.isEmpty(subGuessDesc)) {
                    desc.append(" | ")
                }
                desc.append(booking)
                desc.append(ResourceUtils.getString(R.string.game_mobile_fragment_2))
            }

            tvDesc.text = desc.toString()
            // Tapping anywhere on the card outside the reserve button opens the shop page for this
            // game.
            item.setOnClickListener(ShopLinkClickListener(info))

            reportEvent("04007001", info.game_id.toString())
        }

        /**
         * Flips the reservation state on the shared GameInfoV2 before the network call and updates
         * the label right away. A value of 1 becomes 2, and any other value becomes 1. The event
         * is reported only when reserving.
         */
        inner class SubscribeClickListener(val v: GameInfoV2, val view: View?) : View.OnClickListener {

            override fun onClick(v: View?) {
                if (this.v.is_subscribed == 1) {
                    this.v.is_subscribed = 2 // toggle
                    toggleSubscribe(this.v, view)
                    view?.findViewById<TextView>(WeGameResourceIds.gameMBDownload)?.setText(ResourceUtils.getString(R.string.game_order_view_controller_1))
                } else {
                    reportEvent("04007002", this.v.game_id.toString())
                    this.v.is_subscribed = 1 // toggle
                    toggleSubscribe(this.v, view)
                    view?.findViewById<TextView>(WeGameResourceIds.gameMBDownload)?.setText(ResourceUtils.getString(R.string.reserved_txt))
                }
            }
        }

        /**
         * Casts the adapter's context to Activity, so the adapter must be created with an Activity
         * context. The jump goes to the moment_shop authority of the app scheme with this game's
         * id and fixed tab and category values.
         */
        internal inner class ShopLinkClickListener(private val gameInfo: GameInfoV2) : View.OnClickListener {
            override fun onClick(view: View) {
                OpenSDK.peekInstance().handle(
                        context as Activity,
                        Uri.Builder()
                                .scheme(context.getString(R.string.app_page_scheme))
                                .authority("moment_shop")
                                .appendQueryParameter("confirm_login", "1")
                                .appendQueryParameter("jumpType", "3")
                                .appendQueryParameter("gameId", gameInfo.game_id?.toInt().toString())
                                .appendQueryParameter("tabId", "0")
                                .appendQueryParameter("game_category", "1")
                                .build().toString())
                reportEvent("04007003", gameInfo.game_id.toString())
            }
        }
    }

    // 提交游戏当前的预约状态
    private fun toggleSubscribe(v: GameInfoV2, view: View?) {
        // Sends the already-flipped is_subscribed value. The callback gets the same object and
        // card so it can undo the flip on error.
        GameSubscribeHelper.subscribeGame(v.game_id.toString(), v.is_subscribed, SubscribeCallback(v, view))
    }

    /**
     * Posts the request through the PROFILE route with CachePolicy.NetworkOnly. Both callbacks
     * return early once the controller is destroyed, so no views are touched after teardown.
     */
    private fun requestSubscribedGames(param: GameParam) {
        val request = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(SubscribingListApi::class.java).fetchSubscribingList(param)
        CacheHttp.enqueue(request, CachePolicy.NetworkOnly, object : ResultCallback<SubscribedGameData> {

            // A failed request hides the strip but still asks for the all-games button, the same
            // outcome as having no network.
            override fun onFailure(call: Call<SubscribedGameData>, errcode: Int, msg: String, t: Throwable) {
                logger.error(" retrieve new game list fail .")
                if (alreadyDestroyed()) {
                    return
                }
                updateLoadState(false, true)
            }

            override fun onSuccess(call: Call<SubscribedGameData>, response: SubscribedGameData) {
                if (alreadyDestroyed()) {
                    return
                }

                // Clears the pages before checking the result, so an error result or an empty list
                // leaves the pager empty.
                gameGroups.clear()
                pagerAdapter?.notifyDataSetChanged()

                if (response.result == 0 && response.subscribing_game_list.size > 0) {
                    val gameInfos = response.subscribing_game_list
                    val gameNum = gameInfos.size
                    logger.info(" response new game info list size = $gameNum")
                    if (gameNum > 0) {
                        contentView.setVisibility(View.VISIBLE)
                    }

                    // Exactly three games form one page of three. Any other count is split into
                    // pages of two, with an odd last game alone. For example, five games give
                    // pageNum 2 + 1 = 3 pages: [0,1], [2,3], [4].
                    if (gameNum == 3) {
                        val pageGames = ArrayList<GameInfoV2>()
                        pageGames.add(gameInfos[0])
                        pageGames.add(gameInfos[1])
                        pageGames.add(gameInfos[2])
                        gameGroups.add(pageGames)
                    } else {
                        var pageNum = gameNum / 2
                        if (gameNum % 2 > 0) {
                            ++pageNum
                        }
                        var index = 0
                        while (pageNum > 0) {
                            val pageGames = ArrayList<GameInfoV2>()
                            if (gameNum - index >= 2) {
                                pageGames.add(gameInfos[index++])
                                pageGames.add(gameInfos[index++])
                            } else if (gameNum - index == 1) {
                                pageGames.add(gameInfos[index])
                            }
                            gameGroups.add(pageGames)
                            --pageNum
                        }
                    }
                    pagerAdapter?.notifyDataSetChanged()

                    // Jumps back to the first page, because the rebuilt list may be shorter than
                    // the page that was showing.
                    contentView.findViewById<GameWrapContentViewPager>(WeGameResourceIds.orderViewPager).setCurrentItem(0, true)
                    // is_finish 1 shows the strip without the all-games button, and 0 shows both.
                    // Any other value skips updateLoadState, leaving the strip visible from the
                    // earlier check.
                    if (response.is_finish == 1) {
                        updateLoadState(true, false)
                    } else if (response.is_finish == 0) {
                        updateLoadState(true, true)
                    }

                } else {

                    // 无数据
                    logger.info(" response new game info list size is null . ")
                    // An error result or an empty list hides the strip and the all-games button.
                    updateLoadState(false, false)
                }
            }

        }, SubscribedGameData::class.java, CacheHttp.buildCacheKey(request.request(), ""))
    }

    /**
     * The visibility change always applies, but the state is emitted only while stateHelper is
     * bound.
     */
    private fun updateLoadState(showView: Boolean, showAllButton: Boolean) {
        setViewVisible(showView)

        if (stateHelper.isBound()) {
            stateHelper.emit(showView, showAllButton)
        }
    }

    /**
     * Posts GameParam as a JSON body and receives a SubscribedGameData.
     */
    interface SubscribingListApi {

        @POST("/api/mobile/lua/proxy/index/mwg_game_store_ext/get_mgame_subscribing_list")
        @Headers("Content-Type: application/json; charset=utf-8")
        fun fetchSubscribingList(@Body param: GameParam): Call<SubscribedGameData>
    }

    @Keep
    class SubscribedGameData {
        var result = -1
        var errmsg: String? = null
        var next_index: Int = 0
        var subscribing_game_list = ArrayList<GameInfoV2>()
        var is_finish = -1
    }

    /**
     * On completion it shows a toast only when the final state is reserved (1). On error it flips
     * 2 back to 1 or 1 back to 2, restores the matching label, and shows the server message.
     */
    class SubscribeCallback(private val gameInfo: GameInfoV2, private val itemView: View?) : GameSubscribeProtocol.SubscribeCallback {
        override fun onComplete() {
            if (gameInfo.is_subscribed == 1) {
                ToastUtil.showToast(ResourceUtils.getString(R.string.game_order_view_controller_2))
            }
        }

        override fun onError(msg: String) {
            if (gameInfo.is_subscribed == 2) {
                gameInfo.is_subscribed = 1
                if (itemView != null) {
                    val gameMBDownload = itemView.findViewById<View>(WeGameResourceIds.gameMBDownload) as TextView?
                    if (gameMBDownload != null) {
                        gameMBDownload.text = ResourceUtils.getString(R.string.reserved_txt)
                    }
                }
            } else if (gameInfo.is_subscribed == 1) {
                gameInfo.is_subscribed = 2
                if (itemView != null) {
                    val gameMBDownload = itemView.findViewById<View>(WeGameResourceIds.gameMBDownload) as TextView?
                    if (gameMBDownload != null) {
                        gameMBDownload.text = ResourceUtils.getString(R.string.game_order_view_controller_1)
                    }
                }
            }
            ToastUtil.showToast(msg)
        }
    }
}
