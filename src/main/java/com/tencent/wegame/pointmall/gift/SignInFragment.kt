/*
 * Runs a daily sign-in panel: once attached it inflates its layout, wires the calendar toggle and
 * month paging, and each time loadHelper activates it sends three requests: today's sign-in info,
 * the signed-date flow for the shown month, and the store portal. The sign-in info reply fills the
 * seven-day row and credit labels, then calls performSignIn, which posts the sign-in only when the
 * reply says today is unsigned. Signed days are cached per year-month key in signedDates, three
 * months per flow reply, and redrawn by showSignedDays. Callbacks return early once the controller
 * is destroyed.
 */
package com.tencent.wegame.pointmall.gift

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.PopupWindow
import app.controller.BaseController
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.pointmall.AppResourceIds
import com.tencent.wegame.pointmall.protocol.Advert
import com.tencent.wegame.pointmall.protocol.StorePortalWrap
import com.tencent.wegame.pointmall.view.SignSuccessPopup
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import android.graphics.drawable.ColorDrawable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.util.DateUtils
import com.tencent.wegame.core.report.EventTracer
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.view.AutoScrollViewPager
import com.tencent.wegame.core.view.CircleIndicator
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.image.RequestManager
import app.device2.DensityUtils as DisplayUtils
import com.tencent.wegame.pointmall.ColorRes2
import com.tencent.wegame.pointmall.PointmallDimens
import com.tencent.wegame.pointmall.DrawableResourceIds
import com.tencent.wegame.pointmall.ViewIds
import com.tencent.wegame.pointmall.LayoutIds
import com.tencent.wegame.pointmall.SignInEvent
import com.tencent.wegame.pointmall.protocol.DailySignInWrap
import com.tencent.wegame.pointmall.protocol.DoDailySignInService
import com.tencent.wegame.pointmall.protocol.GetSignInInfoFlowService
import com.tencent.wegame.pointmall.protocol.GetSignInInfoService
import com.tencent.wegame.pointmall.protocol.GetStorePortalService
import com.tencent.wegame.pointmall.protocol.SignInInfoFlowWrap
import com.tencent.wegame.pointmall.view.CustomCalendar
import com.tencent.wegame.pointmall.view.SigninRowViewGroup
import cache.http.CallExecutor
import cache.http.ResultCallback
import cache.http.CacheHttp
import cache.http.ResponseCallback
import app.cache.strategy.CachePolicy
import app.log2.Logger
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.controller.ViewController
import e.t.i.s.state.NegatedToggleTrigger
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Properties
import retrofit2.Call
import retrofit2.Response

/**
 * 用户签到模块
 */
open class SignInFragment : ViewController(){

    /**
     * Both are set in initBanner; bannerHeight is derived from screenWidth there.
     */
    private var screenWidth: Int = 0
    private var bannerHeight: Int = 0
    // 用于记录当前显示月份变化
    private lateinit var showedMonth: Date
    // 用于记录当前所在月份变化
    private lateinit var currentMonth: Date

    // 签到信息，服务器返回的自带当前月的签到详细信息
    private var signInWrap: DailySignInWrap? = null
    // 当前日期索引
    private var todayIndex: Int = 0
    // banner 适配器
    private var bannerAdapter: BannerAdapter? = null
    // 来源
    private var source: String? = null

    // 按月存储的已签到日期
    private var signedDates: HashMap<String, MutableList<Int>>? = null

    /**
     * Read by updateBanner and by the indicator's page listener, which indexes it by the selected
     * position. setItems passes this same list object to the adapter.
     */
    internal var adverts = ArrayList<Advert>()

    /**
     * onActivate starts all three loads. finishSignInLoad and finishFlowLoad report each outcome
     * back to it, only while it is bound. The second emit argument is true for the sign-in info
     * load and false for the flow load.
     */
    private val loadHelper = object : NegatedToggleTrigger() {
        override fun onActivate() {
            loadNetworkState()
        }
    }

    /**
     * Created up front so the first flow reply has somewhere to cache its months. It becomes null
     * only in onDestroy, which is why every reader checks it.
     */
    init {
        signedDates = HashMap<String, MutableList<Int>>()
    }

    /**
     * With both references dropped, a flow reply that still gets through fills nothing, and
     * showSignedDays returns at once.
     */
    override fun onDestroy() {
        signedDates = null
        signInWrap = null
        super.onDestroy()
    }

