/*
 * Hosts the app's main screen: a bottom tab bar whose entries are built once in the companion,
 * with a FragmentSwitchPresenter swapping in the fragment for the chosen tab. Every tab switch,
 * whether from a tap, a login callback, a deep link or the default-tab path, is registered in
 * switchTabDispatcher as a "SwitchTabAction". It runs only when the fragment manager has not saved
 * state and the presenter exists, and onPostResume retries it otherwise. dispatchCreate wires the
 * logout receiver, topic bus, auth monitoring and a version check whose response may queue an
 * update dialog. Push payloads and incoming intents become app URIs that either pick a tab by path
 * or go to the open SDK.
 */
package com.tencent.wegame.main

import android.content.Intent
import com.tencent.gpframework.tabbar.TabBarView
import com.tencent.wegame.R
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.service.business.ForceLoginCallback
import com.tencent.wegame.service.business.LoginServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator
import app.log2.Logger
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.Observer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.annotation.Keep
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.content.res.ResourcesCompat
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.bootuphelper.fragment.LauncherFragment
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.WeGameApp as ApplicationContextHolder
import com.tencent.wegame.core.AuthMonitor
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.FragmentSwitchPresenter
import com.tencent.wegame.core.TabListener
import com.tencent.wegame.core.TitleWebViewFragment
import com.tencent.wegame.core.VersionChecker
import com.tencent.wegame.core.WebViewFragment
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.DialogTask
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.initsteps.XgPushInitStep
import com.tencent.wegame.core.report.EventTracer
import com.tencent.wegame.core.report.LoginReporter
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.task.TaskScheduler
import com.tencent.wegame.core.update.UpdateManager
import com.tencent.wegame.core.util.InputMethodUtil
import com.tencent.wegame.dslist.PendingActionQueue
import com.tencent.wegame.dslist.PendingActions
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.tab.Badge
import com.tencent.wegame.framework.common.tabs.DisplayUtils
import com.tencent.wegame.gamestore.GameContainerFragment
import com.tencent.wegame.gamestore.GameTabsRedPointHelper
import com.tencent.wegame.gametopic.home.GameTopicViewPagerFragment
import com.tencent.wegame.individual.UserCenterFragment
import com.tencent.wegame.livestream.home.LiveAndMatchFragment
import com.tencent.wegame.login.ExceptionLoginHelper
import com.tencent.wegame.main.ads.HomeAdsManager
import com.tencent.wegame.messagebox.MsgNotificationManager
import com.tencent.wegame.moment.intl_main.MomentMainFragment
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.service.business.ConfigServiceProtocol
import com.tencent.wegame.service.business.SystemInfo
import com.tencent.wegame.splash.ads.SplashAdsManager
import com.tencent.wegame.hotfix.BaseHotFixApplicationLike
import com.tencent.wegame.splash.boot.BootAnimManager
import com.tencent.wglogin.datastruct.AuthEvent
import com.tencent.wglogin.wgauth.AuthRequest
import cache.http.CallExecutor
import cache.http.ResponseCallback
import app.device2.AppInfoUtils
import lib.ui.redpoint.RedPointView
import retrofit2.Call
import retrofit2.Response
import java.net.URLEncoder
import kotlin.reflect.KClass
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Hands the intent's data URI to the open SDK
internal class DataUriOpener(private val intent: Intent, private val activity: MainActivity, isFirstOpen: Boolean) : Runnable {
    /**
     * The data string falls back to empty when the intent has none; handleIntent posts this
     * runnable with a 1000 ms delay on first open and no delay for later intents.
     */
    override fun run() {
        OpenSDK.peekInstance().handle(activity, intent.dataString ?: "")
    }
}

/**
 * Receives the outcome of the forced-login prompt raised by TabSelectListener and, on success,
 * queues the switch to the tab index that was tapped.
 */
class TabLoginCallback constructor(listener: TabSelectListener, index: Int) : ForceLoginCallback {

    private val listener: TabSelectListener
    private val index: Int

    init {
        this.listener = listener
        this.index = index
    }

    /**
     * Returns early once the activity is destroyed, because the queued action would touch its
     * fragment manager. The switch is queued only when login succeeded and the listener has
     * recorded a previous tab. It runs at once if canRun allows; otherwise it waits for
     * onPostResume.
     */
    override fun onDecision(loginResult: Boolean) {
        Logger.info("MainActivityTab", "[onSelected] [loginCallback] isLogined=" + loginResult + ", alreadyDestroyed=" + listener.activity.alreadyDestroyed() + ", activity=" + listener.activity)
        if (listener.activity.alreadyDestroyed()) {
            return
        }
        if (loginResult && listener.selectedTabIndex != null) {
            listener.activity.switchTabDispatcher.register("SwitchTabAction", listener.activity.createSwitchTabAction(index))
            listener.activity.switchTabDispatcher.runIfReady("SwitchTabAction")
        }
    }
}

