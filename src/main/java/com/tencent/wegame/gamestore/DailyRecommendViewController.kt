/*
 * Shows a horizontally paged daily recommendation list and reports its exposure and clicks. When
 * the loader's onActivate runs, it checks the network and posts an OptJumpRequest through
 * OptJumpService. On success it refills optJumpInfos, the list RecommendPagerAdapter reads
 * directly, and then notifies the adapter. Page selection and the first successful load both pass
 * the current entry's banner_pic to loadBanner and trace an exposure event with gameid and pos.
 * onAttached must set the layout before registerListeners, because every pager lookup goes through
 * contentView.
 */
package com.tencent.wegame.gamestore

import android.app.Activity
import android.content.Context
import android.support.annotation.Keep
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform as ImageTransformation
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.controller.ViewController
import e.t.i.s.state.NegatedToggleTrigger
import app.log2.Logger
import app.device2.AppInfoUtils
import app.device2.DensityUtils
import retrofit.cache.log.NetworkStatus
import app.service2.ServiceLocator
import cache.http.ResultCallback
import ext.cache.http.enqueueWithCache
import app.cache.strategy.CachePolicy
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import java.util.Properties

/**
 * Open, and loadBanner is open too, so a subclass can draw the selected banner; this class only
 * supplies the urls.
 */
open class DailyRecommendViewController : ViewController() {

    /**
     * Created in registerListeners and null until onAttached, so the network callbacks reach it
     * through ?.
     */
    private var pagerAdapter: RecommendPagerAdapter? = null

    /**
     * Shared by reference with the adapter: it is cleared and refilled in place, never replaced,
     * so the adapter sees new entries once notifyDataSetChanged runs.
     */
    private val optJumpInfos = ArrayList<OptJumpInfo>()

    //  显示加载/错误信息
    private val loader = object : NegatedToggleTrigger() {
        // Offline, it clears the banner with an empty url, shows the network error and calls
        // showState(false, true), the only call that passes true for isFirstRefresh; otherwise it
        // starts a request.
        override fun onActivate() {
            if (!NetworkStatus.isNetworkAvailable(context)) {
                loadBanner("")
                //  显示错误信息
                UtilTools.showNetworkError(activity)
                showState(false, true)
                return
            }

            // platform is fixed to 1 and version is the installed app's version name, read from
            // the application context.
            val request = OptJumpRequest().apply {
                platform = 1
                version = AppInfoUtils.getVersionName(context.applicationContext)
            }

            fetchDailyRecommend(request)
        }
    }

