/*
 * Shows a user's profile page with a list of that user's moments, either for the logged-in user or
 * for another user passed as the userId argument. prepareArguments works out whether the page is
 * the viewer's own or someone else's. It stores the resolved ids in the list arguments and
 * configures the list to load through MomentListBuilder, which wraps the moment service's result
 * in a header, at most five moments and an optional footer. initViews wires the session observer,
 * the moment adapter and a scroll listener that switches between a transparent status bar and a
 * solid top bar. onVisible and onInVisible restore that bar and resume or pause autoplay, while
 * topic-bus and event-bus handlers update the follow buttons, the top bar and the page state.
 */
package com.tencent.wegame.individual

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wegame.autoplay.AutoPlayRecyclerViewController
import com.tencent.wegame.autoplay.SwitchAutoPlayFilter
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.UserEventIds
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.wegame.dslist.DSListView
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.framework.common.url.UiUtils
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.individual.bean.RoleCardHideBean
import com.tencent.wegame.individual.protocol.GamerCharacterParam
import com.tencent.wegame.individual.protocol.GamerCharacterProtocol
import com.tencent.wegame.individual.usercenter.RouletteHeaderPresenter
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.pagereport.ReportablePage
import com.tencent.wegame.service.business.MomentAdapterService
import com.tencent.wegame.service.business.MomentServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.service.business.RequestCallback
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.log2.Logger
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.adapter.core.ExtraSource
import view.registry.ViewBinderRegistry
import app.service2.ServiceLocator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Properties

class UserCenterFragment : BaseCenterFragment(), View.OnClickListener, ReportablePage {
    /**
     * Holds the bundle last given to prepareArguments; onCreate builds default arguments unless
     * this bundle already has a userId.
     */
    private var extraBundle: Bundle = Bundle()
    /**
     * True only when a userId argument was given and differs from the logged-in id.
     */
    private var guestFlag: Boolean = false
    /**
     * Id of the profile being shown; falls back to the session's own id when no userId argument
     * was given.
     */
    private var guestId: String? = null
    private var userId: String? = null
    /**
     * 0 means no userId argument, 1 means another user's id, 2 means the viewer's own id passed
     * explicitly. Types 1 and 2 show back buttons, and type 1 stops the session observer from
     * resetting the ids.
     */
    private var type: Int = 0
    /**
     * Stays true until the first onVisible, so a load started by the session observer shows the
     * loading overlay only before the page has first become visible.
     */
    private var firstVisible: Boolean = true
    /**
     * Set by event value 10 so that onVisible skips exactly one refresh.
     */
    private var pendingRefresh = false