/**
 * Handles taps on the bottom bar. A re-tap is forwarded to the tab's fragment. A new selection
 * updates both red point helpers, may demand login, queues the fragment switch and sends a per-tab
 * trace event.
 */
class TabSelectListener(val activity: MainActivity) : TabBarView.OnTabSelectedListener {
    /**
     * Index of the tab most recently unselected, i.e. the tab that was showing before the current
     * tap; used to move the bar highlight back when login is required.
     */
    var selectedTabIndex: Int? = null

    override fun onTabReselected(tabPosition: Int, tab: TabBarView.TabItem?) {
        // The fragment is found by the tab position used as a string tag. Only a fragment that
        // itself implements OnTabSelectedListener gets the reselect call; otherwise nothing
        // happens.
        val fragment = activity.supportFragmentManager.findFragmentByTag(tabPosition.toString())
        val callback = if (fragment is TabBarView.OnTabSelectedListener) fragment else null
        callback?.onTabReselected(tabPosition, tab)
    }

    override fun onTabUnselected(tabPosition: Int, tab: TabBarView.TabItem?) {
        // Called for the outgoing tab, so after a tap this holds the index of the previous one.
        selectedTabIndex = tabPosition
    }

    override fun onTabSelected(index: Int, tab: TabBarView.TabItem?) {

        activity.tabRedPointHelper?.onTabSelected(tab)

        activity.gameStoreManager.onTabSelected(tab)

        // tab is asserted non-null. The login gate applies only to tabs whose title text equals
        // "Live", "Me" or "Game".
        if (tab!!.title == "Live" || tab.title == "Me" || tab.title == "Game") {
            val sessionService = ServiceLocator.getService(SessionServiceProtocol::class.java)!!
            if (!sessionService.isUserLoggedIn()) {
                // For a guest, the login service is asked to force a login and TabLoginCallback
                // performs the switch later if it succeeds. Meanwhile the bar highlight returns to
                // the previous tab, because no switch is queued here.
                ServiceLocator.getService(LoginServiceProtocol::class.java).askToForceLogin(activity, TabLoginCallback(this, index))
                if (selectedTabIndex != null) activity.findViewById<TabBarView>(R.id.tabBarView).setSelection(selectedTabIndex!!)
                return
            }
        }

        // Register, then run: runIfReady executes the action immediately when canRun holds (state
        // not saved, presenter initialized). Otherwise the action stays pending until onPostResume
        // retries it.
        activity.switchTabDispatcher.register("SwitchTabAction", activity.createSwitchTabAction(index))
        activity.switchTabDispatcher.runIfReady("SwitchTabAction")

        // The index looks up the fragment class in the same order the companion built the tab
        // items, so position and class stay paired.
        val tabTypeSel = MainActivity.fragmentClasses[index]
        if (tabTypeSel == MainActivity.gameTopicFragmentClass) {
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(activity.context, "01001008")
        } else if (tabTypeSel == MainActivity.liveFragmentClass) {
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(activity.context, "03002001")
        } else if (tabTypeSel == MainActivity.gameFragmentClass) {
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(activity.context, "04001001")
        } else if (tabTypeSel == MainActivity.messageTabClass) {
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(activity.context, "05001001")
        } else if (tabTypeSel == MainActivity.userCenterFragmentClass) {
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(activity.context, "52001001")
        } else if (tabTypeSel == MainActivity.roomTabClass) {
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(activity.context, "53001001")
        }
    }
}

/**
 * Main screen activity. It also receives the presenter's tab callbacks through
 * TabListener.onTabSelected, which keeps the bar highlight and the live-tab timing in sync.
 */
class MainActivity : BaseFragmentActivity(), TabListener {

    private lateinit var authMonitor: AuthMonitor

    /**
     * Tab shown before the current onTabSelected call. It is null until the first switch, so the
     * first switch always counts as a change.
     */
    private var lastTabIndex: Int? = null

    /**
     * Kept so onDestroy can unregister the same instance from LocalBroadcastManager.
     */
    private var logoutReceiver: LogoutReceiver? = null

    /**
     * Created lazily on the first main_tab_operator topic, using the content height at that
     * moment.
     */
    var tabBarSlideHelper: TabBarSlideAnimator? = null
        private set
    /**
     * Created in dispatchCreate before setupTabBarView, so itemViewProvider can bind the red point
     * view while item views are inflated.
     */
    internal var tabRedPointHelper: MyTabRedPointHelper? = null

    /**
     * Drives the red point of the tab titled "Game"; dispatchCreate initializes it with the tab
     * bar as its last step.
     */
    internal val gameStoreManager = GameTabsRedPointHelper()

