/*
 * Hosts one game page, chosen by the host of the launching activity's URI. It reads that URI's
 * query parameters into fields, requests the game config, then colours the header and adds a
 * matching child fragment into fragmentContainer. onCreate sets the order: content view,
 * parseScheme, hideContent (loading state), then loadGameConfig, whose callback calls showContent
 * or shows an empty state through mPageHelper. schemeUri and the parsed fields are shared by
 * parseScheme, the network callback, openMenu and setupShareEntry. Menu requests come from the
 * menu layout's click or from the "MENU_CLICK" topic, which is subscribed only while the fragment
 * is visible.
 */
package com.tencent.wegame.moment.community

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.TabListener
import com.tencent.wegame.core.appbase.LazyLoadFragment
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.view.StatusBarPlaceholderView
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.community.protocol.GameConfigParam
import com.tencent.wegame.moment.community.protocol.GetGameConfigService
import com.tencent.wegame.moment.fmdata.DataFragment
import com.tencent.wegame.moment.helper.MomentMenuHelper
import com.tencent.wegame.moment.helper.TabType2
import com.tencent.wegame.moment.models.GameInfo
import com.tencent.wegame.service.business.AppServiceProtocol
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.loader.update.UpdateStore
import app.service2.ServiceLocator as Locator
import org.jetbrains.anko.bundleOf
import retrofit2.Call

class GameSwitchFragment : LazyLoadFragment(), View.OnClickListener, TabListener {
    /**
     * Tab selection triggers nothing here; loading is started from onCreate.
     */
    override fun onTabSelected(index: Int) {
    }

    /**
     * Set by parseScheme from the activity's intent data; its host picks the page variant, and
     * every later !! read assumes parseScheme stored a non-null value.
     */
    private var schemeUri: Uri? = null
    /**
     * A gameId that is not an integer, e.g. gameId=abc, becomes 0; this value goes into the config
     * request and into every child fragment's arguments.
     */
    private var gameId = 0

    private lateinit var mPageHelper: PageHelper

    private var areaId = 0
    /**
     * Stays 1 unless the URI carries an integer from parameter, matching the default used in
     * parseScheme.
     */
    private var from: Int = 1
    private var tabId: Int = 0
    private var areaName: String = ""
    private var roleName: String = ""
    private var imgUrl: String = ""
    private var gameType: Int = 0
    /**
     * Read from the URI first, then replaced by the server's game_class in the moment_shop branch
     * before being passed to the child fragment.
     */
    private var gameClass: Int = 0
    private var url: String = ""
    private var webSource: Int = 0
    private var gameCategory: Int = 0
    private lateinit var mMomentMenuHelper: MomentMenuHelper