    fun registerListeners() {
        // The adapter gets this same optJumpInfos instance, not a copy, so later clear and add
        // calls change what it shows.
        pagerAdapter = RecommendPagerAdapter(context,optJumpInfos)
        contentView.findViewById<GameWrapContentViewPager>(WeGameResourceIds.recommented_viewpage).adapter = pagerAdapter
        contentView.findViewById<GameWrapContentViewPager>(WeGameResourceIds.recommented_viewpage).isNestedScrollingEnabled = true
        // Keeps up to two pages on each side of the current one attached to the pager.
        contentView.findViewById<GameWrapContentViewPager>(WeGameResourceIds.recommented_viewpage).offscreenPageLimit = 2

        // setOnPageChangeListener holds a single listener, so calling registerListeners again
        // replaces this one.
        contentView.findViewById<GameWrapContentViewPager>(WeGameResourceIds.recommented_viewpage).setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // position indexes optJumpInfos directly, e.g. selecting the third page loads
            // optJumpInfos[2].banner_pic and traces pos 2.
            override fun onPageSelected(position: Int) {
                // An entry without banner_pic passes an empty url.
                loadBanner(optJumpInfos[position].banner_pic ?: "")

                val properties = Properties()
                properties.setProperty("gameid", optJumpInfos[position].game_id ?: "")
                properties.setProperty("pos", position.toString())
                val protocol = ServiceLocator.getService(ReportServiceProtocol::class.java)
                protocol.traceEvent(context, "04001002", properties)
            }
        })
    }


    override fun onAttached() {

        super.onAttached()
        // The layout must be set before contentView is used below and in registerListeners, which
        // looks up the pager inside it.
        setLayoutResource(R.layout.item_gamestore_dailyrecommented)

        contentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // The loader is added before the pager is wired; its onActivate is what later fills the
        // list the adapter reads.
        addListener(loader)
        registerListeners()
    }

    fun setContentVisible(isVisible: Boolean) {
        contentView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Sets content visibility from success first, then forwards both flags to the loader only when
     * loader.isBound() returns true.
     */
    protected fun showState(success: Boolean, isFirstRefresh: Boolean) {
        setContentVisible(success)
        if (loader.isBound()) {
            loader.emit(success, isFirstRefresh)
        }
    }

    /**
     * optJumpInfos and the adapter change only inside these callbacks, after the response arrives.
     */
    private fun fetchDailyRecommend(request: OptJumpRequest) {
        CoreContext.resolveRoute(ApiConfig.Endpoint.WEB)
                .create(OptJumpService::class.java)
                .queryDailyRecommend(request)
                .enqueueWithCache(CachePolicy.NetworkOnly, object : ResultCallback<OptJumpResponse> {
                    override fun onSuccess(call: Call<OptJumpResponse>, response: OptJumpResponse) {

                        // Clearing and notifying before the code check means a response with a
                        // non-zero code or null data leaves the pager with no pages.
                        optJumpInfos.clear()
                        pagerAdapter?.notifyDataSetChanged()
                        // Success needs both code 0 and non-null data; code starts at -1 in
                        // OptJumpResponse.
                        if (response.code == 0 && response.data != null) {
                            // Example: a list of 3 makes the content visible, copies all 3 in
                            // order, loads item 0's banner and traces pos 0.
                            if (response.data!!.list.size > 0) {
                                setContentVisible(true)
                                for (item in response.data!!.list) {
                                    optJumpInfos.add(item)
                                }
                                // The first page's banner is loaded and its exposure reported with
                                // pos 0 here, because moving to item 0 does not always trigger
                                // onPageSelected. A first entry without banner_pic passes an empty url.
                                loadBanner(optJumpInfos[0].banner_pic ?: "")
                                // A second notify after the refill; because getItemPosition
                                // returns POSITION_NONE, every page is rebuilt from the new
                                // entries.
                                pagerAdapter?.notifyDataSetChanged()
                                contentView.findViewById<GameWrapContentViewPager>(WeGameResourceIds.recommented_viewpage).setCurrentItem(0, true)
                                val properties = Properties()
                                properties.setProperty("gameid", optJumpInfos[0].game_id ?: "")
                                properties.setProperty("pos", "0")
                                val protocol = ServiceLocator.getService(ReportServiceProtocol::class.java)
                                protocol.traceEvent(context, "04001002", properties)
                            } else {
                                setContentVisible(false)
                            }
                            // Runs for every code-0 response, empty list included, and the request
                            // is reported as successful.
                            showState(true, false)
                            QualityDataReportUtils.instance.reportHttpRequest("DailyRecommendService", true);
                        } else {
                            // Logs the code and list size; with null data the size prints as null.
                            logger.error(" retrieveOptData >  fail result = " + response.code + ", child list = " + response.data?.list?.size)
                            showState(false, false);
                        }
                    }

                    // Only onSuccess clears optJumpInfos, so here the pager keeps whatever entries
                    // it had while the content is hidden.
                    override fun onFailure(call: Call<OptJumpResponse>, errorCode: Int, msg: String, t: Throwable) {
                        ToastUtil.showToast(msg)
                        QualityDataReportUtils.instance.reportHttpRequest("DailyRecommendService", false);
                        showState(false, false);
                    }
                })
    }


    /**
     * Builds one page per entry of the shared list; page views are inflated lazily and kept in
     * viewCache for reuse.
     */
    private class RecommendPagerAdapter(private val context: Context, private val items: List<OptJumpInfo>) : PagerAdapter() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * Never holds more than five views: a view is added only while position % 5 is not below
         * its size.
         */
        private val viewCache = ArrayList<View>()

        override fun getCount(): Int {
            return items.size
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view == o
        }

        /**
         * POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
         * notifyDataSetChanged, so no page keeps a stale entry after a refill.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            logger.info(" instantiateItem !  position = " + position)
            val itemView: View

            // Example: with five views cached, position 7 reuses viewCache[2]; with fewer cached,
            // a new view is inflated and appended.
            if(position%5 < viewCache.size){
                itemView = viewCache[position%5]
            } else {
                itemView = inflater.inflate(R.layout.item_gamestore_dailyrecommenteditem, container, false)
                viewCache.add(itemView)
            }
            // Only the first page gets right padding and only the last gets left padding, 4dp
            // each; with a single entry, position 0 takes the first branch.
            if (position == 0) {
                itemView.setPadding(0, 0, DensityUtils.dpToPx(4), 0)
            } else if (position == count - 1) {
                itemView.setPadding(DensityUtils.dpToPx(4), 0, 0, 0)
            }
            // The click listener captures both this entry and position, so the traced pos is the
            // index the page was built for.
            val optOptJumpInfo = items[position]
            itemView.setOnClickListener {
                val properties = Properties()
                properties.setProperty("gameid", optOptJumpInfo.game_id ?: "")
                properties.setProperty("pos", position.toString())
                val protocol = ServiceLocator.getService(ReportServiceProtocol::class.java)
                protocol.traceEvent(context, "04001003", properties)
                val jump_url = optOptJumpInfo.jump_url
                // A null jump_url only traces the click; the adapter's context must be an
                // Activity, or this cast throws ClassCastException.
                jump_url?.let {
                    OpenSDK.getInstance().handle(context as Activity,jump_url!!)
                }
            }

            // INVISIBLE rather than GONE keeps the title's space when recommend_type is null or
            // empty.
            if (TextUtils.isEmpty(optOptJumpInfo.recommend_type)) {
                itemView.findViewById<TextView>(WeGameResourceIds.item_title)?.visibility = View.INVISIBLE
            } else {
                itemView.findViewById<TextView>(WeGameResourceIds.item_title)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(WeGameResourceIds.item_title)?.text = optOptJumpInfo.recommend_type
            }

            itemView.findViewById<TextView>(WeGameResourceIds.item_gamename)?.text = optOptJumpInfo.title
            itemView.findViewById<TextView>(WeGameResourceIds.item_gamedes)?.text = optOptJumpInfo.subtitle

            // The same banner_pic that loadBanner receives is drawn here, with default_image as
            // both placeholder and error image.
            itemView.findViewById<ImageView>(WeGameResourceIds.item_img)?.let {
                RequestManager
                        .with(context)
                        .load(optOptJumpInfo.banner_pic)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .transform(ImageTransformation(context))
                        .into(it)
            }

            // Inserted at index 0 of the container; the returned view is also the key that
            // isViewFromObject compares against.
            container?.addView(itemView, 0)
            return itemView
        }


        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            logger.info(" destroyItem !  position = "+position)
            // Removes the view from the pager but leaves it in viewCache for later reuse.
            container!!.removeView(obj as View)
        }
        companion object {
            private val logger = Logger.TaggedLogger("GameItemPagerAdapter", "GameItemPagerAdapter")
        }
    }

    @Keep
    internal interface OptJumpService {
        /**
         * The request object is sent as the JSON body; the service is created on the WEB endpoint
         * route resolved from CoreContext.
         */
        @Headers("Content-Type: application/json; charset=utf-8")
        @POST("TodayRecommend/getListDataV2")
        fun queryDailyRecommend(@Body request: OptJumpRequest): Call<OptJumpResponse>
    }

    @Keep
    internal class OptJumpRequest {

        var platform: Int? = null
        var version: String? = null
    }

    @Keep
    internal class OptJumpResponse {

        /**
         * Starts at -1, so only an explicit 0 passes the success check in fetchDailyRecommend.
         */
        var code = -1
        var msg: String? = null
        var data: OptOptJumpData? = null
    }

    @Keep
    internal class OptOptJumpData {

        var list = ArrayList<OptJumpInfo>()
    }

    /**
     * One recommendation page: banner_pic feeds both the page image and loadBanner, game_id goes
     * into traced events, and jump_url is handed to OpenSDK on click.
     */
    @Keep
    internal class OptJumpInfo {
        var banner_pic: String? = null
        var jump_url: String? = null
        var recommend_type: String? = null
        var title: String? = null
        var subtitle: String? = null
        var game_id: String? = null
    }

    /**
     * Does nothing here; it receives the selected entry's banner url, or an empty string when
     * offline or when banner_pic is null.
     */
    open fun loadBanner(url: String){
    }

    companion object {
        private val logger = Logger.TaggedLogger("GameStoreFragment", "DailyRecommendViewController")
    }
}