    companion object {

        // Key shared by every tab switch in the dispatcher; TabSelectListener and TabLoginCallback
        // use the same literal.
        private const val SWTICH_TAB_ACTION = "SwitchTabAction"

        val gameTopicFragmentClass = GameTopicViewPagerFragment::class
        val momentFragmentClass = MomentMainFragment::class
        val liveFragmentClass = LiveAndMatchFragment::class
        val gameFragmentClass = GameContainerFragment::class
        val userCenterFragmentClass = UserCenterFragment::class
        val launcherFragmentClass = LauncherFragment::class
        private val wikiFragmentClass = TitleWebViewFragment::class
        // No message or room tab stands in this app's tab list, so their tab events never fire.
        val messageTabClass: KClass<out Fragment>? = null
        val roomTabClass: KClass<out Fragment>? = null

        // Filled once in the companion init. Its order is the tab order, so an index into it is
        // both a bar position and the presenter's fragment index. With the list "Post,Booster,Me"
        // it holds the moment, launcher and user center fragments at indices 0, 1 and 2.
        val fragmentClasses = arrayListOf<KClass<out Fragment>>()

        // Parallel to fragmentClasses: the i-th item is the bar entry for the i-th fragment class.
        private var tabItems = arrayListOf<TabBarView.TabItem>()

        private val logger = Logger.TaggedLogger("MainActivity", "BannerViewController")

        // Updated in onTabSelected. It stays false while the live fragment is absent from
        // fragmentClasses, because indexOf then gives -1 and no tab index is -1.
        var isLiveTabSelected: Boolean = false
            private set

        // Runs once per process, when the companion is first used, and reads strings and drawables
        // through ResourceUtils' context. Only names in the comma list produce tabs. The
        // Recommend, Live, Game and Wiki branches match only if their names are added to that
        // list.
        init {
            val context = ResourceUtils.getContext()
            for (str in "Post,Booster,Me".split(",")) {
                when (str) {
                    "Recommend" -> {
                        fragmentClasses += gameTopicFragmentClass
                        tabItems.add(TabBarView.TabItem().apply {
                            setTitle(ResourceUtils.getString(R.string.recommend))
                            setIcon(ResourcesCompat.getDrawable(context.resources, R.drawable.main_tabbar_icon_info_sel, null))
                        })
                    }

                    "Live" -> {
                        fragmentClasses += liveFragmentClass
                        tabItems.add(TabBarView.TabItem().apply {
                            setTitle(ResourceUtils.getString(R.string.live))
                            setIcon(ResourcesCompat.getDrawable(context.resources, R.drawable.main_tabbar_icon1_sel, null))
                        })
                    }

                    "Post" -> {
                        fragmentClasses += momentFragmentClass
                        tabItems.add(TabBarView.TabItem().apply {
                            setTitle(ResourceUtils.getString(R.string.post))
                            setIcon(ResourcesCompat.getDrawable(context.resources, R.drawable.main_tabbar_icon_post_sel, null))
                        })
                    }

                    "Game" -> {
                        fragmentClasses += gameFragmentClass
                        tabItems.add(TabBarView.TabItem().apply {
                            setTitle(ResourceUtils.getString(R.string.game))
                            setIcon(ResourcesCompat.getDrawable(context.resources, R.drawable.main_tabbar_icon2_sel, null))
                        })
                    }

                    "Me" -> {
                        fragmentClasses += userCenterFragmentClass
                        tabItems.add(TabBarView.TabItem().apply {
                            setTitle(ResourceUtils.getString(R.string.me))
                            setIcon(ResourcesCompat.getDrawable(context.resources, R.drawable.main_tabbar_icon_me_sel, null))
                        })
                    }

                    "Wiki" -> {
                        fragmentClasses += wikiFragmentClass
                        tabItems.add(TabBarView.TabItem().apply {
                            setTitle(ResourceUtils.getString(R.string.wiki))
                            setIcon(ResourcesCompat.getDrawable(context.resources, R.drawable.main_tabbar_icon_tft_selector, null))
                        })
                    }

                    "Booster" -> {
                        fragmentClasses += launcherFragmentClass
                        tabItems.add(TabBarView.TabItem().apply {
                            setTitle(ResourceUtils.getString(R.string.boost))
                            setIcon(ResourcesCompat.getDrawable(context.resources, R.drawable.main_tabbar_icon_assist_sel, null))
                        })
                    }
                }
            }
        }

        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the
        // task. The given intent's extras and data are copied so handleIntent can route them.
        fun startMainActivity(context: Context, intent: Intent?) {
            val activity = Intent(context, MainActivity::class.java)
            activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (intent != null) {
                activity.putExtras(intent)
                activity.data = intent.data
            }
            context.startActivity(activity)
        }

        // Returns the same intent, or null if it was null, with a "pending_intent" extra holding
        // an ACTION_VIEW intent for the URI. If building that intent fails, return@apply leaves
        // the intent unchanged. handleIntent later prefers this extra's data over the outer
        // intent.
        fun attachPendingIntent(intent: Intent?, pendingIntent: String): Intent? {
            return intent.apply {
                this?.putExtra("pending_intent", buildViewIntent(pendingIntent) ?: return@apply)
            }
        }

        // Any exception while building or parsing is swallowed and reported as null.
        private fun buildViewIntent(uri: String): Intent? {
            return try {
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(uri)
                }
            } catch (e: Exception) {
                null
            }
        }