    /**
     * Stops banner auto-scroll. It quietly does nothing if the view is not inflated or the pager
     * is not in the layout. Scrolling is started again only by updateBanner's start call.
     */
    override fun onPause() {
        super.onPause()
        val rootView = contentView ?: return
        val bannerView = rootView.findViewById<AutoScrollViewPager>(ViewIds.vp_recommend) ?: return
        bannerView.stop()
    }

    fun setSource(source: String?) {
        this.source = source
    }

    fun getSource(): String? {
        return source
    }

    /**
     * The layout must be set before initViews, which looks up every view in contentView. The
     * trigger is registered first so it can later fire loadNetworkState.
     */
    override fun onAttached() {
        super.onAttached()
        setLayoutResource(LayoutIds.topview_signin)

        addListener(loadHelper)
        initViews()
    }

    private fun initViews() {
        contentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Both start at now. showedMonth moves with calendar paging. currentMonth never changes,
        // and today's sign-in is added under its key.
        showedMonth = Date()
        currentMonth = Date()
        contentView.findViewById<RelativeLayout>(ViewIds.bottom_layout).setOnClickListener { toggleCalendar() }
        // Paging moves showedMonth and the calendar by one month, then either redraws from the
        // cache for the new key or, if nothing is cached and the network is connected, requests
        // that month. Offline with no cache, no request is made and no marks are set.
        contentView.findViewById<CustomCalendar>(ViewIds.signin_calendar).setOnClickListener(object : CustomCalendar.CalendarListener {
            override fun onNextMonth() {
                showedMonth = DateUtils.addMonths(1, showedMonth)
                val monthKey = DateUtils.formatYearMonth(showedMonth)
                contentView.findViewById<CustomCalendar>(ViewIds.signin_calendar).scrollMonth(1)
                // 已缓存的月份直接展示
                if (signedDates != null && signedDates!![monthKey] != null) {
                    showSignedDays(monthKey)
                    return
                }
                if (NetworkUtils.isNetworkConnected(context)) {
                    requestSignInFlow(monthKey)
                }
            }

            override fun onPreviousMonth() {
                showedMonth = DateUtils.addMonths(-1, showedMonth)
                val monthKey = DateUtils.formatYearMonth(showedMonth)
                contentView.findViewById<CustomCalendar>(ViewIds.signin_calendar).scrollMonth(-1)
                if (signedDates != null && signedDates!![monthKey] != null) {
                    showSignedDays(monthKey)
                    return
                }
                if (NetworkUtils.isNetworkConnected(context)) {
                    requestSignInFlow(monthKey)
                }
            }

            override fun onDateSelected(dateText: String, date: Date?) {}
        })
    }