    private val momentServiceProtocol: MomentServiceProtocol = ServiceLocator.get(MomentServiceProtocol::class.java)
    private var momentAdapterService: MomentAdapterService = momentServiceProtocol.getMomentAdapterService()
    private var pageHelper: PageHelper? = null
    /**
     * Mirrors what the scroll listener last chose, so onVisible can restore the same top bar and
     * status bar look.
     */
    private var headTopAreaIsVisible: Boolean = false
    private lateinit var sessionServiceProtocol: SessionServiceProtocol
    /**
     * Adapter handle from the moment service, assigned only in initViews, which is why onDestroy
     * checks isInitialized.
     */
    private lateinit var mMomentAdapter: Any
    private var autoPlayController: AutoPlayRecyclerViewController? = null
    /**
     * Retry action for the no-network page; it reloads with the loading overlay shown.
     */
    private val refreshListener: () -> Unit = { loadData(true) }
    /**
     * Set once initViews has bound the adapter and list data; onVisible and the header refresh
     * handler skip their view work until then.
     */
    private var isInitView: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.fragment_usercenter
    }

    override val reportMode: ReportMode get() {
        return ReportMode.PI
    }


    override val extraProperties: Properties? get() {
        return ReportablePage.Defaults.extraProperties(this)
    }

    override val defaultProperties: Properties? get() {
        return ReportablePage.Defaults.defaultProperties(this)
    }

    override val pageName: String get() {
        return "16002006"
    }

    protected override fun initRecyclerView() {
        super.initRecyclerView()
        val recyclerView = refreshableRecyclerView.recyclerView
        // Paused in onInVisible and resumed in onVisible.
        autoPlayController = AutoPlayRecyclerViewController(recyclerView, adapter, SwitchAutoPlayFilter(false, true))
    }

    /**
     * Besides the back buttons, the message-box and settings branches cast the context to
     * Activity, so they rely on the fragment being attached.
     */
    override fun onClick(view: View?) {
        when (view?.getId()) {
            R.id.back_layout, R.id.top_back_layout -> {
                getActivity()?.finish()
            }
            R.id.msg_layout -> {
                ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(getContext() as Activity, "08002001", Properties())
                // The link is the app_page_scheme string followed by "://msgbox", handed to
                // OpenSDK.
                OpenSDK.getInstance().handle(getContext() as Activity, (getContext()?.getResources()?.getString(R.string.app_page_scheme) + "://msgbox"))
            }
            R.id.setting_layout -> {
                // Nothing happens when the fragment is detached or no session id is known, because
                // the settings link carries userId as a query parameter.
                if (getContext() != null && userId != null) {
                    val event = ServiceLocator.get(ReportServiceProtocol::class.java)
                    val properties = Properties()
                    properties.put("userId", userId)
                    event.traceEvent(getContext() as Activity, "16003001", properties)

                    EventReporter
                            .reportEvent(UserEventIds.personalpage_firstpage.setting_click)
                    val uri2 = Uri.Builder().scheme(getResources().getString(StringResources.app_page_scheme))
                    uri2.authority("individual_setting").appendQueryParameter("userId", userId)
                    PageNavigator.openUri(getContext() as Activity, uri2.build().toString())
                }
            }
        }
    }

    /**
     * Must run before initViews, since it is the only place sessionServiceProtocol is assigned.
     * Example: with session id "100", argument "200" gives guestFlag true and type 1, argument
     * "100" gives type 2, and no argument gives guestId "100" and type 0. The resolved values go
     * into the bundle under mUserId, mGuestId, mIsGuest and enter, which MomentListBuilder reads
     * back from its extras.
     */
    fun prepareArguments(arguments: Bundle): Bundle {

        this.extraBundle = arguments
        sessionServiceProtocol = ServiceLocator.get(SessionServiceProtocol::class.java)

        var userId: String? = null
        userId = arguments.getString("userId")
        guestId = userId
        this.userId = sessionServiceProtocol.userId()
        if (guestId == null) {
            guestFlag = false
            guestId = this.userId
            type = 0
        } else {
            guestFlag = if (guestId != this.userId) true else false
            type = if (guestFlag) 1 else 2
        }
        arguments.putString("mUserId", this.userId)
        arguments.putString("mGuestId", guestId)
        arguments.putBoolean("mIsGuest", guestFlag)
        arguments.putInt("enter", type)

        // These factories match the IsSelfBean and UserIdBean markers that
        // MomentListBuilder.deliverList puts around the moments.
        ViewBinderRegistry.getInstance().registerFactory(IsSelfBean::class.java, HeaderViewFactory)
        ViewBinderRegistry.getInstance().registerFactory(UserIdBean::class.java, FooterViewFactory)
        // MomentListBuilder is a nested, not inner, class, so it gets state only through its
        // ExtraSource and never from this fragment's fields; the built bundle, not the input, is
        // what onCreate stores as the arguments.
        val builder = DSFragmentConfig.Builder(DSListHolder.args)
        builder.setLoaderClazz(MomentListBuilder::class.java)
        builder.setParams(arguments)
        builder.addHeaderClass(RouletteHeaderPresenter::class.java)
        builder.setAlwaysDisallowPullDown(true)
        return builder.build().toBundle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // With the empty default extraBundle this always builds the type 0 own-profile setup; it
        // runs before super.onCreate so the arguments and the session service exist when the base
        // fragment is created.
        if (extraBundle.getString("userId") == null) {
            this.arguments = prepareArguments(Bundle())
        }
        super.onCreate(savedInstanceState)
        TopicBus.getInstance().register(this)
    }

    protected override fun initViews(rootView: View) {
        super.initViews(rootView)
        val pageHelperRoot = contentRootView.findViewById<View>(R.id.page_helper_root_view)

        pageHelper = PageHelper(pageHelperRoot)
        // Any non-null state other than GUEST_SUCCESS resets the page to the logged-in user's own
        // profile unless type is 1. The ids are pushed to the list data again, and the top bar and
        // status bar return to their unscrolled look before loading.
        sessionServiceProtocol.getSessionState().observe(this, object : android.arch.lifecycle.Observer<SessionServiceProtocol.SessionState> {
            override fun onChanged(it: SessionServiceProtocol.SessionState?) {
                if (it != null &&
                        it != SessionServiceProtocol.SessionState.GUEST_SUCCESS && type != 1) {
                    userId = sessionServiceProtocol.userId()
                    guestId = userId
                    guestFlag = false
                    setData("mUserId", userId)
                    setData("mGuestId", guestId)
                    setData("mIsGuest", guestFlag)
                    setData("enter", type)
                    contentRootView.findViewById<View>(R.id.top_head_area).visibility = View.GONE
                    StatusBarUtil.setStatusBarColor2(activity!!.window!!, getResources().getColor(R.color.transparent))
                    StatusBarUtil.setStatusBarDark(activity, false)
                    // Shows the loading overlay only while firstVisible is still true.
                    loadData(firstVisible)
                }
            }
        })
        refreshableRecyclerView.recyclerView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.C3))

        // The moment service attaches to the same RecyclerView and is bound to this list's
        // adapter, with the viewed user's id as ownerId.
        mMomentAdapter = momentAdapterService.attachRecyclerView(refreshableRecyclerView.recyclerView)
        val args = mapOf<String, Any>("ownerId" to guestId!!.parseLong())
        momentAdapterService.bindAdapter(mMomentAdapter, adapter, args)


        // MomentListBuilder reads both keys from its extras; without the recycler view entry its
        // deliverList returns without calling back.
        setData("refreshableRecyclerView", refreshableRecyclerView)
        setData("momentAdapter", mMomentAdapter)


        isInitView = true


        initBackButtons()

        // Any changeYDEditState event on the adapter bus redraws every row.
        adapter?.getBus()?.register("changeYDEditState") { t, topic, event ->
            adapter?.notifyDataSetChanged()
        }

        refreshableRecyclerView.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running total of vertical scroll in pixels since the listener was added; only
            // onScrolled changes it.
            private var scrolled = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val activity = activity
                if (activity?.window == null) {
                    return
                }
                scrolled += dy
                // If fade_height were 200px, scrolling down 150 and then 80 gives 230 and shows
                // the solid top bar; scrolling back up 40 gives 190 and hides it again.
                if (scrolled < resources.getDimensionPixelSize(R.dimen.fade_height)) {
                    headTopAreaIsVisible = false
                    contentRootView.findViewById<View>(R.id.top_head_area).visibility = View.GONE
                    contentRootView.findViewById<View>(R.id.top_back_layout).visibility = View.GONE
                    StatusBarUtil.setStatusBarColor2(activity.window, getResources().getColor(R.color.transparent))
                    StatusBarUtil.setStatusBarDark(getActivity(), false)
                } else {
                    headTopAreaIsVisible = true
                    var params = contentRootView.findViewById<View>(R.id.top_head_area).layoutParams as RelativeLayout.LayoutParams
                    // The top margin equals the status bar height so the bar sits just below the
                    // status bar.
                    params.topMargin = UiUtils.getStatusBarHeight(context).toInt()
                    contentRootView.findViewById<View>(R.id.top_head_area).layoutParams = params
                    contentRootView.findViewById<View>(R.id.top_head_area).visibility = View.VISIBLE
                    contentRootView.findViewById<View>(R.id.top_head_area).visibility = View.VISIBLE

                    // Only pages opened with a userId argument, types 1 and 2, get a back button
                    // in the top bar.
                    if (type == 2 || type == 1) {
                        contentRootView.findViewById<View>(R.id.top_back_layout).visibility = View.VISIBLE
                    } else {
                        contentRootView.findViewById<View>(R.id.top_back_layout).visibility = View.GONE
                    }

                    StatusBarUtil.setStatusBarColor2(activity.window, getResources().getColor(R.color.C3))
                    StatusBarUtil.setStatusBarDark(getActivity(), true)

                }
            }
        })
    }

    /**
     * Called from initViews and from each loadData so back button visibility follows the current
     * type. It does nothing until the layout has a back_layout view, and both buttons route to
     * onClick, which finishes the activity.
     */
    private fun initBackButtons() {
        if (contentRootView != null && contentRootView.findViewById<View>(R.id.back_layout) != null) {
            if (type == 2 || type == 1) {
                contentRootView.findViewById<View>(R.id.top_back_layout).visibility = View.VISIBLE
                contentRootView.findViewById<View>(R.id.back_layout).visibility = View.VISIBLE
            } else {
                contentRootView.findViewById<View>(R.id.top_back_layout).visibility = View.GONE
                contentRootView.findViewById<View>(R.id.back_layout).visibility = View.GONE
            }
            contentRootView.findViewById<View>(R.id.top_back_layout).setOnClickListener(this)
            contentRootView.findViewById<View>(R.id.back_layout).setOnClickListener(this)
        }
    }

    /**
     * Clears any loading, empty or no-network overlay and switches the status bar to light icons.
     */
    private fun refreshPage() {
        StatusBarUtil.setStatusBarDark(activity, false)
        pageHelper?.hide()
    }

    /**
     * needShowLoading only decides whether the loading overlay appears. The reported view event
     * has isself "0" for another user's page and "1" otherwise, and the pull-down flag in the list
     * parameters is then set to false.
     */
    private fun loadData(needShowLoading: Boolean) {
        refreshPage()

        if (needShowLoading) {
            showLoading()
        }
        initBackButtons()
        if (getContext() != null) {
            val event = ServiceLocator.get(ReportServiceProtocol::class.java)
            val properties = Properties()
            properties.put("isself", if (guestFlag) "0" else "1")
            properties.put("userId", userId)
            event.traceEvent(getContext() as Activity, "16002001", properties)
        }
        putParam("_evt_pull_down_to_refresh", false)
    }

    /**
     * Each load clears the cached results, sends a profile query and asks the moment service for
     * items. deliverList answers the list's callback once the moment result has arrived.
     */
    class MomentListBuilder : DataLoader {
        private var refreshableRecyclerView: DSListView? = null
        private var userId: String? = null
        private var guestId: String? = null
        private var guestFlag: Boolean = false
        private var momentSource: DataLoader.LoadResult? = null
        private var momentBeanSource: DataLoader.LoadResult? = null
        private var arrayList = ArrayList<Any>()
        private var roleCardHideBean: RoleCardHideBean = RoleCardHideBean()
        /**
         * Becomes true only when the moment service calls back; deliverList does nothing before
         * that.
         */
        private var hasData: Boolean = false

        override fun load(ext: ExtraSource, refresh: Boolean, reset: Boolean, pages: Any?, callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {
            hasData = false
            momentSource = null
            momentBeanSource = null
            refreshableRecyclerView = ext.getExtra2<DSListView>("refreshableRecyclerView")
            userId = ext.getExtra2<String>("mUserId")
            guestId = ext.getExtra2<String>("mGuestId")
            guestFlag = ext.getExtra2<Boolean>("mIsGuest")
            // Either branch sets dst to the viewed profile's id, since the else branch runs only
            // when userId equals guestId.
            run {
                val protocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GamerCharacterProtocol::class.java)
                val request = GamerCharacterParam()
                if (userId != guestId) {
                    request.dst = guestId ?: ""
                    request.stage = 1
                    protocol.query(request)
                } else {
                    request.dst = userId ?: ""
                    request.stage = 1
                    protocol.query(request)
                }
            }


            //获取用户的动态
            val momentService = ServiceLocator.get(MomentServiceProtocol::class.java).getMomentAdapterService()
            // The moment adapter handle from the extras is asserted non-null. The moment result is
            // stored before delivery even when it is null.
            momentService.updateItem(ext.getExtra2<Any>("momentAdapter")!!, ext, refresh, reset, pages, object : DataLoader.LoadCallback<DataLoader.LoadResult> {
                override fun onResult(errCode: Int, errStr: String?, result: DataLoader.LoadResult?) {
                    setMomentBeanSource(result)
                    setHasData(true)
                    deliverList(callback)
                }
            })
        }

        fun setMomentBeanSource(loadResult: DataLoader.LoadResult?) {
            this.momentBeanSource = loadResult
        }

        fun setHasData(hasData: Boolean) {
            this.hasData = hasData
        }

        /**
         * Returns without calling back when no moment result has arrived or the recycler view
         * extra is missing. If no result is stored at all, it reports error -1 with the no-data
         * text.
         */
        private fun deliverList(callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {
            if (!hasData || refreshableRecyclerView?.recyclerView == null) {
                return
            }

            if (momentSource == null && momentBeanSource == null) {
                callback.onResult(-1, ResourceUtils.getString(R.string.no_data_info), null)
                return
            }

            val payload = DataLoader.LoadResult()
            val list = ArrayList<Any>()
            if (momentBeanSource != null) {
                // 只显示前5条，超出时追加底部入口
                var arrayList: MutableList<Any> = ArrayList<Any>()
                arrayList.addAll(momentBeanSource!!.items.filterNotNull())
                var size: Int = arrayList.size
                // With 8 moments, the first 5 are kept, a UserIdBean footer for the viewed id is
                // added (0 when there is no guest id) and an IsSelfBean header goes in front,
                // giving 7 entries. Exactly 5 moments get no footer, giving 6 entries, and zero
                // moments add nothing, not even the header.
                if (size > 5) {
                    if (size >= 5) {
                        size = 5;
                    }
                    // arrayList now refers to a view of the first five items, and the footer is
                    // added to that view.
                    arrayList = arrayList.subList(0, size)
                    arrayList.add(UserIdBean(guestId?.parseLong() ?: 0L))
                }
                if (arrayList.isNotEmpty()) {
                    // The header bean carries guestFlag.
                    arrayList.add(0, IsSelfBean(guestFlag))
                }
                list.addAll(arrayList)
                // Messages from the moment result pass through unchanged.
                payload.messages.putAll(momentBeanSource!!.messages)
            }
            payload.items = list
            // Success is reported with code 0, though the message text is still the no-data
            // string.
            callback.onResult(0, ResourceUtils.getString(R.string.no_data_info), payload)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(commonEvent: IntValueBean) {
        // Value 1 shows the content and 2 the no-network page with retry. Value 3 shows an empty
        // page with the game_more_fragment text, 4 clears the pull-down flag and 10 arms
        // pendingRefresh; any other value is ignored.
        when (commonEvent.getValue()) {
            1 -> showContent()
            2 -> showNoNetwork()
            3 -> pageHelper?.showEmpty(-1, ResourceUtils.getString(R.string.game_more_fragment), null)
            4 -> putParam("_evt_pull_down_to_refresh", false)
            10 -> pendingRefresh = true
        }
    }

    private fun showContent() {
        pageHelper?.hide()
        // Only this method makes content_layout visible.
        contentRootView.findViewById<View>(R.id.content_layout).visibility = View.VISIBLE
    }

    private fun showLoading() {
        pageHelper?.showLoading()
    }

    private fun showNoNetwork() {
        pageHelper?.showEmpty(-1, ResourceUtils.getString(R.string.no_net_work_2), refreshListener)
    }

    override fun onVisible() {
        super.onVisible()

        // Skips the first call because the initial load is already triggered by the session
        // observer. Event value 10 sets pendingRefresh, which skips one refresh; it is cleared
        // here, so later passes refresh again.
        if (!firstVisible) {
            if (!pendingRefresh) {
                refreshIfLoggedIn(false)
            }
            pendingRefresh = false
        } else {
            firstVisible = false
        }

        // Status bar icons go dark when offline and light otherwise; once views exist, the block
        // below sets them again.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            StatusBarUtil.setStatusBarDark(activity, true)

        } else {
            StatusBarUtil.setStatusBarDark(activity, false)
        }
        Logger.debug(TAG, "onVisible")

        autoPlayController?.resume()
        adapter?.let { it.getBus().dispatch(this, "hostVisible", true) }
        // onInVisible made the status bar transparent, so this reapplies the top bar state from
        // headTopAreaIsVisible, which the scroll listener keeps current.
        if (isInitView) {
            var window: Window

            if (headTopAreaIsVisible) {

                var params = contentRootView.findViewById<View>(R.id.top_head_area).layoutParams as RelativeLayout.LayoutParams
                params.topMargin = UiUtils.getStatusBarHeight(context).toInt()
                contentRootView.findViewById<View>(R.id.top_head_area).layoutParams = params
                contentRootView.findViewById<View>(R.id.top_head_area).visibility = View.VISIBLE

                window = getActivity()!!.window
                StatusBarUtil.setStatusBarColor2(window, getResources().getColor(R.color.C3))
                StatusBarUtil.setStatusBarDark(activity, true)

            } else {
                contentRootView.findViewById<View>(R.id.top_head_area).visibility = View.GONE
                window = getActivity()!!.window
                StatusBarUtil.setStatusBarColor2(window, getResources().getColor(R.color.transparent))
                StatusBarUtil.setStatusBarDark(getActivity(), false)
            }
        }
    }

    /**
     * 已登录且不是访客时刷新
     */
    private fun refreshIfLoggedIn(force: Boolean) {
        // onVisible passes false, so returning to the page reloads without the loading overlay.
        if (sessionServiceProtocol.isUserLoggedIn() && !guestFlag) {
            loadData(force)
        }
    }

    override fun onInVisible() {
        super.onInVisible()

        // Only the status bar color is reset here; icon darkness is set again by the next
        // onVisible.
        val window = getActivity()!!.window!!
        StatusBarUtil.setStatusBarColor2(window, getResources().getColor(R.color.transparent))

        autoPlayController?.pause()
        adapter?.let { it.getBus().dispatch(this, "hostVisible", false) }
    }


    /**
     * Reloads without the loading overlay whenever a MomentFeedDelete topic arrives; the payload
     * is not read.
     */
    @Topic(topic = "MomentFeedDelete")
    fun onRefresh(bundle: Map<String, Any>?) {
        loadData(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // mMomentAdapter exists only if initViews ran.
        if (::mMomentAdapter.isInitialized) {
            momentAdapterService.detachRecyclerView(mMomentAdapter)
        }
        TopicBus.getInstance().unregister(this)
    }


    /**
     * Reports the action ("1" for follow, "0" for unfollow) and asks the moment service to change
     * the follow state between the session user and the viewed user. Missing ids are sent as empty
     * strings.
     */
    fun requestFollow(leftType: Boolean, requestTime: Int) {
        if (getContext() != null) {
            val event = ServiceLocator.get(ReportServiceProtocol::class.java)
            val properties = Properties()
            properties.put("follow", if (leftType) "1" else "0")
            event.traceEvent(getContext() as Activity, "16002004", properties)
        }

        ServiceLocator.get(MomentServiceProtocol::class.java).requestUserFollow(userId ?: "", guestId ?: "", leftType, object : RequestCallback {
            override fun onFollowResult(result: Int, objMsg: String, requestFollow: Boolean) {
                // A result of 1 is success, and the buttons show the requested state. Any other
                // result shows a toast and puts back the state from before the request, undoing
                // the flip made by the follow click handler.
                if (1 == result) {
                    if (requestFollow) {
                        contentRootView.findViewById<View>(R.id.tv_follow).visibility = View.GONE
                        contentRootView.findViewById<View>(R.id.tv_followed).visibility = View.VISIBLE
                    } else {
                        contentRootView.findViewById<View>(R.id.tv_follow).visibility = View.VISIBLE
                        contentRootView.findViewById<View>(R.id.tv_followed).visibility = View.GONE
                    }
                } else {
                    if (requestFollow) {
                        ToastUtil.showToast(ResourceUtils.getString(R.string.center_fragment_1))
                        contentRootView.findViewById<View>(R.id.tv_follow).visibility = View.VISIBLE
                        contentRootView.findViewById<View>(R.id.tv_followed).visibility = View.GONE
                    } else {
                        ToastUtil.showToast(ResourceUtils.getString(R.string.center_fragment_2))
                        contentRootView.findViewById<View>(R.id.tv_follow).visibility = View.GONE
                        contentRootView.findViewById<View>(R.id.tv_followed).visibility = View.VISIBLE

                    }
                }
            }
        })
    }


    /**
     * 切换状态
     *
     * @param leftStatus
     */
    private fun updateFollowButton(leftStatus: Boolean) {
        // true shows the followed button. Tapping follow flips the buttons before the request, and
        // requestFollow reverts them on failure; taps on the followed button go to
        // FollowDialogClickListener.
        if (leftStatus) {
            contentRootView.findViewById<View>(R.id.tv_followed).visibility = View.VISIBLE
            contentRootView.findViewById<View>(R.id.tv_follow).visibility = View.GONE
        } else {
            contentRootView.findViewById<View>(R.id.tv_follow).visibility = View.VISIBLE
            contentRootView.findViewById<View>(R.id.tv_followed).visibility = View.GONE
        }

        contentRootView.findViewById<View>(R.id.tv_follow).setOnClickListener {
            contentRootView.findViewById<View>(R.id.tv_follow).visibility = View.GONE
            contentRootView.findViewById<View>(R.id.tv_followed).visibility = View.VISIBLE

            // 关注
            requestFollow(true, 0)
        }

        contentRootView.findViewById<View>(R.id.tv_followed).setOnClickListener(FollowDialogClickListener(this@UserCenterFragment))
    }


    @Topic(topic = "USER_INFO")
    fun userInfoEvent(params: Map<String, Any>) {
        // faceUrl, nick and userId must all be Strings or the event is ignored.
        val faceUrl = params["faceUrl"] as? String ?: return
        val nick = params["nick"] as? String ?: return

        val id = params["userId"] as? String ?: return

        // Only an update for the viewed user changes the top bar avatar and nickname; the Activity
        // cast assumes the fragment is attached.
        if (TextUtils.equals(guestId, id)) {
            RequestManager.with(context as Activity)
                    .load(faceUrl)
                    .placeholder(R.drawable.default_head_icon)
                    .transform(ImageTransform(context))
                    .into(contentRootView.findViewById<RoundedImageView>(R.id.headview_top))
            contentRootView.findViewById<TextView>(R.id.nick_top).text = nick
        }
    }

    @Topic(topic = "USER_FOLLOW_SUCCESS")
    fun userFollowEvent(params: Map<String, Any>) {
        // The follow buttons change only when the event's userId is the viewed user and the page
        // is another user's.
        val isFollow = params["isFollow"] as? Boolean ?: return

        val id = params["userId"] as? String ?: return

        if (TextUtils.equals(guestId, id)) {
            if (guestFlag) {
                updateFollowButton(isFollow)
            }
        }
    }

    @Topic(topic = "refreshUserCenterHeaderCfg")
    fun onRefreshUserCenterHeaderCfg() {
        Logger.info(TAG, "onRefreshUserCenterHeaderCfg isInitView:" + isInitView)

        // Ignored before initViews; afterwards RouletteHeaderPresenter alone is passed to the list
        // under the header-refresh parameter.
        if (!isInitView) {
            return
        }

        putParam("_evt_notify_header_refresh_by_clazz", listOf(RouletteHeaderPresenter::class.java))

    }

}