    /**
     * Sends GameConfigParam(gameId, 0) to the profile endpoint with a network-only policy, so no
     * cached copy is served; the callback both ends the loading state and builds the page.
     */
    internal fun loadGameConfig() {
        val req = GameConfigParam(gameId, 0)
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(GetGameConfigService::class.java)
            .postReq(req)
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<GameInfo> {
                override fun onSuccess(call: Call<GameInfo>, result: GameInfo) {
                    // The response can arrive after the fragment is destroyed, when its views can
                    // no longer be touched, so it is dropped.
                    if (alreadyDestroyed()) return
                    showContent()
                    contentView.findViewById<RelativeLayout>(R.id.content_layout).visibility = View.VISIBLE

                    // A nonzero result code hides the content area and shows a message with no
                    // retry action, and no child fragment is added.
                    if (result.result != 0) {
                        contentView.findViewById<RelativeLayout>(R.id.content_layout).visibility = View.GONE
                        mPageHelper.showEmpty(
                                -1,
                                ResourceUtils.getString(R.string.game_more_fragment),
                                null
                        )
                        return
                    }

                    // An unparsable background_color, e.g. "not-a-colour", makes parseColor throw,
                    // and the fixed fallback colour is used for both the status bar and the
                    // header.
                    val statusColor = try {
                        Color.parseColor(result.background_color)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Color.parseColor("#2d2d2d")
                    }
                    contentView.findViewById<StatusBarPlaceholderView>(R.id.status_bar).setBackgroundColor(statusColor)
                    contentView.findViewById<View>(R.id.game_header).setBackgroundColor(statusColor)

                    // A nonzero top value from the server is passed on as true.
                    mMomentMenuHelper.updateGameTop(gameId.toLong(), result.top != 0)
                    // Each known host builds a different child fragment; any other host adds none
                    // and leaves the container empty.
                    when (schemeUri!!.host) {
                        "moment_news" -> {
                            contentView.findViewById<TextView>(R.id.game_name).text =
                                    result.game_name + "资讯"

                            // The news fragment is looked up by class name at runtime and created
                            // through its no-arg constructor.
                            val fragmentClazz =
                                Class.forName("com.tencent.wegame.main.feeds.gamenews.GameFeedsFragment")
                            val fragment = fragmentClazz.newInstance() as Fragment
                            val bundle = bundleOf(
                                    "gameId" to gameId,
                                    "from" to from
                            )
                            fragment.arguments = bundle
                            // commitAllowingStateLoss is used because this runs in an async
                            // callback, possibly after the state is saved, when commit() would
                            // throw IllegalStateException.
                            childFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment)
                                .commitAllowingStateLoss()
                        }
                        "moment_shop" -> {
                            contentView.findViewById<TextView>(R.id.game_name).text = result.game_name
                            gameClass = result.game_class
                            // The shop fragment's class comes from AppServiceProtocol, and it gets
                            // the full set of URI fields plus hasTab=false.
                            val fragment =
                                Locator.get(AppServiceProtocol::class.java).gameFragmentClass.java.newInstance() as Fragment
                            val args = bundleOf(
                                "gameId" to gameId,
                                "gameType" to gameType,
                                "webSource" to webSource,
                                "url" to url,
                                "from" to from,
                                "hasTab" to false,
                                "bgSensor" to true,
                                "tabId" to tabId,
                                "game_category" to gameCategory,
                                "gameClass" to gameClass
                            )
                            fragment.arguments = args
                            childFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment)
                                .commitAllowingStateLoss()
                        }
                        "moment_achieve" -> {
                            contentView.findViewById<TextView>(R.id.game_name).text =
                                result.game_name + "成就"

                            // The data fragment class is chosen per game by AppServiceProtocol;
                            // the same arguments are built again in the game-history fallback.
                            val fragment =
                                Locator.get(AppServiceProtocol::class.java)
                                    .getDataFragmentClass(gameId)!!.java.newInstance() as Fragment
                            val args = bundleOf(
                                "gameId" to gameId,
                                "areaId" to areaId,
                                "from" to from,
                                "areaName" to areaName,
                                "roleName" to roleName,
                                "imgUrl" to imgUrl,
                                "bgSensor" to true,
                                "tabId" to tabId
                            )
                            fragment.arguments = args
                            childFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment)
                                .commitAllowingStateLoss()
                        }
                        "moment_game_history" -> {
                            // Any Throwable in this branch returns at once, which skips hiding the
                            // status bar and header below, so they stay visible.
                            try {
                                val schemeUriINN = schemeUri ?: throw  NullPointerException()
                                // The scheme parameter holds a nested URI, e.g.
                                // scheme=<uri>?bundle=b&entry=e, whose bundle and entry values
                                // drive the fragment.
                                val scheme = schemeUriINN.getQueryParameters("scheme")
                                if (scheme != null && scheme.isNotEmpty()) {
                                    val rnSchemeUri = Uri.parse(scheme[0])
                                    val bundle = rnSchemeUri.getQueryParameter("bundle")
                                    // A DataFragment is added only when UpdateStore has a local
                                    // item for that bundle with a non-empty url; otherwise no
                                    // child fragment is added, yet the header is still hidden.
                                    val localItem = UpdateStore.getInstance().getLocalItem(bundle)
                                    if (localItem != null && !TextUtils.isEmpty(localItem!!.url)) {
                                        val fragment = DataFragment::class.java.newInstance()
                                        val args = bundleOf(
                                            "gameId" to gameId,
                                            "from" to from
                                        )
                                        val activity = activity ?: throw NullPointerException()

                                        // Every query parameter of the launching URI is copied in
                                        // as a string. A parameter named gameId or from replaces
                                        // the int already in the Bundle, since Bundle keeps one
                                        // value per key.
                                        activity.intent.data?.let {
                                            val keyIt = activity.intent.data!!.queryParameterNames.iterator()
                                            while (keyIt.hasNext()) {
                                                val key = keyIt.next()
                                                args.putString(key, activity.intent.data!!.getQueryParameter(key))
                                            }
                                        }
                                        // entry and bundle from the nested URI are written last,
                                        // so they override same-named parameters copied from the
                                        // launching URI.
                                        var entry = rnSchemeUri.getQueryParameter("entry")
                                        if (!TextUtils.isEmpty(entry)) {
                                            args.putString("entry", entry)
                                        }
                                        val bundleName = rnSchemeUri.getQueryParameter("bundle")
                                        if (!TextUtils.isEmpty(bundleName)) {
                                            args.putString("bundle", bundleName)
                                        }
                                        fragment.arguments = args
                                        childFragmentManager.beginTransaction().add(R.id.fragmentContainer,
                                            fragment)
                                            .commitAllowingStateLoss()
                                    }
                                } else {
                                    // Without a scheme parameter this branch builds the same title
                                    // and data fragment as moment_achieve.
                                    contentView.findViewById<TextView>(R.id.game_name).text =
                                        result.game_name + "成就"

                                    val fragment =
                                        Locator.get(AppServiceProtocol::class.java)
                                            .getDataFragmentClass(gameId)!!.java.newInstance() as Fragment
                                    val args = bundleOf(
                                        "gameId" to gameId,
                                        "areaId" to areaId,
                                        "from" to from,
                                        "areaName" to areaName,
                                        "roleName" to roleName,
                                        "imgUrl" to imgUrl,
                                        "bgSensor" to true,
                                        "tabId" to tabId
                                    )
                                    fragment.arguments = args
                                    childFragmentManager.beginTransaction().add(R.id.fragmentContainer,
                                        fragment)
                                        .commitAllowingStateLoss();
                                }
                            } catch (ignored: Throwable) {
                                return
                            }
                            // In game-history mode the child fragment supplies its own top area,
                            // so the status bar placeholder and header are removed.
                            contentView.findViewById<StatusBarPlaceholderView>(R.id.status_bar).visibility = View.GONE
                            contentView.findViewById<View>(R.id.game_header).visibility = View.GONE
                        }
                    }
                }

                override fun onFailure(call: Call<GameInfo>, code: Int, msg: String, error: Throwable) {
                    if (alreadyDestroyed()) return
                    showContent()
                    // Only a lost connection gets a retry action; InitDataFunction calls initData
                    // to start over. Any other failure shows a fixed message without retry.
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        contentView.findViewById<RelativeLayout>(R.id.content_layout).visibility = View.GONE
                        mPageHelper.showEmpty(
                                PageHelper.getDisconnectCode(),
                                PageHelper.getDisconnectMessage(),
                                InitDataFunction(this@GameSwitchFragment)
                        )
                    } else {
                        contentView.findViewById<RelativeLayout>(R.id.content_layout).visibility = View.GONE
                        mPageHelper.showEmpty(
                                -1,
                                ResourceUtils.getString(R.string.game_switch_fragment),
                                null
                        )
                    }
                }
            }, GameInfo::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    /**
     * The view must exist before parseScheme touches main_menu_layout, and mPageHelper must
     * already be set by initViews before hideContent uses it. Finishing the activity inside
     * parseScheme does not stop the later calls here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_game_switch)
        parseScheme()
        hideContent()
        loadGameConfig()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Unregistering on invisibility pairs with registering in onVisible, so MENU_CLICK events
     * reach only a visible instance.
     */
    override fun onInVisible() {
        super.onInVisible()
        TopicBus.getInstance().unregister(this)
    }

    /**
     * Topic handler; the position argument is ignored and the menu type follows the current host.
     */
    @Topic(topic = "MENU_CLICK")
    fun onMomentClick(position: Int) {
        openMenu()
    }

    override fun onVisible() {
        super.onVisible()
        TopicBus.getInstance().register(this)
    }

    /** Public, so the retry action (InitDataFunction) can start the load again. */
    public override fun initData() {
        super.initData()
    }

    override fun initViews() {
        super.initViews()
        contentView.findViewById<ImageView>(R.id.game_main_close).setOnClickListener(this)
        mPageHelper = PageHelper(
                contentView.findViewById<View>(
                        R.id.empty_container_view
                )
        )
        // MomentMenuHelper needs the host activity, so initViews throws if the fragment is
        // detached.
        val activity = activity ?: throw NullPointerException()
        mMomentMenuHelper = MomentMenuHelper(activity)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The close button finishes the whole host activity, not only this fragment.
            R.id.game_main_close -> activity?.finish()
            R.id.main_menu_layout -> openMenu()
        }
    }

    /**
     * Only moment_shop and moment_game_history open a menu, with the game or data tab type; other
     * hosts do nothing.
     */
    private fun openMenu() {
        when (schemeUri!!.host) {
            "moment_shop" -> mMomentMenuHelper.showMenu(context, TabType2.GAME.value)
            "moment_game_history" -> mMomentMenuHelper.showMenu(context, TabType2.DATA.value)
        }
    }

    /**
     * Reads the launch URI and fills the fields. A missing URI or a missing or empty gameId
     * finishes the activity and returns before setupShareEntry.
     */
    private fun parseScheme() {
        schemeUri = (activity ?: throw NullPointerException()).intent.data
        if (schemeUri == null) {
            activity?.finish()
            return
        }
        val value = try {
            // getQueryParameter throws on a non-hierarchical URI, e.g. mailto:x, which is handled
            // the same way as a missing gameId.
            schemeUri!!.getQueryParameter("gameId")
        } catch (e: Throwable) {
            activity?.finish()
            return
        }
        if (value == null || value == "") {
            activity?.finish()
            return
        } else {
            gameId = value.toIntOrNull() ?: 0
        }
        val host = schemeUri!!.host
        // News and achievement pages get no menu; for every other host the menu layout is shown
        // and its clicks go to onClick and then openMenu.
        if (host == "moment_news" || host == "moment_achieve") {
            contentView.findViewById<LinearLayout>(R.id.main_menu_layout).visibility = View.GONE
        } else {
            contentView.findViewById<LinearLayout>(R.id.main_menu_layout).visibility = View.VISIBLE
            contentView.findViewById<LinearLayout>(R.id.main_menu_layout).setOnClickListener(this)
        }
        try {
            // Each numeric field falls back to its default when absent or not an integer, e.g.
            // from=x gives 1 and tabId=x gives 0; missing text fields become empty strings.
            from = (schemeUri?.getQueryParameter("from"))?.toIntOrNull() ?: 1
            webSource = (schemeUri?.getQueryParameter("webSource"))?.toIntOrNull() ?: 0
            tabId = (schemeUri?.getQueryParameter("tabId"))?.toIntOrNull() ?: 0
            areaId = (schemeUri?.getQueryParameter("areaId"))?.toIntOrNull() ?: 0
            areaName = (schemeUri?.getQueryParameter("areaName")) ?: ""
            roleName = (schemeUri?.getQueryParameter("roleName")) ?: ""
            imgUrl = (schemeUri?.getQueryParameter("imgUrl")) ?: ""
            gameType = (schemeUri?.getQueryParameter("gameType"))?.toIntOrNull() ?: 0
            gameClass = (schemeUri?.getQueryParameter("gameClass"))?.toIntOrNull() ?: 0
            url = schemeUri?.getQueryParameter("url") ?: ""
            gameCategory = (schemeUri?.getQueryParameter("game_category"))?.toIntOrNull() ?: 0
        } catch (e: Throwable) {
            activity?.finish()
            return
        }
        setupShareEntry()
    }

    /**
     * Loading state: the page helper shows its loading view, and the header and child container
     * are hidden until the callback calls showContent.
     */
    private fun hideContent() {
        mPageHelper.showLoading()
        contentView.findViewById<View>(R.id.game_header).visibility = View.GONE
        contentView.findViewById<FrameLayout>(R.id.fragmentContainer).visibility = View.GONE
    }

    private fun showContent() {
        mPageHelper.hide()
        contentView.findViewById<View>(R.id.game_header).visibility = View.VISIBLE
        contentView.findViewById<FrameLayout>(R.id.fragmentContainer).visibility = View.VISIBLE
    }

    /**
     * Only the shop page gets the jump link and the share icon. The title is made INVISIBLE rather
     * than GONE, so it keeps its space in the header.
     */
    private fun setupShareEntry() {
        if (schemeUri!!.host == "moment_shop") {
            contentView.findViewById<TextView>(R.id.game_name).visibility = View.INVISIBLE
            contentView.findViewById<TextView>(R.id.goMoment).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.goMoment).setOnClickListener {
                // The link opens the moment_main page for this game through OpenSDK, with
                // confirm_login=1 and from=0, using the app's own page scheme from resources.
                OpenSDK.peekInstance().handle(
                    activity as Activity,
                    Uri.Builder()
                        .scheme(context?.getString(R.string.app_page_scheme))
                        .authority("moment_main")
                        .appendQueryParameter("confirm_login", "1")
                        .appendQueryParameter("gameId", gameId.toString())
                        .appendQueryParameter("from", "0").build().toString()
                )
            }
            contentView.findViewById<ImageView>(R.id.game_main_menu).setImageResource(R.drawable.gamedetail_share_icon)
        }
    }
}