        // Turns a push click into an app URI string; empty or unparseable custom content gives
        // null. An explicit scheme wins. Otherwise jump_type 1 to 7 picks a fixed page under the
        // app_page_scheme resource, and types 6 and 7 read jump_data as WeGameMessage. Example:
        // jump_type 6 with jump_data {"game_id":5} gives "<scheme>://game_detail?gameId=5".
        fun resolvePushScheme(context: Context, result: XGPushClickedResult?): String? {
            return result
                ?.customContent
                ?.takeUnless { it.isEmpty() }
                ?.let {
                    try {
                        Gson().fromJson(it, WeGameAppPushMessage::class.java)
                    } catch (e: Exception) {
                        null
                    }
                }
                ?.let {
                    if (!it.scheme.isNullOrEmpty()) {
                        it.scheme
                    } else {
                        // A parse failure here does not abort the mapping: message becomes null
                        // and the defaults, gameId 0 and an empty url, are used.
                        val message =
                            try {
                                Gson().fromJson(it.jump_data, WeGameMessage::class.java)
                            } catch (e: Exception) {
                                null
                            }

                        when (it.jump_type) {
                            1 -> context.resources.getString(R.string.app_page_scheme) + "://wg_homepage/news_page"
                            2 -> context.resources.getString(R.string.app_page_scheme) + "://wg_homepage/live_page"
                            3 -> context.resources.getString(R.string.app_page_scheme) + "://wg_homepage/game_page"
                            4 -> context.resources.getString(R.string.app_page_scheme) + "://wg_homepage/mine_page"
                            5 -> context.resources.getString(R.string.app_page_scheme) + "://msgbox"
                            6 -> context.resources.getString(R.string.app_page_scheme) + "://game_detail?gameId=" + (message?.game_id ?: 0)
                            // The target URL is encoded in UTF-8 so its own query characters stay
                            // inside the url parameter.
                            7 -> context.resources.getString(R.string.app_page_scheme) + "://web?url=" + URLEncoder.encode(message?.url ?: "", "UTF-8")
                            else -> null
                        }
                    }
                }
        }

    }

    /**
     * Set in dispatchCreate. canRun in createSwitchTabAction checks isInitialized, so a switch
     * queued earlier waits instead of failing.
     */
    lateinit var fragmentSwitchPresenter: FragmentSwitchPresenter
        private set
    /**
     * Holds pending tab switches keyed by name. Each runs when its canRun allows, either right
     * after registering or from onPostResume.
     */
    internal val switchTabDispatcher = PendingActionQueue()
    private var stubMask: View? = null
    /**
     * Hidden by the Badge event handler; supplied from outside through setStubDownMask.
     */
    private var stubDownMask: View? = null

    /**
     * Assigned only when a version response carries data. Request code 1 is issued only from the
     * update dialog, which is built from such a response.
     */
    lateinit var versionInfo: ResponseAppVersionInfo

    /**
     * Returns the activity itself, for callers such as TabSelectListener that need a Context.
     */
    val context: Context get() = this

    fun setStubMask(stubMask: View?) {
        this.stubMask = stubMask
    }

    fun setStubDownMask(stubDownMask: View?) {
        this.stubDownMask = stubDownMask
    }

    @Keep
    class WeGameMessage {
        var game_id: Int = 0
        var from_msg: Int = 0
        var url: String? = null
    }

    /**
     * Gson target for a push's custom content. A jump_type of 0, the default when the key is
     * absent, maps to no URI.
     */
    @Keep
    class WeGameAppPushMessage {
        var scheme: String? = null
        var jump_type: Int = 0
        var jump_data: String? = null
    }

    override val reportMode: ReportMode get() = ReportMode.NONE

    /**
     * Inflates each tab item against a FrameLayout parent without attaching it, so layout params
     * resolve while the view stays free for the bar. Red point views are bound by title: "Me" to
     * MyTabRedPointHelper and "Game" to the game store helper.
     */
    private val itemViewProvider = object : TabBarView.ItemViewProvider {
        override fun createItemView(index: Int, item: TabBarView.TabItem): View {
            val view = LayoutInflater.from(this@MainActivity)
                    .inflate(R.layout.mainactivity_tab_item, FrameLayout(themeContext), false)

            val icon = view.findViewById<ImageView>(android.support.v4.R.id.icon)
            icon.setImageDrawable(item.icon)

            if (item.title == "Me") {
                tabRedPointHelper?.bindRedPointView(view.findViewById<View>(R.id.redpoint) as RedPointView)
            } else if (item.title == "Game") {
                gameStoreManager.bindRedPointView(view.findViewById<View>(R.id.redpoint) as RedPointView)
            }
            val text = view.findViewById<TextView>(android.support.v4.R.id.text)
            text.text = item.title
            return view
        }
    }

    /**
     * Topic handler that slides the tab bar out or back in. The animator is created on the first
     * call with the content view's current height; later calls reuse it and pass the new height as
     * the target offset.
     */
    @Topic(topic = "main_tab_operator")
    fun operatorTabLayout(show: Boolean) {
        val tabBar = findViewById<View>(R.id.tabBarView)
        val content = contentView

        val height = content.height

        if (tabBarSlideHelper == null) {
            tabBarSlideHelper = TabBarSlideAnimator(height, tabBar)
        }

        // Posted to the main handler, so the slide starts after the current message. show and hide
        // return early when the bar is already in that state.
        AppMainHandler.getInstance().post {
            if (show) {
                tabBarSlideHelper!!.show(height)
            } else {
                tabBarSlideHelper!!.hide(height)
            }
        }
    }

    /**
     * Order matters. The red point helper must exist before setupTabBarView inflates items, and
     * the content view must be set before any findViewById. The presenter must be built and
     * restored before handleIntent or setupAuthMonitor queue a tab switch.
     */
    override fun dispatchCreate() {
        super.dispatchCreate()

        // The logout action is scoped to the package name; any local broadcast with it finishes
        // this activity.
        val action = packageName + ".logout"
        val logoutFilter = IntentFilter(action)

        val receiver = LogoutReceiver(this)
        logoutReceiver = receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, logoutFilter)
        VersionChecker.getInstance().checkVersion()

        StatusBarUtil.makeStatusBarTransparent(this)
        setContentView(R.layout.activity_main)
        tabRedPointHelper = MyTabRedPointHelper(this)
        setupTabBarView()

        // Per-index fragment arguments for the presenter. Indices 0 and 1 share one Bundle that
        // merges the topic and game ids with the web view arguments.
        val tabFragmentArgs = linkedMapOf<Int, Bundle>()
        val okTabFragmentArgs = Bundle().apply {
            putString("topic_id", "1")
            putLong("game_id", 26)
        }
        val wikiArgs = WebViewFragment.createArguments("https://wiki.example/lol/teamfight_tactics/#/", true, true, true, true)!!
        wikiArgs.putBoolean("showInnerTitle", true)
        wikiArgs.putString("title", getString(R.string.wiki))
        okTabFragmentArgs.putAll(wikiArgs)
        tabFragmentArgs.put(0, okTabFragmentArgs)
        tabFragmentArgs.put(1, okTabFragmentArgs)

        fragmentSwitchPresenter = FragmentSwitchPresenter(this, "MainActivity", R.id.fragmentContainer, supportFragmentManager, fragmentClasses, tabFragmentArgs)

        Logger.info("MainActivityTab", "[onCreate] activity=$this, fragmentSwitchPresenter=$fragmentSwitchPresenter, savedInstanceState=${savedState}")
        // Restores which tab was shown before recreation; savedState is null on a fresh start.
        fragmentSwitchPresenter.restoreState(savedState)
        // true marks the first delivery, which delays URIs not meant for this activity by 1000 ms.
        handleIntent(true, intent)

        val usermanager = CoreContext.getServiceHolder()
        Logger.info("MainActivity", "onCreate registerFlag: " + usermanager.isRegistered)

        // If the service holder reports no registration, any existing session is logged out before
        // auth monitoring starts.
        if (!CoreContext.getServiceHolder().isRegistered) {
            Logger.info("MainActivity", "onCreate registerFlag logout")
            ServiceLocator.get(LoginServiceProtocol::class.java).logout()
        }
        setupAuthMonitor()
        checkAppVersion()

        MsgNotificationManager.getInstance(themeContext.applicationContext)?.refresh()

        QualityDataReportUtils.instance.reportAppLoading(BaseHotFixApplicationLike.appStartTime)

        HomeAdsManager.getInstance().requestAdsInfo(this)
        SplashAdsManager.getInstance().launchJump(this)

        // The observer is tied to this activity's lifecycle, so updates stop after destroy. Only
        // TICKET_SUCCESS triggers the login report and the safety info fetch.
        ServiceLocator.get(SessionServiceProtocol::class.java).getSessionState().observe(this, Observer { state ->
            if (state == SessionServiceProtocol.SessionState.TICKET_SUCCESS) {
                LoginReporter.reportUniversalLogin()
                ExceptionLoginHelper.fetchLoginSafeInfo(this)
            }
        })

        BootAnimManager.getInstance().requestBootAnimInfo()
        SplashAdsManager.getInstance().requestSplashInfo()

        // Registering lets operatorTabLayout receive its topic; onDestroy unregisters it first
        // thing.
        TopicBus.getInstance().register(this)

        ServiceLocator.get(ConfigServiceProtocol::class.java).loadConfig()

        val tabBarView = findViewById<TabBarView>(WeGameResourceIds.tabBarView)
        gameStoreManager.initTabTree(this, tabBarView)
    }

    /**
     * Releases what dispatchCreate registered. authMonitor is lateinit and is set during
     * dispatchCreate.
     */
    override fun onDestroy() {
        TopicBus.getInstance().unregister(this)
        logoutReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        logoutReceiver = null
        authMonitor.stopAuth()
        MsgNotificationManager.getInstance(themeContext)?.destroy()
        InputMethodUtil.clearInputMethodReferences(themeContext)
        super.onDestroy()
        tabRedPointHelper?.unregister()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainTabStub) {
        val index = event.index
    }

    /**
     * Only a Badge with a count of exactly 2 hides the lower mask; other counts leave it as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Badge) {
        if (event.count == 2) {
            stubDownMask?.visibility = View.GONE
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Unbinds the push account through XgPushInitStep before the login service shows its kick-off
     * dialog.
     */
    override fun onKickOff() {
        themeContext?.run {
            XgPushInitStep.delAccount(this)
        }
        ServiceLocator.get(LoginServiceProtocol::class.java).showKickOffDialogHelper(this)
    }

    /**
     * The installed version code becomes the version parameter. The user account is sent when
     * non-empty, otherwise "0"; the token is always "0".
     */
    private fun checkAppVersion() {
        val packageInfo = AppInfoUtils.getVersionCode(themeContext)
        val key = packageInfo.toString()
        val channel = ServiceLocator.get(SessionServiceProtocol::class.java).userAccount()
        if (!TextUtils.isEmpty(channel)) {
            requestAppVersion(key, channel, SystemInfo.systemName(), "0")
        } else {
            requestAppVersion(key, "0", SystemInfo.systemName(), "0")
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(false, intent)
    }

    /**
     * outState is asserted non-null. The presenter writes the current tab into it for
     * restoreState.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        fragmentSwitchPresenter.onSaveInstanceState(outState!!)
    }

    /**
     * Request code 1 comes from the update dialog's storage permission request. Granted: the
     * download starts. Denied while force_update > 0: the activity finishes and the process exits.
     * Denied without force, or an empty result array: nothing happens.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                if (versionInfo.data != null && versionInfo.data!!.url != null) {
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        UpdateManager.getInstance(themeContext).download(versionInfo.data!!.url)
                    } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        val forceFlag = versionInfo.data?.force_update ?: 0
                        if (forceFlag > 0) {
                            // 强制更新的情况下，如果用户不升级则直接退出
                            finish()
                            System.exit(0)
                        }
                    }
                }

                return
            }
            else -> {
                // Other requests
            }
        }
    }

    /**
     * Retries a tab switch registered while the fragment manager had saved its state, now that
     * fragment transactions are allowed again.
     */
    override fun onPostResume() {
        super.onPostResume()
        switchTabDispatcher.runIfReady(SWTICH_TAB_ACTION)
    }

    /**
     * Posted to the tab bar so it runs after the current layout pass; it queues a switch to index
     * 0 with no URI.
     */
    private fun dispatchDefaultTab() {
        findViewById<TabBarView>(WeGameResourceIds.tabBarView).post {
            switchTabDispatcher.register(SWTICH_TAB_ACTION, createSwitchTabAction(0, null))
            switchTabDispatcher.runIfReady(SWTICH_TAB_ACTION)
        }

    }

    /**
     * Items are added in tabItems order, so bar positions match fragmentClasses indices. The bar
     * height is read in a post because it is 0 before the first layout pass.
     */
    private fun setupTabBarView() {
        Companion.logger.info(" setupTabBarView >>>> ")
        findViewById<TabBarView>(WeGameResourceIds.tabBarView).setDividerColor(0xE8E8E8.toInt())
        findViewById<TabBarView>(WeGameResourceIds.tabBarView).setItemViewProvider(itemViewProvider)
        for (i in tabItems) {
            findViewById<TabBarView>(WeGameResourceIds.tabBarView).addItem(i)
        }
        findViewById<TabBarView>(WeGameResourceIds.tabBarView).setOnItemClickListener(TabSelectListener(this))
        findViewById<TabBarView>(WeGameResourceIds.tabBarView).post {
            DisplayUtils.setTabBarHeight(findViewById<TabBarView>(WeGameResourceIds.tabBarView).height)
        }

    }

    /**
     * A guest gets the default tab at once. A logged-in user gets no default switch here, which
     * leaves the restored or intent-chosen tab. Callbacks after destroy are ignored, and
     * AUTH_CLEARED queues tab 0 again.
     */
    private fun setupAuthMonitor() {
        if (!ServiceLocator.get(SessionServiceProtocol::class.java).isUserLoggedIn()) {
            dispatchDefaultTab()
        }
        authMonitor = CoreContext.createAuthMonitor()
        authMonitor.startAuth(object : AuthMonitor.AuthListener {
            override fun onAuthResult(event: AuthRequest?) {
                if (alreadyDestroyed()) {
                    return
                }
                event?.type?.let {
                    when (it) {
                        AuthEvent.EventType.AUTH_CREATED -> {
                            onAuthCreated()
                        }
                        AuthEvent.EventType.AUTH_CLEARED -> {
                            dispatchDefaultTab()
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    private fun onAuthCreated() {

    }

    /**
     * canSkip is true when force_update > 0. In that case the cancel button has empty text, back
     * cannot dismiss, the positive click leaves the dialog open, and a cancel click exits the
     * process. With force_update 0 either button dismisses. Returns null when destroyed, so
     * DialogTask gets no dialog.
     */
    private fun buildUpdateDialog(versionInfo: ResponseAppVersionInfo): Dialog? {
        if (alreadyDestroyed()) {
            return null
        }

        val dialog = AlertDialogBuilder.CommonAlertDialog(themeContext)
        val forceFlag = versionInfo.data?.force_update ?: 0
        val canSkip = forceFlag > 0

        dialog.setLayoutRes(R.layout.dialog_notify_alert)
        dialog.setTitleText(ResourceUtils.getString(R.string.main_activity_2))


        if (canSkip) {
            dialog.setNegativeText("")
        } else {
            dialog.setNegativeText(ResourceUtils.getString(R.string.main_activity_3))
        }
        dialog.setMessageText(versionInfo.data?.desc)
        dialog.setPositiveListener(DialogInterface.OnClickListener { di, i ->
            logger.info("notify to download new version app")
            if (!canSkip) {
                dialog.dismiss()
            }
            // The download needs WRITE_EXTERNAL_STORAGE. Without it, request code 1 is sent and
            // onRequestPermissionsResult continues the flow.
            if (ContextCompat.checkSelfPermission(themeContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                UpdateManager.getInstance(themeContext).download(versionInfo.data?.url)
                EventTracer.trace(UserEventIds.appVersionUpdate.update_click, null)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            }
        })

        dialog.setNegativeListener(DialogInterface.OnClickListener { di, i ->
            EventTracer.trace(UserEventIds.appVersionUpdate.cancel_click, null)
            dialog.dismiss()

            // 强制更新的情况下，如果用户不升级则直接退出
            if (canSkip) {
                this@MainActivity.finish()
                System.exit(0)
            }
        })
        dialog.setCancelable(!canSkip)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        return dialog
    }

    /**
     * Responses without a body or data are logged and reported as failed. Otherwise versionInfo is
     * stored, and the dialog is queued only when the server's update_flag equals
     * SystemInfo.updateFlag().
     */
    private fun requestAppVersion(version: String, userId: String, system: String, token: String) {
        val resolver = CoreContext.resolveRoute(ApiConfig.Endpoint.APP_VERSIONCHECK)
        val service = resolver.create(AppVersionInfoService::class.java)
        val apiCall = service.query(version, userId, system, token)
        CallExecutor.execute(apiCall, object : ResponseCallback<ResponseAppVersionInfo> {

            override fun onFailure(call: Call<ResponseAppVersionInfo>, t: Throwable) {
                logger.error("detail version info onFailure  >> failure ")
                QualityDataReportUtils.instance.reportHttpRequest("AppVersionInfoService", false)
            }

            override fun onSuccess(call: Call<ResponseAppVersionInfo>, response: Response<ResponseAppVersionInfo>) {

                val newVersionInfo = response.body()
                if (newVersionInfo?.data == null) {
                    logger.error("load app version info error ")
                    QualityDataReportUtils.instance.reportHttpRequest("AppVersionInfoService", false)
                    return
                }
                versionInfo = newVersionInfo



                val gson = Gson()
                logger.info("newVersionInfo" + gson.toJson(versionInfo))

                if (versionInfo.data != null) {
                    val sysTag = SystemInfo.updateFlag()
                    if (sysTag == versionInfo.data?.update_flag) {
                        EventTracer.trace(UserEventIds.appVersionUpdate.dailog_exposure, null)
                        showVersionUpdate(versionInfo)
                    }
                }
                QualityDataReportUtils.instance.reportHttpRequest("AppVersionInfoService", true)

            }
        })
    }

    /**
     * The dialog is built lazily: TaskScheduler calls createDialog only when it runs this task,
     * and buildUpdateDialog checks for destruction at that moment.
     */
    fun showVersionUpdate(versionInfo: ResponseAppVersionInfo) {
        val dialogTask = object : DialogTask() {
            override fun createDialog(): Dialog? {
                return buildUpdateDialog(versionInfo)
            }
        }
        TaskScheduler.getInstance().enqueue(dialogTask)
    }

    /**
     * canRun is false while the fragment manager has saved state, where a fragment commit would
     * throw IllegalStateException, or before the presenter exists. data is passed to switchTo for
     * the target fragment.
     */
    internal fun createSwitchTabAction(tabIdx: Int, data: Uri? = null): PendingActions.PendingAction {
        return object : PendingActions.PendingAction {

            override fun canRun(): Boolean {
                val result = !supportFragmentManager.isStateSaved && ::fragmentSwitchPresenter.isInitialized
                Logger.info("MainActivityTab", "[SwitchTabAction] [checkCondition] result=" + result)
                return result
            }

            override fun run() {
                Logger.info("MainActivityTab", "[SwitchTabAction] [run] tabIdx=$tabIdx, uri=$data")
                fragmentSwitchPresenter.switchTo(tabIdx, data)
            }
        }
    }

    /**
     * A "pending_intent" extra with data wins: it becomes a fresh ACTION_VIEW intent for that URI
     * and replaces the outer intent. A null intent returns. Example: an intent from
     * attachPendingIntent with "<scheme>://wg_homepage/mine_page" is routed as that URI.
     */
    private fun handleIntent(delayed: Boolean, intent: Intent?) {
        val pendingIntent = intent?.getParcelableExtra<Intent>("pending_intent")
            ?.data
            ?.let { Intent(Intent.ACTION_VIEW, it) }
        handleIntent(pendingIntent ?: intent ?: return, delayed)
    }

    /**
     * If the intent resolves to this activity, its URI path selects a tab; a missing or empty path
     * does nothing. Any other intent goes to the open SDK through DataUriOpener, with a 1000 ms
     * delay on first open and none later.
     */
    private fun handleIntent(intent: Intent, delayed: Boolean) {
        val resolveInfo = intent.resolveActivity(packageManager)
        if (MainActivity::class.java.name == resolveInfo?.className) {
            switchTabByPath(intent.data?.path?.takeUnless(String::isEmpty) ?: return, intent.data)
        } else {
            Handler().postDelayed(DataUriOpener(intent, this, delayed), if (delayed) 1000L else 0L)
        }
    }

    /**
     * Maps a path to the index of its fragment class; /live_page and /match_page both target the
     * live fragment. Example: /mine_page gives indexOf(UserCenterFragment) = 2 for the list
     * Post,Booster,Me, and the switch is queued with the full URI.
     */
    private fun switchTabByPath(path: String, data: Uri) {
        val tabIdx = when (path) {
            "/news_page" -> fragmentClasses.indexOf(gameTopicFragmentClass)
            "/live_page" -> fragmentClasses.indexOf(liveFragmentClass)
            "/game_page" -> fragmentClasses.indexOf(gameFragmentClass)
            "/mine_page" -> fragmentClasses.indexOf(userCenterFragmentClass)
            "/match_page" -> fragmentClasses.indexOf(liveFragmentClass)
            else -> null
        }?.takeIf { it >= 0 } ?: return // a tab this app's list lacks (Live): stay on the current tab

        switchTabDispatcher.register(SWTICH_TAB_ACTION, createSwitchTabAction(tabIdx, data))
        switchTabDispatcher.runIfReady(SWTICH_TAB_ACTION)
    }

    /**
     * Callback from the presenter once a tab shows. It keeps the bar highlight in sync, then times
     * the live tab: entering it starts a timed trace and leaving it ends one. Selecting the same
     * index again does neither.
     */
    override fun onTabSelected(tabIdx: Int) {
        findViewById<TabBarView>(WeGameResourceIds.tabBarView).setSelection(tabIdx)
        if (lastTabIndex == null || lastTabIndex != tabIdx) {
            if (tabIdx == fragmentClasses.indexOf(liveFragmentClass)) {
                ServiceLocator.get(ReportServiceProtocol::class.java).traceEventStart(ApplicationContextHolder.getAppContext(), "03002002", trackTime = true)
            }else {
                if (lastTabIndex != null && lastTabIndex!! == fragmentClasses.indexOf(liveFragmentClass)) {
                    ServiceLocator.get(ReportServiceProtocol::class.java).traceEventEnd(ApplicationContextHolder.getAppContext(), "03002002", trackTime = true)
                }
            }
        }
        isLiveTabSelected = (tabIdx == fragmentClasses.indexOf(liveFragmentClass))
        lastTabIndex = tabIdx
    }

    /**
     * Holds the activity only to finish it; any broadcast matching the registered logout filter
     * closes the main screen.
     */
    class LogoutReceiver(activity: MainActivity) : BroadcastReceiver() {

        private val activity: Activity = activity

        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.info("MainActivity", "action: " + intent?.action)
            activity.finish()
        }

    }
}
