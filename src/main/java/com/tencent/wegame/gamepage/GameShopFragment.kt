/*
 * Shows a game's shop or detail web page inside a fragment and links it to native screens.
 * readArguments fills the game fields and url. setupWebView then installs the scroll, page,
 * progress and JavaScript-bridge clients, and builds a detail URL when none was passed. Page links
 * go through handleUrl, and JavaScript calls on the jsCallback bridge open login, comment, article
 * and game screens. Their results return through onActivityResult, which reloads the page or hands
 * a login ticket to a page callback. initView's order matters: arguments are read first, the web
 * view is set up next, and cookies are written before the first load.
 */
package com.tencent.wegame.gamepage

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.support.annotation.Keep
import android.support.constraint.ConstraintLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ProgressBar

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.core.ReportingWebViewClient
import com.tencent.wegame.core.NestedWebViewCallback as ScrollCallbackClient
import com.tencent.wegame.core.WebViewExtensionProxy as ScrollClientExtension
import com.tencent.wegame.core.WebFragmentProxyObserver
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.core.WebViewHelper
import com.tencent.wegame.core.appbase.AppBaseActivity as ActionBarBaseActivity
import com.tencent.wegame.core.appbase.VCBaseFragment
import com.tencent.wegame.core.h5.ValueCallback2
import com.tencent.wegame.core.report.EventTracer
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.update.UpdateManager
import com.tencent.wegame.core.view.NestedWebView
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.core.webhandler.WebConfigObserver
import com.tencent.wegame.core.webhandler.WebSharePosterHandler
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.resource.ResourceConfig
import com.tencent.wegame.gamestore.AddCommentActivity
import com.tencent.wegame.gamestore.GameCategoryActivity
import com.tencent.wegame.login.LoginActivity
import com.tencent.wegame.photogallery.imagewatch.ImageWatcherController
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.service.business.MomentServiceProtocol
import com.tencent.web_extension.JsApiDispatcher
import com.tencent.web_extension.BridgeInjector as WebExtensionInjector
import com.tencent.web_extension.callback.WebCallback
import com.tencent.web_extension.request.ApiRequest as JsApiRequest
import com.tencent.web_extension.bridge.JsBridgeObject

import app.log2.Logger
import app.swipe.RefreshLayout
import app.service2.ServiceLocator
import com.google.gson.Gson
import app.lifecycle.DestroyStatus as Destroyable

import org.json.JSONException
import org.json.JSONObject

class GameShopFragment : VCBaseFragment(), JsCallbackDispatcher, WebCallback {

    /**
     * Never assigned in this class, so a built detail URL always carries net_status=0.
     */
    private var netStatus: Int = 0
    /**
     * Last value drawn on the progress bar; updateProgress ignores lower targets and hideProgress
     * sets it back to 0.
     */
    private var progress: Int = 0
    /**
     * Both templates end in "?", so setupWebView appends the query parameters directly.
     */
    private val gameDetailUrl = ApiConfig.baseUrl + "/app/game/detail/index.html?"
    private val mobileGameDetailUrl = ApiConfig.baseUrl + "/app/mobilegame/detail/index.html?"
    /**
     * Stays empty until readArguments copies the "url" argument or setupWebView builds a detail
     * URL; reloadPage, loadPageUrl and openExternal all read it.
     */
    private var url = ""
    private lateinit var webView: NestedWebView
    /**
     * Request codes that onActivityResult tells apart: a login result calls the page's login
     * callback, while a pay or comment result reloads the page.
     */
    private val loginRequestCode = 1
    private val payRequestCode = 2
    private val commentRequestCode = 3
    /**
     * Name of the JavaScript function taken from shopLogin's JSON; it is called with the ticket
     * JSON after a successful login.
     */
    private var loginCallback: String? = null
    private var webExtension: JsApiDispatcher? = null

    /**
     * When false, setupWebView removes the progress bar's top margin.
     */
    private var hasTab: Boolean = true

    private var gameId: Int = 0
    private var gameType: Int = 0
    private var gameCategory: Int = 0