    /**
     * Creates bannerAdapter, so it must run before updateBanner. Until then, updateBanner's ?.
     * calls on the adapter do nothing.
     */
    fun initBanner() {
        screenWidth = ScreenUtils.getScreenWidth()
        // This keeps a 984:200 ratio to the padded width. Example: a 1080 px screen with 48 px
        // padding gives (1080 − 96) × 200 / 984 = 200 px. The width is truncated to Int before the
        // multiply, and the division is integer.
        bannerHeight = (screenWidth - context.resources.getDimension(PointmallDimens.signin_row_view_padding) * 2).toInt() * 200 / 984
        val params = LinearLayout.LayoutParams(screenWidth, bannerHeight)
        params.bottomMargin = context.resources.getDimension(PointmallDimens.banner_bottom_margin).toInt()
        contentView.findViewById<RelativeLayout>(ViewIds.banner_layout).layoutParams = params
        contentView.findViewById<RelativeLayout>(ViewIds.banner_layout).setPadding(
                context.resources.getDimension(PointmallDimens.banner_left_right_margin).toInt(), 0,
                context.resources.getDimension(PointmallDimens.banner_left_right_margin).toInt(), 0)
        contentView.findViewById<CircleIndicator>(ViewIds.ci_indicator).setSelectBitmapResID(DrawableResourceIds.circle_select)
        contentView.findViewById<CircleIndicator>(ViewIds.ci_indicator).setOnPageChangeListener(object : CircleIndicator.PageChangeListener {
            override fun onPageSelected(position: Int) {
                // position indexes adverts directly, with no modulo. The indicator was set up with
                // adverts.size pages in updateBanner.
                val scheme = adverts[position].scheme
                EventReporter.reportEvent(UserEventIds.clockin.ad_exposure, "pos_id" to position, "content_id" to scheme)
                val protocol = ServiceLocator.get(ReportServiceProtocol::class.java)
                protocol.traceEvent(context as Activity, "06004006")
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
        // The adapter starts with an empty pool, so getCount is 0 until updateBanner calls
        // setItems.
        bannerAdapter = BannerAdapter(context)
        val pager: ViewPager = contentView.findViewById<AutoScrollViewPager>(ViewIds.vp_recommend)
        pager.adapter = bannerAdapter
        contentView.findViewById<AutoScrollViewPager>(ViewIds.vp_recommend).setCurrentItem(0, false)
    }

    /**
     * The three requests are independent, each with its own callback. The flow request queries the
     * month the calendar is showing when the trigger fires.
     */
    private fun loadNetworkState() {
        requestSignInInfo()
        requestSignInFlow(DateUtils.formatYearMonth(showedMonth))
        requestStorePortal()
    }

    /**
     * Reports nothing while the trigger is unbound. true as the second argument marks the sign-in
     * info load.
     */
    internal fun finishSignInLoad(success: Boolean) {
        if (loadHelper.isBound()) {
            loadHelper.emit(success, true)
        }
    }

    private fun finishFlowLoad(success: Boolean) {
        if (loadHelper.isBound()) {
            loadHelper.emit(success, false)
        }
    }

    /**
     * The callback is given this controller. The reply is requested under the CacheThenNetwork
     * policy, keyed on the built request.
     */
    private fun requestStorePortal() {
        val service = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB).create(GetStorePortalService::class.java)
        val call = service.query()
        CacheHttp.request(call, CachePolicy.CacheThenNetwork, com.tencent.wegame.pointmall.gift.StorePortalCallback(this), StorePortalWrap::class.java,
                CacheHttp.buildCacheKey(call.request(), ""))
    }

    /**
     * Both failure paths still call refreshSignInView. That binds nothing for a failed or non-zero
     * reply, but it still posts a SignInEvent.
     */
    private fun requestSignInInfo() {
        val service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetSignInInfoService::class.java)
        val call = service.query()
        val callback = object : ResultCallback<DailySignInWrap> {
            override fun onFailure(call: Call<DailySignInWrap>, code: Int, msg: String, t: Throwable) {
                if (alreadyDestroyed()) {
                    return
                }
                refreshSignInView()
                finishSignInLoad(false)
                QualityDataReportUtils.instance.reportHttpRequest("TodaySignInfoService", false)
            }

            // This is a field of the callback object, so it persists across every onSuccess
            // delivered to this one callback. It becomes true only when a reply says today is
            // unsigned.
            private var signInStarted = false

            override fun onSuccess(call: Call<DailySignInWrap>, response: DailySignInWrap) {
                if (alreadyDestroyed()) {
                    return
                }
                // The reply is stored before the result check, so a non-zero result still replaces
                // the previous wrap. refreshSignInView then skips all binding for it.
                signInWrap = response
                if (signInWrap != null && signInWrap!!.result == 0) {
                    refreshSignInView()
                    finishSignInLoad(true)
                    QualityDataReportUtils.instance.reportHttpRequest("TodaySignInfoService", true)
                    // 获取签到信息成功后自动签到
                    if (!signInStarted) {
                        // The flag is computed before performSignIn runs. A reply that says
                        // already signed leaves the flag false, and performSignIn then only traces
                        // the event and posts nothing.
                        signInStarted = signInWrap!!.is_signed_today == 0
                        performSignIn()
                    }
                } else {
                    refreshSignInView()
                    finishSignInLoad(false)
                    QualityDataReportUtils.instance.reportHttpRequest("TodaySignInfoService", false)
                }
            }
        }
        CacheHttp.request(call, CachePolicy.CacheThenNetwork, callback, DailySignInWrap::class.java,
                CacheHttp.buildCacheKey(call.request(), ""))
    }

    /**
     * The trace event is always sent. A null wrap attempts the sign-in directly. A wrap with
     * is_signed_today == 0 also reports the button click first. Any other value does nothing more.
     * Both sending branches show the no-network toast when offline instead of sending.
     */
    private fun performSignIn() {
        val protocol = ServiceLocator.get(ReportServiceProtocol::class.java)
        protocol.traceEvent(context as Activity, "06002002")
        val wrap = signInWrap
        if (wrap == null) {
            if (NetworkUtils.isNetworkConnected(context)) {
                doSignIn()
            } else {
                ToastUtil.showToast(ResourceUtils.getString(AppResourceIds.no_network_1))
            }
        } else if (wrap.is_signed_today == 0) {
            if (NetworkUtils.isNetworkConnected(context)) {
                EventReporter.reportEvent(UserEventIds.clockin.button_click)
                doSignIn()
            } else {
                ToastUtil.showToast(ResourceUtils.getString(AppResourceIds.no_network_1))
            }
        }
    }

    /**
     * Sends the sign-in through CallExecutor rather than CacheHttp, so no cache policy applies. A
     * transport failure and a non-zero result show the same toast and the same failed quality
     * report.
     */
    private fun doSignIn() {
        val service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(DoDailySignInService::class.java)
        CallExecutor.enqueue(service.query(), object : ResponseCallback<DailySignInWrap> {
            override fun onFailure(call: Call<DailySignInWrap>, t: Throwable) {
                if (alreadyDestroyed()) {
                    return
                }
                ToastUtil.showToast(ResourceUtils.getString(AppResourceIds.head_view_controller_3))
                QualityDataReportUtils.instance.reportHttpRequest("DoDailySignService", false)
            }

            override fun onSuccess(call: Call<DailySignInWrap>, response: Response<DailySignInWrap>) {
                if (alreadyDestroyed()) {
                    return
                }
                // A reply with no body is dropped silently: no toast, no quality report, and no
                // view update.
                val body = response.body() ?: return
                if (body.result != 0) {
                    ToastUtil.showToast(ResourceUtils.getString(AppResourceIds.head_view_controller_3))
                    QualityDataReportUtils.instance.reportHttpRequest("DoDailySignService", false)
                } else {
                    // Rebinding the row needs the seven-day list from the earlier info reply.
                    // Without it, the method returns before the popup, the credit labels, storing
                    // body, or the calendar update.
                    if (signInWrap?.user_info?.seven_sign_info == null) {
                        return
                    }
                    // The popup appears only when errmsg equals "succ" exactly and user_info is
                    // present. The row, labels and calendar below update either way.
                    if (body.errmsg == "succ" && body.user_info != null) {
                        // 签到成功弹窗，2秒后自动关闭
                        val popup = SignSuccessPopup(context, body.credit_earn, body.user_info?.total_signin ?: 0)
                        popup.setBackgroundDrawable(ColorDrawable(0))
                        popup.isOutsideTouchable = true
                        popup.setShowAnimation(true)
                        popup.isTouchable = true
                        popup.elevation = 5.0f
                        popup.setBackgroundAlpha(1.0f)
                        // The runnable closes the popup after 2000 ms. The dismiss listener
                        // removes that runnable if the popup is closed first. The runnable's
                        // isShowing check covers the reverse order.
                        val dismissRunnable = PopupDismissRunnable(popup)
                        val handler = Handler()
                        popup.setOnDismissListener(PopupDismissCallbackRemover(handler, dismissRunnable))
                        popup.showAtLocation((context as Activity).window.decorView, Gravity.CENTER, 0, 0)
                        handler.postDelayed(dismissRunnable, 2000L)
                    }
                    // Binds with todayIndex from the last refresh and 1 as the signed flag. The
                    // seven-day list still comes from the previous wrap, because body replaces
                    // signInWrap only further down.
                    contentView.findViewById<SigninRowViewGroup>(ViewIds.signin_row)
                            .bindDays(todayIndex, signInWrap?.user_info?.seven_sign_info!!, 1)
                    // A missing user_info, or a total of zero or less, shows "0".
                    if ((body.user_info?.total_credit ?: 0) > 0) {
                        contentView.findViewById<TextView>(ViewIds.coin_num).text = "" + body.user_info?.total_credit
                    } else {
                        contentView.findViewById<TextView>(ViewIds.coin_num).text = "0"
                    }
                    // The expiry note is built only for a positive expired_credit. Otherwise the
                    // label is cleared.
                    if ((body.user_info?.expired_credit ?: 0) > 0) {
                        contentView.findViewById<TextView>(ViewIds.coin_fake).text =
                                "\uff08\u672c\u6708\u5373\u5c06\u8fc7\u671f" + body.user_info?.expired_credit + "\u79ef\u5206\uff09"
                    } else {
                        contentView.findViewById<TextView>(ViewIds.coin_fake).text = ""
                    }
                    signInWrap = body
                    // 今日签到记录追加到本月已签到日期中
                    val monthKey = DateUtils.formatYearMonth(currentMonth)
                    if (signedDates != null) {
                        if (signedDates!![monthKey] == null) {
                            requestSignInFlow(monthKey)
                        } else {
                            signedDates!![monthKey]?.add(DateUtils.getDayOfMonth(currentMonth))
                            if (currentMonth == showedMonth) {
                                showSignedDays(monthKey)
                            }
                        }
                    }
                    QualityDataReportUtils.instance.reportHttpRequest("DoDailySignService", true)
                }
            }
        })
    }

    /**
     * sign_layout gets fresh LinearLayout params sized to the calendar height before the branch.
     * Both branches then edit that same params object.
     */
    private fun toggleCalendar() {
        contentView.findViewById<RelativeLayout>(ViewIds.sign_layout).layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val layoutParams = contentView.findViewById<RelativeLayout>(ViewIds.sign_layout).layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = context.resources.getDimension(PointmallDimens.height_sign_calendar).toInt()
        // Row visible means the calendar is closed. This branch swaps in the calendar, keeps the
        // calendar height, and traces act=1. The other branch restores the row and traces act=0.
        if (contentView.findViewById<RelativeLayout>(ViewIds.middle_sign_layout).visibility == View.VISIBLE) {
            contentView.findViewById<RelativeLayout>(ViewIds.middle_sign_layout).visibility = View.GONE
            contentView.findViewById<RelativeLayout>(ViewIds.middle_calendar_layout).visibility = View.VISIBLE
            contentView.findViewById<TextView>(ViewIds.show_calendar).text = ResourceUtils.getString(AppResourceIds.head_view_controller_4)
            val protocol = ServiceLocator.get(ReportServiceProtocol::class.java)
            val activity = context as Activity
            val properties = Properties()
            properties.put("act", 1)
            protocol.traceEvent(activity, "06004002", properties)
        } else {
            // This is the same params object fetched above, so it overwrites the calendar height
            // with the row height.
            val rowParams = contentView.findViewById<RelativeLayout>(ViewIds.sign_layout).layoutParams
            rowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            rowParams.height = context.resources.getDimension(PointmallDimens.height_sign_row).toInt()
            contentView.findViewById<RelativeLayout>(ViewIds.middle_sign_layout).visibility = View.VISIBLE
            contentView.findViewById<RelativeLayout>(ViewIds.middle_calendar_layout).visibility = View.GONE
            contentView.findViewById<TextView>(ViewIds.show_calendar).text = ResourceUtils.getString(AppResourceIds.head_view_controller_5)
            val protocol = ServiceLocator.get(ReportServiceProtocol::class.java)
            val activity = context as Activity
            val properties = Properties()
            properties.put("act", 0)
            protocol.traceEvent(activity, "06004002", properties)
        }
    }

    /**
     * Does nothing for an empty list. Example: three adverts size the indicator to dp2px(6) × (3 ×
     * 2 + 2), which is dp2px(6) × 8 px wide and dp2px(8) px high.
     */
    internal fun updateBanner() {
        if (adverts.size > 0) {
            val bannerView: ViewGroup = contentView.findViewById<AutoScrollViewPager>(ViewIds.vp_recommend)
            bannerView.setBackgroundColor(context.resources.getColor(ColorRes2.C3))
            // Hands over the same list object, not a copy. notifyDataSetChanged rebuilds pages
            // because getItemPosition returns POSITION_NONE.
            bannerAdapter?.setItems(adverts)
            bannerAdapter?.notifyDataSetChanged()
            if (contentView.findViewById<CircleIndicator>(ViewIds.ci_indicator) != null) {
                if (contentView.findViewById<AutoScrollViewPager>(ViewIds.vp_recommend) != null) {
                    val indicator = contentView.findViewById<CircleIndicator>(ViewIds.ci_indicator)!!
                    val pager = contentView.findViewById<AutoScrollViewPager>(ViewIds.vp_recommend)
                    indicator.setupWithViewPager(pager, adverts.size)
                    val params = contentView.findViewById<CircleIndicator>(ViewIds.ci_indicator)!!.layoutParams as RelativeLayout.LayoutParams
                    params.width = DisplayUtils.dp2px(context, 6f) * (adverts.size * 2 + 2)
                    params.height = DisplayUtils.dp2px(context, 8f)
                    contentView.findViewById<CircleIndicator>(ViewIds.ci_indicator)!!.layoutParams = params
                    // Auto-scroll starts unconditionally, then the single-advert case below stops
                    // it straight away.
                    contentView.findViewById<AutoScrollViewPager>(ViewIds.vp_recommend).start()
                    // 只有一张时不自动滚动，也不显示指示器
                    if (adverts.size <= 1) {
                        contentView.findViewById<AutoScrollViewPager>(ViewIds.vp_recommend).stop()
                        contentView.findViewById<AutoScrollViewPager>(ViewIds.vp_recommend).setIsCanScroll(false)
                        contentView.findViewById<CircleIndicator>(ViewIds.ci_indicator).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Uses the first seven-day entry flagged is_today to set todayIndex and bind the row. If no
     * entry is flagged, todayIndex keeps its last value and the row is not rebound. The labels
     * follow the same rules as in doSignIn.
     */
    private fun refreshSignInView() {
        if (signInWrap != null && signInWrap?.result == 0) {
            if (signInWrap?.user_info != null) {
                if (signInWrap?.user_info?.seven_sign_info != null) {
                    for (i in 0 until signInWrap?.user_info?.seven_sign_info!!.size) {
                        if (signInWrap?.user_info?.seven_sign_info!![i].is_today == 1) {
                            todayIndex = i
                            contentView.findViewById<SigninRowViewGroup>(ViewIds.signin_row)
                                    .bindDays(todayIndex, signInWrap?.user_info?.seven_sign_info!!, signInWrap?.is_signed_today ?: 0)
                            break
                        }
                    }
                }
                if ((signInWrap?.user_info?.total_credit ?: 0) > 0) {
                    contentView.findViewById<TextView>(ViewIds.coin_num).text = "" + signInWrap?.user_info?.total_credit
                } else {
                    contentView.findViewById<TextView>(ViewIds.coin_num).text = "0"
                }
                if ((signInWrap?.user_info?.expired_credit ?: 0) > 0) {
                    contentView.findViewById<TextView>(ViewIds.coin_fake).text =
                            "\uff08\u672c\u6708\u5373\u5c06\u8fc7\u671f" + signInWrap?.user_info?.expired_credit + "\u79ef\u5206\uff09"
                } else {
                    contentView.findViewById<TextView>(ViewIds.coin_fake).text = ""
                }
            }
        }
        // Posted on every call, including a null wrap or a non-zero result.
        EventBus.getDefault().post(SignInEvent())
    }

    /**
     * @param queryDate 查询的月份
     */
    private fun requestSignInFlow(queryDate: String) {
        // Any exception while building or sending the call is only logged. The caller then gets no
        // callback, and finishFlowLoad is not reached.
        try {
            val service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetSignInInfoFlowService::class.java)
            val call = service.query(queryDate)
            val callback = object : ResultCallback<SignInInfoFlowWrap> {
                override fun onFailure(call: Call<SignInInfoFlowWrap>, code: Int, msg: String, t: Throwable) {
                    if (alreadyDestroyed()) {
                        return
                    }
                    QualityDataReportUtils.instance.reportHttpRequest("SignInfoFlowService", false)
                    finishFlowLoad(false)
                }

                override fun onSuccess(call: Call<SignInInfoFlowWrap>, response: SignInInfoFlowWrap) {
                    if (alreadyDestroyed()) {
                        return
                    }
                    if (response.result != 0) {
                        QualityDataReportUtils.instance.reportHttpRequest("SignInfoFlowService", false)
                        finishFlowLoad(false)
                    } else {
                        // The reply fills queryDate's month and both of its neighbours. Marks are
                        // then drawn for queryDate, the month this request was made for.
                        fillSignedDays(queryDate, response.signed_date)
                        showSignedDays(queryDate)
                        finishFlowLoad(true)
                        QualityDataReportUtils.instance.reportHttpRequest("SignInfoFlowService", true)
                    }
                }
            }
            CacheHttp.request(call, CachePolicy.CacheThenNetwork, callback, SignInInfoFlowWrap::class.java,
                    CacheHttp.buildCacheKey(call.request(), ""))
        } catch (e: Throwable) {
            Logger.error("SignInFragment", e.toString())
        }
    }

    // 将签到日期按 本月/上月/下月 拆分并缓存
    private fun fillSignedDays(monthKey: String, dates: List<String>?) {
        // A null list leaves the cache untouched. Example: for key M, each date whose year-month
        // is M, M−1 or M+1 adds its day number to that month's list, and dates further away are
        // dropped. All three keys are overwritten, so a neighbour list filled earlier, including a
        // day appended by doSignIn, is replaced by this reply's days.
        if (dates != null) {
            if (signedDates != null) {
                run {
                    val currentDays = ArrayList<Int>()
                    val prevDays = ArrayList<Int>()
                    val nextDays = ArrayList<Int>()
                    val prevMonthKey = DateUtils.addMonthsAsString(-1, DateUtils.parseYearMonth(monthKey))
                    val nextMonthKey = DateUtils.addMonthsAsString(1, DateUtils.parseYearMonth(monthKey))
                    for (date in dates) {
                        val month = DateUtils.toYearMonth(date)
                        if (month == monthKey) {
                            currentDays.add(DateUtils.getDayOfMonth(DateUtils.parseDate(date)))
                        } else if (month == prevMonthKey) {
                            prevDays.add(DateUtils.getDayOfMonth(DateUtils.parseDate(date)))
                        } else if (month == nextMonthKey) {
                            nextDays.add(DateUtils.getDayOfMonth(DateUtils.parseDate(date)))
                        }
                    }
                    signedDates!![monthKey] = currentDays
                    signedDates!![prevMonthKey] = prevDays
                    signedDates!![nextMonthKey] = nextDays
                }
            }
        }
    }

    /**
     * Missing keys become empty lists, so the calendar always receives three lists, in the order
     * current, previous, next.
     */
    private fun showSignedDays(monthKey: String) {
        if (signedDates == null) {
            return
        }
        val prevMonthKey = DateUtils.addMonthsAsString(-1, DateUtils.parseYearMonth(monthKey))
        val nextMonthKey = DateUtils.addMonthsAsString(1, DateUtils.parseYearMonth(monthKey))
        val currentDays = signedDates!![monthKey]
        val prevDays = signedDates!![prevMonthKey]
        val nextDays = signedDates!![nextMonthKey]
        contentView.findViewById<CustomCalendar>(ViewIds.signin_calendar).setMarkedDates(
                currentDays ?: ArrayList<Int>(),
                prevDays ?: ArrayList<Int>(),
                nextDays ?: ArrayList<Int>())
    }


    /**
     * Keeps a pool of five ImageViews, created on the first setItems call and never regrown. Each
     * pager position maps onto the pool and onto the advert list separately, by modulo.
     */
    class BannerAdapter(private var context: Context?) : PagerAdapter() {
        private var items = ArrayList<Advert>()
        private val imageViews = ArrayList<ImageView>()
        fun setItems(items: ArrayList<Advert>) {
            this.items = items
            if (imageViews.isEmpty()) {
                // The count depends on the pool size, not on items. Once this has run the pool
                // holds five, so getCount returns Integer.MAX_VALUE.
                for (i in 0..4) {
                    imageViews.add(ImageView(context))
                }
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            // 多于一张时无限循环
            return when {
                imageViews.isEmpty() -> 0
                imageViews.size == 1 -> imageViews.size
                else -> Integer.MAX_VALUE
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Example: position 7 with five views and three adverts uses view 7 % 5 = 2 and advert
            // 7 % 3 = 1. A view still attached for an earlier position is detached first, so it
            // can be added to the container again.
            val imageView = imageViews.get(position % imageViews.size)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP

            if (imageView.parent != null) {
                (imageView.parent as ViewPager).removeView(imageView)
            }

            val advert = items.get(position % items.size)
            RequestManager.with(context!!).load(advert.pic).into(imageView)

            imageView.setOnClickListener(AdvertClickListener(position, advert))

            container.addView(imageView)
            return imageView
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so a new list reaches
         * views already on screen.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
        /**
         * Reports the raw pager position, which is not reduced modulo the advert count. A null
         * scheme fails both prefix checks and opens the web view branch.
         */
        inner class AdvertClickListener(private val position: Int, private val advert: Advert): View.OnClickListener {
            override fun onClick(v: View?) {
                ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(
                    context as Activity,
                    "06003002"
                )
                EventReporter.reportEvent(UserEventIds.clockin.ad_exposure, "pos_id" to position, "content_id" to advert.scheme)
                // App page schemes are opened in-app, anything else in the web view
                if (advert.scheme?.startsWith(ResourceUtils.getString(AppResourceIds.app_page_scheme_old) + "://") == true || advert.scheme?.startsWith(ResourceUtils.getString(AppResourceIds.app_page_scheme) + "://") == true) {
                    OpenSDK.peekInstance().handle(context as Activity, advert.scheme ?: "")
                } else {
                    WebViewActivity.launch(context!!, advert.scheme ?: "", true)
                }
            }
        }
    }
    /**
     * Holds the click listeners for the store portal entries. Each reads the wrap it was built
     * with and routes its target like the banner does: a target starting with either app page
     * scheme plus "://" goes to OpenSDK, and anything else goes to WebViewActivity.
     */
    inner class StorePortalCallback() {
        /**
         * Reads activityenter entry 0. The wrap, the list and that entry must all be non-null when
         * clicked, or !! throws.
         */
        inner class StorePortalFirstEnterClickListener(private val wrap: StorePortalWrap?) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (wrap!!.data?.activityenter?.get(0)!!.url.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme_old
                        ) + "://"
                    ) || wrap!!.data?.activityenter?.get(0)!!.url.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme
                        ) + "://"
                    )
                ) {
                    OpenSDK.peekInstance().handle(
                        context as Activity,
                        wrap!!.data?.activityenter?.get(0)!!.url
                    )
                } else {
                    WebViewActivity.launch(
                        context,
                        wrap!!.data?.activityenter?.get(0)!!.url,
                        true
                    )
                }
            }

        }

        /**
         * Reads activityenter entry 1, so the list needs at least two entries when this is
         * clicked.
         */
        inner class StorePortalSecondEnterClickListener(private val wrap: StorePortalWrap?) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (wrap!!.data?.activityenter?.get(1)!!.url.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme_old
                        ) + "://"
                    ) || wrap!!.data?.activityenter?.get(1)!!.url.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme
                        ) + "://"
                    )
                ) {
                    OpenSDK.peekInstance().handle(
                        context as Activity,
                        wrap!!.data?.activityenter?.get(1)!!.url
                    )
                } else {
                    WebViewActivity.launch(
                        context,
                        wrap!!.data?.activityenter?.get(1)!!.url,
                        true
                    )
                }
            }
        }

        /**
         * When allinfo or its url is null, both startsWith checks are false, so the web view
         * branch runs.
         */
        inner class StorePortalAllInfoClickListener(private val wrap: StorePortalWrap?) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (wrap!!.data?.allinfo?.url?.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme_old
                        ) + "://"
                    ) == true || wrap!!.data?.allinfo?.url?.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme
                        ) + "://"
                    ) == true
                ) {
                    OpenSDK.peekInstance().handle(context as Activity, wrap!!.data?.allinfo?.url ?: "")
                } else {
                    WebViewActivity.launch(
                        context,
                        wrap!!.data?.allinfo?.url ?: "",
                        true
                    )
                }
            }
        }

        /**
         * Traces its event before routing. A null record or scheme takes the web view branch.
         */
        inner class StorePortalRecordClickListener(private val wrap: StorePortalWrap?) : View.OnClickListener {
            override fun onClick(v: View?) {
                ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(
                    context as Activity,
                    "06004005"
                )
                if (wrap!!.data?.record?.scheme?.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme_old
                        ) + "://"
                    ) == true || wrap!!.data?.record?.scheme?.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme
                        ) + "://"
                    ) == true
                ) {
                    OpenSDK.peekInstance().handle(
                        context as Activity,
                        wrap!!.data?.record?.scheme ?: ""
                    )
                } else {
                    WebViewActivity.launch(
                        context,
                        wrap!!.data?.record?.scheme ?: "",
                        true
                    )
                }
            }
        }
        /**
         * Same routing as the record listener, but for goods, with its own trace event.
         */
        inner class StorePortalGoodsClickListener(private val wrap: StorePortalWrap?) : View.OnClickListener {
            override fun onClick(v: View?) {
                ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(
                    context as Activity,
                    "06004004"
                )
                if (wrap!!.data?.goods?.scheme?.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme_old
                        ) + "://"
                    ) == true || wrap!!.data?.goods?.scheme?.startsWith(
                        ResourceUtils.getString(
                            AppResourceIds.app_page_scheme
                        ) + "://"
                    ) == true
                ) {
                    OpenSDK.peekInstance().handle(
                        context as Activity,
                        wrap!!.data?.goods?.scheme ?: ""
                    )
                } else {
                    WebViewActivity.launch(
                        context,
                        wrap!!.data?.goods?.scheme ?: "",
                        true
                    )
                }
            }
        }

    }
    /**
     * Paired with the delayed PopupDismissRunnable in doSignIn. It cancels the pending close when
     * the popup goes away some other way.
     */
    class PopupDismissCallbackRemover(private val handler: Handler, private val runnable: Runnable) : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            handler.removeCallbacks(runnable)
        }
    }
    // 消失弹窗
    class PopupDismissRunnable(private val popup: SignSuccessPopup) : Runnable {
        /**
         * The isShowing guard makes a late run harmless when the popup is already closed.
         */
        override fun run() {
            if (popup.isShowing) {
                popup.dismiss()
            }
        }
    }
}