    internal var imageWatcher: ImageWatcherController? = null

    /**
     * Kept by doUpdateVersion so onRequestPermissionsResult can start the download once the
     * storage permission is granted.
     */
    private var pendingDownloadUrl: String? = null

    /**
     * Selects ScrollOffsetWebClient, which also reports clamped offsets to the moment service.
     */
    private var bgSensorEnabled: Boolean = false

    private var progressAnimator: ValueAnimator? = null

    /**
     * Tag given to ReportingWebViewClient; it is derived from url in readArguments.
     */
    private var requestName: String = ""

    /**
     * scrollListener receives each vertical offset, while scrollOffset keeps the last nonzero
     * scrollY from the platform listener.
     */
    private var scrollListener: ValueCallback2? = null
    private var scrollOffset: Int = 0

    override fun initView() {
        super.initView()
        // Needed for the @Topic handler onMomentShareClick; onDestroyView undoes it.
        TopicBus.getInstance().register(this)
        setContentView(R.layout.fragment_game_shop)
        webView = contentView.findViewById(R.id.game_webview)
        imageWatcher = ImageWatcherController(activity)
        // Must run before setupWebView, which reads hasTab, bgSensorEnabled, requestName and url.
        readArguments()
        setupWebView()
        // Writes the cookies for url before reloadPage issues the first load.
        loadPageUrl()
        reloadPage()
        lifecycle.addObserver(WebFragmentProxyObserver(this))
        lifecycle.addObserver(WebConfigObserver())
        // onShareResult uses this dispatcher, and onDestroyView destroys its handlers.
        webExtension = JsApiDispatcher(activity)
        webExtension?.createHandlers()
    }

    private fun readArguments() {
        // A missing gameId, gameType or game_category key reads as 0, but a null arguments bundle
        // throws at the first !!.
        gameId = arguments?.getInt("gameId")!!
        gameType = arguments?.getInt("gameType")!!
        hasTab = arguments?.getBoolean("hasTab", true)!!
        bgSensorEnabled = arguments?.getBoolean("bgSensor", false)?:false
        val webSource = arguments?.getInt("webSource") ?: 0
        gameCategory = arguments?.getInt("game_category")!!
        if (arguments?.getString("url") != null) {
            url = arguments?.getString("url")!!
            requestName = url.substring(url.indexOf("/")+1)
            if (requestName.length > 64) {
               requestName = requestName.substring(0, 63)
            }
            logger.info("requestName: $requestName")
        }
    }


    private fun setupWebView() {
        // With no tab bar above it, the progress bar moves up to the top edge.
        if (!hasTab) {
            val layoutParams = contentView.findViewById<ProgressBar>(R.id.progressBar).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = 0
            contentView.findViewById<ProgressBar>(R.id.progressBar).layoutParams = layoutParams
        }

        WebViewHelper.configureWebView(context!! , webView)

        // Both clients are nested-scroll callbacks for the web view; the offset variant is used
        // only when the bgSensor argument was true.
        val nsc = if (bgSensorEnabled) {
            ScrollOffsetWebClient(webView)
        } else {
            ScrollCallbackClient(webView)
        }
        webView.setWebViewCallbackClient(nsc)

        // When the web view has an extension, scrolling is reported through it, so nsc gets the
        // event and scrollListener then gets top. Otherwise, on API levels above M, the platform
        // listener is used. On older devices without an extension, no scroll listener is
        // installed.
        val extension = webView.x5WebViewExtension
        if (extension != null) {
            extension.setWebViewClientExtension(object : ScrollClientExtension(nsc) {
                override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int, view: View) {
                    super.onScrollChanged(left, top, oldLeft, oldTop, view)
                    scrollListener?.onValue(top)
                }
            })
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    // A zero scrollY is not stored, so scrollOffset keeps the last position away
                    // from the top.
                    if (scrollY != 0) {
                        scrollOffset = scrollY
                    }
                    scrollListener?.onValue(scrollY)
                }
            })
        }

        val webViewClient = object : ReportingWebViewClient(if (requestName.isNotEmpty()) requestName else "WebViewClientWithReport") {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                logger.info("onPageFinished >>$url")
                // Runs after every finished page, so each newly loaded document gets the bridge
                // again.
                WebExtensionInjector.injectBridge(webView)
            }

            override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
                super.onPageStarted(p0, p1, p2)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(p0: WebView?, handler: SslErrorHandler?, p2: SslError?) {
                if (ResourceConfig.envServer == 2) {
                    handler?.proceed()
                } else {
                    handler?.cancel()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning false for a null url lets the web view load normally; a true result
                // from handleUrl means the app took the navigation.
                if (url == null) {
                    return false
                }
                logger.info(" OverrideUrl url=$url")
                if (handleUrl(url)) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        // Exposes this fragment, as dispatcher and WebCallback, to page scripts under the name
        // WGWebJSCore.
        webView.addJavascriptInterface(JsBridgeObject(this), "WGWebJSCore")
        webView.webViewClient = webViewClient
        val webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // At 100 the bar is hidden; every other value animates the bar toward it.
                if (100 == newProgress) {
                    hideProgress()
                } else {
                    updateProgress(newProgress)
                }
                super.onProgressChanged(view, newProgress)
                logger.info("onProgressChanged >>$newProgress")
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Passes the page's title to the host activity's action bar.
                setActionBarTitle(title)
            }
        }
        webView.webChromeClient = webChromeClient
        // Builds a detail URL only when no url argument was given. Categories 1 and 100 use the
        // mobile template. For example, gameId 42 and gameType 3 give mobileGameDetailUrl +
        // "game_id=42&app_from=3&net_status=0".
        if (TextUtils.isEmpty(url)) {
            val stringBuffer = StringBuffer()
            if (gameCategory == 1 || gameCategory == 100) {
                stringBuffer.append(mobileGameDetailUrl)
                stringBuffer.append("game_id=")
                        .append(gameId).append("&")
                        .append("app_from=").append(gameType).append("&")
                        .append("net_status=").append(netStatus).toString()
            } else {
                stringBuffer.append(gameDetailUrl)
                stringBuffer.append("game_id=")
                        .append(gameId).append("&")
                        .append("app_from=").append(gameType).append("&")
                        .append("net_status=").append(netStatus).toString()
            }
            url = stringBuffer.toString()
        }
        // Page scripts reach the JsCallback methods through the name jsCallback.
        webView.addJavascriptInterface(JsCallback(), "jsCallback")

        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setRefreshEnabled(true)
        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefreshFinished() {
            }

            // Reloads and stops the refresh spinner at once, without waiting for the page to
            // finish.
            override fun onRefresh() {
                reloadPage()
                contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
            }
        })

    }

    private fun hideProgress() {
        progress = 0
        progressAnimator?.end()
        // INVISIBLE keeps the bar's layout space, so the web content does not shift.
        contentView.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.INVISIBLE
    }

    /**
     * Only writes the common cookies for url; the load itself happens in reloadPage.
     */
    fun loadPageUrl() {
        WebViewHelper.writeCommonWebViewCookie(context!!, url)
    }

    override fun reloadPage() {
        logger.info(" url=$url")
        // Used for the first load, for pull-to-refresh and after pay or comment results.
        webView.loadUrl(url)
    }

    /**
     * Maps the bridge's JSON into JSParam, whose data and callback fields the jump and login
     * methods read.
     */
    private fun parseJsParam(json: String): JSParam {
        return Gson().fromJson(json, JSParam::class.java)
    }

    /**
     * Checks run in order, so a URL containing both "mobile-pay" and "index.html" counts as a
     * payment. Payment URLs open an in-app web page whose result reloads this one. Bundle, index
     * and dlc-detail pages return false and load in this web view. "callservice" URLs go to the
     * poster handler or OpenSDK. Everything else opens a new page and returns true.
     */
    fun handleUrl(url: String): Boolean {
        if (url.contains("mobile-pay")) {
            val intent = Intent(Intent.ACTION_VIEW)
            // Wraps the page in an app-scheme "web" link with actionBar=1, so the app's own web
            // screen opens it.
            intent.data = Uri.Builder()
                    .scheme(context!!.getString(R.string.app_page_scheme))
                    .authority("web")
                    .appendQueryParameter("url", url)
                    .appendQueryParameter("actionBar", "1")
                    .build()
            startActivityForResult(intent, payRequestCode)
            return true
        } else if (url.contains("/bundle.html") || url.contains("/index.html") || url.contains("/dlc-detail.html")) {
        } else if (url.contains("callservice")) {
            val uri = Uri.parse(url)
            // Only the share_poster host returns the poster handler's own answer; other
            // callservice URLs are always consumed.
            if (uri.host == "share_poster") {
                return WebSharePosterHandler.openSchemeFromExtra(this, url)
            }
            OpenSDK.peekInstance().handle(context as Activity, url, this)
            return true
        } else {
            // Comment-writing pages are started for a result, so posting a comment reloads this
            // page.
            if (url.contains("game-comments-add.html")) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.Builder()
                        .scheme(context!!.getString(R.string.app_page_scheme))
                        .authority("web")
                        .appendQueryParameter("url", url)
                        .appendQueryParameter("actionBar", "1")
                        .build()
                startActivityForResult(intent, commentRequestCode)
            } else {
                WebViewActivity.launch(context!!, url)
            }
            return true
        }
        return false
    }

    fun setActionBarTitle(title: String?) {
        // Titles are dropped when the host is not the base activity.
        if (activity is ActionBarBaseActivity) {
            (activity as ActionBarBaseActivity).setTitle(title)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful login posts to the web view's thread, builds the ticket JSON and calls
        // loginCallback with it inside single quotes. Any other result code leaves the page
        // untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == loginRequestCode) {
            webView.post(object : Runnable {
                override fun run() {
                    val ticketJson = buildTicketJson()
                    logger.info(" ticketJson ready")
                    webView.evaluateJavascript("javascript:$loginCallback('$ticketJson')", ValueCallback<String> { })
                }
            })
        } else if (resultCode == Activity.RESULT_OK && (requestCode == payRequestCode || requestCode == commentRequestCode)) {
            reloadPage()
        }
    }

    override fun onDestroy() {
        // Destroys the web view after onDestroyView has already freed the bridge handlers and left
        // the topic bus.
        WebViewHelper.destroyWebView(webView)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webExtension?.destroyHandlers()
        TopicBus.getInstance().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Tells the page its visibility changed by calling WG_TAB_EVENT with the string 'true' or
        // 'false'.
        webView.evaluateJavascript("javascript:WG_TAB_EVENT('$hidden')",
                ValueCallback<String> { })
    }

    fun handleBack(): Boolean {
        // Always reports the back press as handled.
        return true
    }

    @Topic(topic = "MomentShareClick")
    fun onMomentShareClick(data: Map<String, Any?>) {
        try {
            // Runs when "MomentShareClick" is published. Only a type value equal to 3 shows the
            // poster share method, and any exception is logged.
            if (data["type"] == 3) {
                loadJs("WG_POSTER_SHARE_METHOD_SHOW()")
            }
        } catch (ex: Exception) {
            logger.error(ex.message)
        }
    }

    /**
     * Page events, ready signals and JS event results are ignored; getBridgeResult answers every
     * bridge query with an empty string.
     */
    override fun onPageEvent(action: String, eventInfoJson: String) {

    }

    override fun onPageReady() {

    }

    override fun getBridgeResult(bridgeName: String, bridgeParam: String): String {
        return ""
    }

    override fun onJsEvent(invokeActionId: String, result: String, tag: String) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val downloadUrl = pendingDownloadUrl
        // Request code 1 is the one doUpdateVersion uses. Granting starts the remembered download,
        // and denial finishes the activity and ends the process.
        if (requestCode == 1 && downloadUrl != null) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UpdateManager.getInstance(context).download(downloadUrl)
            } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                activity!!.finish()
                System.exit(0)
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        val po = ServiceLocator.getService(MomentServiceProtocol::class.java)
        // Hands the web view's current scroll position to the moment service whenever the page
        // becomes visible.
        po.postScrollOffset(webView.webScrollY)
    }

    /**
     * Page scripts call these methods on a bridge thread rather than the main thread. UI work is
     * therefore posted to the main handler or run through runOnUiThread, and most methods return
     * early when alreadyDestroyed() is true.
     */
    @Keep
    inner class JsCallback {
        // the page this bridge belongs to (its posted runnables act on it)
        internal val fragment: GameShopFragment get() = this@GameShopFragment

        @JavascriptInterface
        fun closeCurrentPage() {
            logger.info("closeCurrentPage >> ")
            if (alreadyDestroyed()) {
                return
            }

            AppMainHandler.post { activity?.finish() }
        }

        @JavascriptInterface
        fun createCustomBtn(json: String) {
            logger.info("createCustomBtn >> json = $json")
        }

        @JavascriptInterface
        fun doUpdateVersion(url: String) {
            logger.info("doUpdateVersion >> ")
            if (alreadyDestroyed()) {
                return
            }

            pendingDownloadUrl = url
            val permission = ContextCompat.checkSelfPermission(context!!, "android.permission.WRITE_EXTERNAL_STORAGE")
            if (permission == PackageManager.PERMISSION_GRANTED) {
                UpdateManager.getInstance(context).download(url)
                EventTracer.trace(UserEventIds.appVersionUpdate.update_click,null)
            } else {
                ActivityCompat.requestPermissions(activity!!, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 1)
            }
        }

        @JavascriptInterface
        fun openNewPage(url: String) {
            logger.info("openNewPage >> url = $url")
            if (alreadyDestroyed()) {
                return
            }

            AppMainHandler.post { WebViewActivity.launch(context!!, url) }
        }

        @JavascriptInterface
        @Throws(JSONException::class)
        fun previewImage(params: String) {
            val args = JSONObject(params)
            val current = args.optString("current")
            var index = 0
            val urls = ArrayList<String>()
            val jsonArray = args.optJSONArray("urls") ?: return
            if (jsonArray.length() != 0) {
                var i = 0
                val count = jsonArray.length()
                while (i < count) {
                    if (jsonArray.get(i) as String == current) {
                        index = i
                    }
                    urls.add(jsonArray.get(i) as String)
                    i++
                }
            } else {
                return
            }

            activity?.runOnUiThread { imageWatcher?.showImages(index, urls) }
        }

        @JavascriptInterface
        fun shopJumpGameArticle(json: String) {
            logger.info("shopJumpGameArticle >> json = $json")
            if (alreadyDestroyed()) {
                return
            }

            jumpToArticleDetail(json)
        }

        @JavascriptInterface
        fun shopJumpGameDetail(json: String) {
            logger.info("shopJumpGameDetail >> json = $json")
            if (alreadyDestroyed()) {
                return
            }

            jumpToGameDetail(json)
        }

        @JavascriptInterface
        fun shopJumpTasteComment(json: String) {
            logger.info("shopJumpTasteComment >> json = $json")
            if (alreadyDestroyed()) {
                return
            }

            jumpToTasteComment(json)
        }

        @JavascriptInterface
        fun shopLogin(json: String) {
            logger.info("shopLogin >> json = $json")
            if (alreadyDestroyed()) {
                return
            }

            openLogin(json)
        }
    }

    fun jumpToArticleDetail(json: String) {
        // Needs both iid and sid; sid is sent as articleId to the article-detail link, together
        // with game_id.
        val params = parseJsParam(json)
        if (TextUtils.isEmpty(params.data.iid) || TextUtils.isEmpty(params.data.sid)) {
            return
        }
        PageNavigator.openUri(context!!, Uri.Builder()
                .scheme(context!!.getString(R.string.app_page_scheme))
                .authority("game_tab_article_detail")
                .appendQueryParameter("iid", params.data.iid)
                .appendQueryParameter("articleId", params.data.sid)
                .appendQueryParameter("gameId", params.data.game_id)
                .build().toString())
    }

    fun jumpToGameDetail(json: String) {
        // Needs both game_id and url. A top_class of "1" or "3" opens the moment_shop link through
        // OpenSDK with confirm_login=1, jumpType=3 and from=5; every other class opens
        // GameCategoryActivity.
        logger.info(" parseShopJumpGameDetail >> json = $json")
        val params = parseJsParam(json)
        val data = params.data
        if (TextUtils.isEmpty(data.game_id) || TextUtils.isEmpty(data.url)) {
            return
        }
        if (TextUtils.equals(data.top_class, "1") || TextUtils.equals(data.top_class, "3")) {
            val sdk = OpenSDK.peekInstance()
            sdk.handle(context as Activity, Uri.Builder()
                    .scheme(context!!.getString(R.string.app_page_scheme))
                    .authority("moment_shop")
                    .appendQueryParameter("confirm_login", "1")
                    .appendQueryParameter("jumpType", "3")
                    .appendQueryParameter("gameId", data.game_id!!)
                    .appendQueryParameter("url", data.url!!)
                    .appendQueryParameter("from", "5")
                    .build().toString())
        } else {
            GameCategoryActivity.startActivity(context!!, data.game_id, data.url)
        }
    }

    fun jumpToTasteComment(json: String) {
        // Needs game_id. tgpId is the signed-in user id as a Long, and judgeLevel is the network
        // profile's version, which throws if there is no profile. The comment-code result later
        // reloads the page.
        val params = parseJsParam(json)
        if (TextUtils.isEmpty(params.data.game_id)) {
            return
        }

        val intent = Intent(context, AddCommentActivity::class.java)
        intent.putExtra("tgpId", CoreContext.getAuthManager().userId.toLong())
        intent.putExtra("topicId", params.data.game_id)
        intent.putExtra("judgeLevel", CoreContext.getNetworkManager().profile!!.version)
        intent.putExtra("version", params.data.version)
        startActivityForResult(intent, commentRequestCode)
    }

    fun openLogin(json: String) {
        // Without a callback name there would be nothing to report the ticket to, so no login is
        // started.
        val params = parseJsParam(json)
        if (params.callback == null) {
            return
        }
        loginCallback = params.callback

        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra(LoginActivity.darkModeKey, false)
        startActivityForResult(intent, loginRequestCode)
    }

    private fun buildTicketJson(): String {
        // Builds the ticket JSON by hand, e.g.
        // {"tgp_ticket":"T","tgp_env":"online","tgp_id":"U","tgp_user_type":2}. The user type is
        // written without quotes, and tgp_env is "test" only when the config manager is enabled.
        val ticketJson = StringBuffer()
        val tgpId = CoreContext.getAuthManager().userId
        val tgpTicket = CoreContext.getAuthManager().requestWT()
        val tgpEnv = if (CoreContext.getConfigManager().enabled) {
            "test"
        } else {
            "online"
        }
        val authType = CoreContext.getAuthManager().getAuthType().value

        ticketJson.append("{\"tgp_ticket\":").append("\"").append(tgpTicket).append("\"").append(",")
                .append("\"tgp_env\":").append("\"").append(tgpEnv).append("\"").append(",")
                .append("\"tgp_id\":").append("\"").append(tgpId).append("\"").append(",")
                .append("\"tgp_user_type\":").append(authType)
                .append("}")
        return ticketJson.toString()
    }

    override fun onBridgeCall(callType: String, callParam: String) {
        // If callParam has "extra", its eventName is sent to subscribeHandler with the whole
        // callParam, 0 and {}. Otherwise callType and callParam are placed unquoted into
        // invokeCallbackHandler, so both must already be valid script values. Parse failures are
        // logged.
        try {
            val params = JSONObject(callParam)
            if (params.has("extra")) {
                val extra = params.getJSONObject("extra")
                val eventName = extra.getString("eventName")
                webView.loadUrl(String.format("javascript:WGWebServiceJSBridge.subscribeHandler('%s',%s,%s,%s)", eventName, callParam, 0, "{}"))
            } else {
                webView.loadUrl(String.format("javascript:WGWebServiceJSBridge.invokeCallbackHandler(%s,%s)", callType, callParam))
            }


        }catch (ex: Exception) {
            logger.error(ex.message)
        }
    }

    override fun loadJs(js: String) {
        // Runs script through loadUrl; callJsFunction uses evaluateJavascript instead, and its
        // result is discarded.
        webView.loadUrl("javascript:$js")
    }

    override fun onShareResult(shareImgLayerInfo: String, shareContentInfo: String, methodName: String) {
        // Passes the share data to the dispatcher with this fragment as the callback; nothing
        // happens if the dispatcher is null.
        try {
            val request = JsApiRequest(shareImgLayerInfo, shareContentInfo, methodName)
            webExtension?.invokeApi(request, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isFragmentInvalid(): Boolean {
        // Reports the fragment as invalid once a Destroyable host says it is destroyed, or when
        // either activity or context is null.
        if (activity is Destroyable) {
            if ((activity as Destroyable).alreadyDestroyed()) {
                return true
            }
        }
        if (activity == null || null == context) {
            return true
        }
        return false
    }

    fun updateProgress(targetValue: Int) {
        // The bar is shown even when the target is skipped. The first call animates from 0 to the
        // target over 1000 ms. Later calls end the running animation first, which makes the
        // listener set progress to the old end value, and then animate from there. Example: a
        // first target of 30, then 70 arriving mid-animation, ends at 30 and animates 30 to 70.
        contentView.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        if (progress > targetValue) {
            return
        }
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, targetValue).setDuration(1_000)
        } else {
            progressAnimator?.end()
            progressAnimator?.setIntValues(progress, targetValue)
        }
        progressAnimator?.addUpdateListener {
            contentView.findViewById<ProgressBar>(R.id.progressBar)?.progress = it.animatedValue as Int
            progress = it.animatedValue as Int
        }
        progressAnimator?.start()
    }

    override fun callJsFunction(jsMethod: String) {
        webView.evaluateJavascript("javascript:$jsMethod", ValueCallback<String> { })
    }

    /** The shop page has no share menu of its own, so a page's share action is not shown. */
    override fun setShareAction(actionTitle: String, actionName: String) {
    }

    override fun openExternal() {
        // Hands the current url to the system as a view intent.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Counts the page as loaded once the web view's progress reaches 100.
     */
    override fun isPageLoaded(): Boolean = webView.progress >= 100

    override fun isActivityInvalid(): Boolean = isFragmentInvalid()

    override fun refreshMenu() {
    }

    companion object {
        val logger = Logger.TaggedLogger("GameStoreFragment", "GameShopFragment")
    }

    /**
     * Replaces any earlier listener; both the extension path and the platform scroll path report
     * to it.
     */
    fun setScrollListener(l: ValueCallback2) {
        this.scrollListener = l
    }

    /**
     * Reports each scroll offset to the moment service, capped at the service's scroll range, and
     * stops once the cap is reached until the page scrolls back below it. With a range of 300, top
     * 120 posts 120 and top 350 posts 300 and sets the flag. Top 400 then posts nothing, and top
     * 250 clears the flag and posts 250.
     */
    class ScrollOffsetWebClient(webView: NestedWebView) : ScrollCallbackClient(webView) {

        private var scrolledToEnd = false

        private val momentService = ServiceLocator.getService(MomentServiceProtocol::class.java)

        /**
         * Read once when the client is built, so later changes in the service do not affect it.
         */
        private val scrollRange = momentService.getScrollRange()

        override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int, view: View?) {
            super.onScrollChanged(left, top, oldLeft, oldTop, view)
            if (top < scrollRange) {
                scrolledToEnd = false
            }
            if (!scrolledToEnd) {
                // A top exactly equal to the range also posts the range and sets the flag.
                val to = if (top > scrollRange) scrollRange else top
                momentService.postScrollOffset(to)
                if (to == scrollRange) {
                    scrolledToEnd = true
                }
            }
        }

    }
}
